/*
 * Stand-in for the native collage renderer "niimageengine-lib" behind
 * com.syvator.henry.niimageengine.NIE. It draws nothing: it keeps what it is told (the cells of the
 * loaded layout files, the image and texture of each slot, transforms, flips, properties, the
 * active object, swaps) and answers from that. SaveToBitmap fills the bitmap with the background
 * colour it holds.
 *
 * Layout files (layout.ClassicalLayout, layout.pip) are text: one cell per line, "x y w h" as
 * fractions of the collage; blank lines and lines starting with '#' are skipped.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <string.h>

#define SLOTS 16
#define ITEMS 8
#define PROPS 32

typedef struct { float box[SLOTS][4]; int count; } Item;
typedef struct {
    int hasImage, width, height, texture, filter;
    float x, y, theta, sx, sy, alpha;
    int flipH, flipV;
} Slot;
typedef struct { char name[32]; int i; float f[4]; } Prop;

static Item items[ITEMS];
static int itemCount, currentItem = -1;
static Slot slots[SLOTS];
static Prop props[PROPS];
static int propCount;
static char apps[4][32], application[32];
static int appCount;
static int active = -1, dragging, mode, viewW, viewH, hasBackground, filters;
static float highlight[5];

#define NIE(ret, name) JNIEXPORT ret JNICALL Java_com_syvator_henry_niimageengine_NIE_##name

static void resetSlot(int i) {
    Slot *s = &slots[i];
    s->x = s->y = s->theta = 0; s->sx = s->sy = s->alpha = 1; s->flipH = s->flipV = 0;
}

static int valid(int i) { return i >= 0 && i < SLOTS; }

static int slotCount(void) { return currentItem >= 0 ? items[currentItem].count : 0; }

static Prop *prop(JNIEnv *env, jstring jname, int create) {
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    Prop *found = NULL;
    for (int i = 0; i < propCount && !found; i++) if (!strcmp(props[i].name, name)) found = &props[i];
    if (!found && create && propCount < PROPS) {
        found = &props[propCount++];
        memset(found, 0, sizeof(Prop));
        snprintf(found->name, sizeof(found->name), "%s", name);
    }
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return found;
}

static jfloatArray floats(JNIEnv *env, const float *v, int n) {
    jfloatArray a = (*env)->NewFloatArray(env, n);
    (*env)->SetFloatArrayRegion(env, a, 0, n, v);
    return a;
}

static int bitmapSize(JNIEnv *env, jobject bitmap, const char *getter) {
    jclass c = (*env)->GetObjectClass(env, bitmap);
    return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, c, getter, "()I"));
}

NIE(jint, Init)(JNIEnv *env, jobject o) {
    itemCount = 0; currentItem = -1; propCount = 0; appCount = 0; application[0] = 0;
    active = -1; dragging = 0; mode = 0; hasBackground = 0; filters = 0;
    memset(slots, 0, sizeof(slots));
    for (int i = 0; i < SLOTS; i++) resetSlot(i);
    return 0;
}

NIE(jint, CreateApplication)(JNIEnv *env, jobject o, jstring name) {
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    int i = 0;
    while (i < appCount && strcmp(apps[i], n)) i++;
    if (i == appCount && appCount < 4) snprintf(apps[appCount++], 32, "%s", n);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return i < 4 ? 0 : -1;
}

NIE(jint, SetApplication)(JNIEnv *env, jobject o, jstring name) {
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    int r = -1;
    for (int i = 0; i < appCount; i++) if (!strcmp(apps[i], n)) { snprintf(application, 32, "%s", n); r = 0; }
    (*env)->ReleaseStringUTFChars(env, name, n);
    return r;
}

NIE(void, BindTexture)(JNIEnv *env, jobject o, jint slot, jint w, jint h) {
    if (!valid(slot)) return;
    slots[slot].hasImage = 1; slots[slot].width = w; slots[slot].height = h;
}

NIE(jint, SetImage)(JNIEnv *env, jobject o, jint slot, jobject bitmap) {
    if (!valid(slot) || !bitmap) return -1;
    slots[slot].hasImage = 1;
    slots[slot].width = bitmapSize(env, bitmap, "getWidth");
    slots[slot].height = bitmapSize(env, bitmap, "getHeight");
    return 0;
}

NIE(jint, SetImageTexture)(JNIEnv *env, jobject o, jint slot, jint texture) {
    if (!valid(slot)) return -1;
    slots[slot].texture = texture; slots[slot].hasImage = 1;
    return 0;
}

NIE(jint, SetImageWithTexture)(JNIEnv *env, jobject o, jint slot, jint texture, jint w, jint h) {
    if (!valid(slot)) return -1;
    slots[slot].texture = texture; slots[slot].hasImage = 1; slots[slot].width = w; slots[slot].height = h;
    return 0;
}

NIE(void, ResetTransformImage)(JNIEnv *env, jobject o, jint slot) { if (valid(slot)) resetSlot(slot); }

NIE(void, ResetTransform)(JNIEnv *env, jobject o) { for (int i = 0; i < SLOTS; i++) resetSlot(i); }

NIE(jint, BeginDrag)(JNIEnv *env, jobject o) { dragging = active >= 0; return active; }

/* Moves the active image by the travel of the first point (fractions); returns the cell under c0. */
NIE(jint, Draging)(JNIEnv *env, jobject o, jfloat px, jfloat py, jfloat cx0, jfloat cy0, jfloat cx1, jfloat cy1) {
    if (!dragging) return -1;
    slots[active].x += cx0 - px; slots[active].y += cy0 - py;
    for (int i = 0; i < slotCount(); i++) {
        float *b = items[currentItem].box[i];
        if (cx0 >= b[0] && cx0 < b[0] + b[2] && cy0 >= b[1] && cy0 < b[1] + b[3]) return i;
    }
    return -1;
}

NIE(jint, EndDrag)(JNIEnv *env, jobject o) { int was = dragging; dragging = 0; return was ? active : -1; }

NIE(void, TouchMove)(JNIEnv *env, jobject o, jfloat dx, jfloat dy) {
    if (active < 0) return;
    slots[active].x += dx; slots[active].y += dy;
}

/* Two fingers moved from f and s to c0 and c1: the active image is scaled and turned alike. */
NIE(void, TouchTwoPoint)(JNIEnv *env, jobject o, jfloat fx, jfloat fy, jfloat cx0, jfloat cy0,
                         jfloat sx, jfloat sy, jfloat cx1, jfloat cy1) {
    if (active < 0) return;
    float d0 = hypotf(sx - fx, sy - fy), d1 = hypotf(cx1 - cx0, cy1 - cy0);
    if (d0 > 0 && d1 > 0) { slots[active].sx *= d1 / d0; slots[active].sy *= d1 / d0; }
    slots[active].theta += atan2f(cy1 - cy0, cx1 - cx0) - atan2f(sy - fy, sx - fx);
}

NIE(jfloat, GetRotation)(JNIEnv *env, jobject o, jint slot) { return valid(slot) ? slots[slot].theta : 0; }
NIE(void, SetRotation)(JNIEnv *env, jobject o, jint slot, jfloat r) { if (valid(slot)) slots[slot].theta = r; }
NIE(jfloat, GetScale)(JNIEnv *env, jobject o, jint slot) { return valid(slot) ? slots[slot].sx : 0; }
NIE(void, SetScale)(JNIEnv *env, jobject o, jint slot, jfloat s) { if (valid(slot)) slots[slot].sx = slots[slot].sy = s; }

NIE(jfloatArray, GetPosition)(JNIEnv *env, jobject o, jint slot) {
    float v[2] = {0, 0};
    if (valid(slot)) { v[0] = slots[slot].x; v[1] = slots[slot].y; }
    return floats(env, v, 2);
}

NIE(void, SetPosition)(JNIEnv *env, jobject o, jint slot, jfloat x, jfloat y) {
    if (valid(slot)) { slots[slot].x = x; slots[slot].y = y; }
}

NIE(void, SetViewSize)(JNIEnv *env, jobject o, jint w, jint h) { viewW = w; viewH = h; }

NIE(jint, GetImageCount)(JNIEnv *env, jobject o) {
    int n = 0;
    for (int i = 0; i < slotCount(); i++) n += slots[i].hasImage;
    return n;
}

NIE(jint, CreateFilter)(JNIEnv *env, jobject o) { return filters++; }
NIE(jint, SetShader)(JNIEnv *env, jobject o, jstring path) { return path ? 0 : -1; }
NIE(jint, LoadFilter)(JNIEnv *env, jobject o, jstring name) { return name ? 0 : -1; }
NIE(jint, DrawImageFilter)(JNIEnv *env, jobject o, jfloat force) { return 0; }
NIE(jint, SetFilter)(JNIEnv *env, jobject o, jint slot) { if (!valid(slot)) return -1; slots[slot].filter = 1; return 0; }
NIE(jint, FreeFilter)(JNIEnv *env, jobject o, jstring name) { for (int i = 0; i < SLOTS; i++) slots[i].filter = 0; return 0; }

NIE(jint, Free)(JNIEnv *env, jobject o) { return Java_com_syvator_henry_niimageengine_NIE_Init(env, o); }

NIE(jint, FlipHorizontal)(JNIEnv *env, jobject o) { if (active >= 0) slots[active].flipH ^= 1; return active; }
NIE(jint, FlipVertical)(JNIEnv *env, jobject o) { if (active >= 0) slots[active].flipV ^= 1; return active; }

/* A quarter turn clockwise, kept in radians like the two-finger turn. */
NIE(jint, Rotate90)(JNIEnv *env, jobject o) {
    if (active >= 0) slots[active].theta = fmodf(slots[active].theta + (float) M_PI_2, (float) (2 * M_PI));
    return active;
}

NIE(jint, SetActiveObject)(JNIEnv *env, jobject o, jint index) {
    active = index >= 0 && index < slotCount() ? index : -1;
    return active;
}

NIE(jint, GetActiveObject)(JNIEnv *env, jobject o) { return active; }

/* (fx, fy) is the point as fractions of the view, (x, y) the same point in pixels. */
NIE(jint, ActiveObjectByPoint)(JNIEnv *env, jobject o, jfloat fx, jfloat fy, jfloat x, jfloat y) {
    active = -1;
    for (int i = 0; i < slotCount(); i++) {
        float *b = items[currentItem].box[i];
        if (fx >= b[0] && fx < b[0] + b[2] && fy >= b[1] && fy < b[1] + b[3]) active = i;
    }
    return active;
}

NIE(jint, AddDataItemsFromFile)(JNIEnv *env, jobject o, jstring jpath) {
    if (itemCount >= ITEMS) return -1;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    FILE *f = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!f) return -1;
    Item *it = &items[itemCount];
    char line[256];
    it->count = 0;
    while (fgets(line, sizeof(line), f) && it->count < SLOTS) {
        float *b = it->box[it->count];
        if (line[0] != '#' && sscanf(line, "%f %f %f %f", &b[0], &b[1], &b[2], &b[3]) == 4) it->count++;
    }
    fclose(f);
    return itemCount++;
}

NIE(jint, SetCurrentDataItemWithIndex)(JNIEnv *env, jobject o, jint index) {
    if (index < 0 || index >= itemCount) return -1;
    currentItem = index;
    if (active >= slotCount()) active = -1;
    return 0;
}

NIE(jint, ClearDataItems)(JNIEnv *env, jobject o) { itemCount = 0; currentItem = -1; active = -1; return 0; }

NIE(jint, Preview)(JNIEnv *env, jobject o) { return slotCount(); }

NIE(jint, SetBackgroundImage)(JNIEnv *env, jobject o, jobject bitmap) { hasBackground = bitmap != NULL; return 0; }

NIE(jint, SetImageTransform)(JNIEnv *env, jobject o, jint i, jfloat x0, jfloat y0, jfloat theta,
                             jfloat sx, jfloat sy, jfloat alpha) {
    if (!valid(i)) return -1;
    Slot *s = &slots[i];
    s->x = x0; s->y = y0; s->theta = theta; s->sx = sx; s->sy = sy; s->alpha = alpha;
    return 0;
}

NIE(jfloatArray, GetImageTransform)(JNIEnv *env, jobject o, jint i) {
    float v[6] = {0, 0, 0, 1, 1, 1};
    if (valid(i)) { Slot *s = &slots[i]; v[0] = s->x; v[1] = s->y; v[2] = s->theta; v[3] = s->sx; v[4] = s->sy; v[5] = s->alpha; }
    return floats(env, v, 6);
}

static int channel(float v) { return v <= 0 ? 0 : v >= 1 ? 255 : (int) (v * 255 + 0.5f); }

NIE(jint, SaveToBitmap)(JNIEnv *env, jobject o, jobject bitmap) {
    Prop *p = prop(env, (*env)->NewStringUTF(env, "background_color"), 0);
    float c[4] = {0, 0, 0, 1};
    if (p) memcpy(c, p->f, sizeof(c));
    jint argb = (jint) (((unsigned) channel(c[3]) << 24) | (channel(c[0]) << 16) | (channel(c[1]) << 8) | channel(c[2]));
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "eraseColor", "(I)V"), argb);
    return 0;
}

/* Colour (r, g, b, a) and width of the outline of the active cell. */
NIE(jint, SetHightLight)(JNIEnv *env, jobject o, jfloat r, jfloat g, jfloat b, jfloat a, jfloat width) {
    highlight[0] = r; highlight[1] = g; highlight[2] = b; highlight[3] = a; highlight[4] = width;
    return 0;
}

NIE(jint, SetMode)(JNIEnv *env, jobject o, jint m) { mode = m; return 0; }

NIE(void, SwapImage)(JNIEnv *env, jobject o, jint i0, jint i1) {
    if (!valid(i0) || !valid(i1)) return;
    Slot t = slots[i0]; slots[i0] = slots[i1]; slots[i1] = t;
}

NIE(jfloatArray, GetSlotBoxData)(JNIEnv *env, jobject o, jint slot, jfloat w, jfloat h) {
    float v[4] = {0, 0, 0, 0};
    if (slot >= 0 && slot < slotCount()) {
        float *b = items[currentItem].box[slot];
        v[0] = b[0] * w; v[1] = b[1] * h; v[2] = b[2] * w; v[3] = b[3] * h;
    }
    return floats(env, v, 4);
}

NIE(jint, GetSlotCount)(JNIEnv *env, jobject o) { return slotCount(); }

NIE(void, SetPropertyInt)(JNIEnv *env, jobject o, jstring n, jint v) { Prop *p = prop(env, n, 1); if (p) p->i = v; }
NIE(void, SetPropertyFloat)(JNIEnv *env, jobject o, jstring n, jfloat x) { Prop *p = prop(env, n, 1); if (p) p->f[0] = x; }
NIE(void, SetPropertyFloat2)(JNIEnv *env, jobject o, jstring n, jfloat x, jfloat y) {
    Prop *p = prop(env, n, 1); if (p) { p->f[0] = x; p->f[1] = y; }
}
NIE(void, SetPropertyFloat3)(JNIEnv *env, jobject o, jstring n, jfloat x, jfloat y, jfloat z) {
    Prop *p = prop(env, n, 1); if (p) { p->f[0] = x; p->f[1] = y; p->f[2] = z; }
}
NIE(void, SetPropertyFloat4)(JNIEnv *env, jobject o, jstring n, jfloat x, jfloat y, jfloat z, jfloat w) {
    Prop *p = prop(env, n, 1); if (p) { p->f[0] = x; p->f[1] = y; p->f[2] = z; p->f[3] = w; }
}
NIE(jint, GetPropertyInt)(JNIEnv *env, jobject o, jstring n) { Prop *p = prop(env, n, 0); return p ? p->i : 0; }
NIE(jfloat, GetPropertyFloat)(JNIEnv *env, jobject o, jstring n) { Prop *p = prop(env, n, 0); return p ? p->f[0] : 0; }
NIE(jfloatArray, GetPropertyFloat2)(JNIEnv *env, jobject o, jstring n) { Prop *p = prop(env, n, 0); float z[4] = {0}; return floats(env, p ? p->f : z, 2); }
NIE(jfloatArray, GetPropertyFloat3)(JNIEnv *env, jobject o, jstring n) { Prop *p = prop(env, n, 0); float z[4] = {0}; return floats(env, p ? p->f : z, 3); }
NIE(jfloatArray, GetPropertyFloat4)(JNIEnv *env, jobject o, jstring n) { Prop *p = prop(env, n, 0); float z[4] = {0}; return floats(env, p ? p->f : z, 4); }
