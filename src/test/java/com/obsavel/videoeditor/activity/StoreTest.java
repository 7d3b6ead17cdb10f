/*
 * Robolectric tests that drive the material store, its manage page, the sticker detail page and
 * the collage and photo editors against a local ContentServer started before each test. Setup
 * points VideoEditorApplication.tempName at the server, turns on test mode and marks external
 * storage as mounted. Teardown stops the server and resets the test-mode, paid, ad-fill and
 * ad-loaded flags, so one test does not carry state into the next. Helpers find a fragment's view,
 * wait until a list reaches an exact item count, and poll the application's resource id map until
 * a material id reaches a download state. Between sleeps they idle the main looper, because lists
 * and downloads complete after the triggering call returns.
 */
package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.ads.AudienceNetworkAds;
import com.obsavel.billing.manager.BillingManager;
import com.obsavel.collagemaker.activity.ActivityCollage;
import com.obsavel.collagemaker.activity.ActivityEdit;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.adapter.CollageTemplateAdapter;
import com.obsavel.videoeditor.adapter.MaterialStoreAdapter.MaterialViewHolder;
import com.obsavel.videoeditor.adapter.RecyclerViewHorizontalAdapter;
import com.obsavel.videoeditor.ads.FaceBookAdMaterialList;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.fragment.MaterialStickerFragment;
import com.obsavel.videoeditor.fragment.MaterialThemeFragment;
import com.obsavel.videoeditor.fragment.MaterialThemeFragment2;
import com.obsavel.videoeditor.fragment.MaterialThemeFragment3;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.MaterialDownloader;
import com.obsavel.videoeditor.tool.AppSettings;
import com.obsavel.videoeditor.view.PullLoadMoreRecyclerView;
import com.photocollageayoub.studiomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.AppServer;
import standin.ContentServer;

/** The material store against the content server stand-in: its tabs, the pro gate, use, and delete from manage. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Replaced in serverDownShowsTheEmptyViewAndReloadLists by a new server on the same port, so
     * teardown stops whichever instance is current.
     */
    private ContentServer server;
    /**
     * Scheme, host and port of the server; every URL the tests expect is built from this value.
     */
    private String base;
    /**
     * The application instance. Its resource id map holds each material id's download state, which
     * awaitState polls.
     */
    private final VideoEditorApplication app = VideoEditorApplication.getInstance();

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        base = server.base;
        // Material list requests are built from this prefix plus a method name, so setting it here
        // routes every store list to the server. One test swaps the path to get an error status
        // instead.
        VideoEditorApplication.tempName = base + "/material?method=";
        VideoEditorApplication.isTestMode = true;
        // a device's storage is mounted (the downloader checks its free room)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        AppServer.stop(server);
        VideoEditorApplication.isTestMode = false;
        BillingManager.setTestPaid(false);
        AudienceNetworkAds.setTestFill(false);
        FaceBookAdMaterialList.getInstace().setIsLoaded(false);
    }

    /** The store as the home opens it. */
    private MaterialStoreActivity openStore(int tab) {
        // is_show_add_type 1 opens the store as the home screen does, and categoryIndex picks the
        // starting tab: 0 is templates, 1 is PIP frames and 2 is stickers, as the tests below use
        // them.
        Intent intent = new Intent(app, MaterialStoreActivity.class).putExtra("is_show_add_type", 1).putExtra("categoryIndex", tab);
        return Robolectric.buildActivity(MaterialStoreActivity.class, intent).setup().get();
    }

    /**
     * Returns the root view of the first attached fragment of the given class, or null if none is
     * attached; callers then fail with a NullPointerException.
     */
    private static View page(FragmentActivity activity, Class<?> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The page's list once it holds count items, laid out. */
    private static RecyclerView list(FragmentActivity activity, Class<?> page, int id, int count) throws Exception {
        // The id names a PullLoadMoreRecyclerView wrapper, and the RecyclerView that holds the
        // items is inside it.
        RecyclerView list = ((PullLoadMoreRecyclerView) page(activity, page).findViewById(id)).getRecyclerView();
        // Polls up to 200 times, 50 ms apart (about 10 s), because the list fills only after the
        // server answers. The assert needs the exact count, so too many items fail just as too few
        // do.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080x4000 creates view holders for the items; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static MaterialViewHolder item(RecyclerView list, int position) {
        // Returns null when no holder is bound at that position after the last layout.
        return (MaterialViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void awaitState(String id, int state) throws InterruptedException {
        // Integer.valueOf(state).equals(...) copes with a missing key, where get returns null,
        // without unboxing a null.
        for (int i = 0; i < 200 && !Integer.valueOf(state).equals(app.getResourceIdMap().get(id)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle after the state is reached runs UI updates posted along with it, before
        // the caller asserts on views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(state), app.getResourceIdMap().get(id));
    }

    private static void awaitVisible(View view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void eachTabListsTheServersMaterialsWithTheirIcons() throws Exception {
        MaterialStoreActivity store = openStore(0);
        // Tab index t maps to pages[t] and to first[t], which is the type/id path of that tab's
        // first icon. For example, tab 2 is the sticker page with first item 1/101.
        Class<?>[] pages = {MaterialThemeFragment3.class, MaterialThemeFragment.class, MaterialThemeFragment2.class};
        String[] first = {"19/1901", "20/2001", "1/101"};
        for (int tab = 0; tab < 3; tab++) {
            ((ViewPager) store.findViewById(R.id.vp_material_pages)).setCurrentItem(tab);
            RecyclerView list = list(store, pages[tab], R.id.lv_theme_list_material, 2);
            // Icon URLs are the base plus /res/icon/<type>/<id>.png, so the first template icon is
            // base + "/res/icon/19/1901.png".
            assertEquals(base + "/res/icon/" + first[tab] + ".png", item(list, 0).iconUrl);
        }
        // Re-reads tab 0's list after the pager has moved to tab 2, to check the first template's
        // display name.
        assertEquals("Template Two Columns", item(list(store, pages[0], R.id.lv_theme_list_material, 2), 0).nameText.getText().toString());
    }

    @Test
    public void loadedNativeAdShowsInACardOfTheList() throws Exception {
        // Test fill makes the ad library report a filled ad, so onLoadAd leaves a loaded ad. The
        // list then gains one ad card: 2 materials plus 1 ad gives the 3 items awaited below.
        AudienceNetworkAds.setTestFill(true);
        FaceBookAdMaterialList.getInstace().onLoadAd(app, 0, "");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(openStore(0), MaterialThemeFragment3.class, R.id.lv_theme_list_material, 3);
        MaterialViewHolder ad = null;
        // The test does not fix where the ad sits in the list, so every holder is checked for a
        // visible ad card, and the last visible one is kept.
        for (int i = 0; i < 3; i++) {
            if (item(list, i).adCard.getVisibility() == View.VISIBLE) {
                ad = item(list, i);
            }
        }
        assertEquals("Test ad", ad.adNameText.getText().toString());
        assertEquals("Install", ad.installButton.getText().toString());
    }

    @Test
    public void unpaidProMaterialOpensTheVipPage() throws Exception {
        MaterialStoreActivity store = openStore(0);
        MaterialViewHolder pro = item(list(store, MaterialThemeFragment3.class, R.id.lv_theme_list_material, 2), 1);
        // Position 1 on the template tab is the pro material 1902.
        assertEquals(1902, pro.material.getId());
        pro.downloadLayout.performClick();
        assertEquals(GoogleVipBuyActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        // No entry for 1902 in the resource map shows that the click started no download.
        assertNull(app.getResourceIdMap().get("1902"));
    }

    @Test
    public void paidProTemplateDownloadsAndGoesOnToThePicker() throws Exception {
        // Marks the user as paid, so the pro gate lets the download start instead of opening the
        // VIP page.
        BillingManager.setTestPaid(true);
        MaterialStoreActivity store = openStore(0);
        RecyclerView list = list(store, MaterialThemeFragment3.class, R.id.lv_theme_list_material, 2);
        item(list, 1).downloadLayout.performClick();
        // Waits for state 3, the state these tests treat as a finished download. Template 1902
        // unpacks into the template dir under 2/1902material.
        awaitState("1902", 3);
        assertTrue(new File(StoragePaths.getCollageTemplateDir() + "2/1902material/config.json").exists());

        // Lays the list out again so the second click on the same card reaches a holder bound
        // after the download; that click opens the picker instead of downloading again.
        list = list(store, MaterialThemeFragment3.class, R.id.lv_theme_list_material, 2);
        item(list, 1).downloadLayout.performClick();
        Intent picker = shadowOf(store).getNextStartedActivity();
        assertEquals(EditorChooseActivityTab.class.getName(), picker.getComponent().getClassName());
        assertEquals(1902, picker.getIntExtra("make_materialId", 0));
        // The picker gets the material id, a support_picture value of 2 and editor_photo as its
        // editortype, and the store finishes once the picker starts.
        assertEquals(2, picker.getIntExtra("support_picture", 0));
        assertEquals("editor_photo", picker.getStringExtra("editortype"));
        assertTrue(store.isFinishing());
    }

    @Test
    public void downloadedPipIsDeletedFromManage() throws Exception {
        // Downloads PIP frame 2001 through MaterialDownloader with a hand-built bean rather than
        // through the store, so only the manage page is exercised.
        SiteInfoBean bean = new SiteInfoBean();
        bean.zipUrl = base + "/zip/20/2001.zip";
        bean.sFilePath = StoragePaths.getCollagePipDir();
        // The file name and the material id are both "2001"; the resource map is keyed by this id
        // string.
        bean.sFileName = bean.materialID = "2001";
        bean.materialName = "Frame Round";
        bean.materialType = 20;
        MaterialDownloader.startDownload(bean, app);
        awaitState("2001", 3);

        // categoryIndex 1 opens the manage page on MaterialStickerFragment, whose list should hold
        // the single downloaded frame.
        Intent intent = new Intent(app, MaterialCategoryActivity.class).putExtra("categoryIndex", 1);
        MaterialCategoryActivity manage = Robolectric.buildActivity(MaterialCategoryActivity.class, intent).setup().get();
        RecyclerView list = list(manage, MaterialStickerFragment.class, R.id.listview_material_setting, 1);
        // On the manage page this layout starts a delete, and the OK button of the confirm dialog
        // carries it out.
        item(list, 0).downloadLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        // The adapter count drops as soon as OK is clicked, while the empty view may appear later,
        // hence the poll below.
        assertEquals(0, list.getAdapter().getItemCount());
        View empty = page(manage, MaterialStickerFragment.class).findViewById(R.id.rl_nodata_material_setting);
        awaitVisible(empty);
        // The delete clears both the download database rows for type 20 and the id's entry in the
        // resource map.
        assertTrue(app.getMaterialDownloader().downloadDb.getMaterialsByType(20).isEmpty());
        assertFalse(app.getResourceIdMap().containsKey("2001"));
    }

    @Test
    public void serverDownShowsTheEmptyViewAndReloadLists() throws Exception {
        // Stopping the server before the store opens makes the first sticker list request fail.
        server.stop();
        MaterialStoreActivity store = openStore(2);
        View empty = page(store, MaterialThemeFragment2.class).findViewById(R.id.rl_nodata_material);
        awaitVisible(empty);

        server = new ContentServer(new File("stubs/server/data"), null);
        // Reuses the old port, parsed from the text after the last colon in base, so URLs built
        // from base and tempName reach the new server.
        server.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        // The reload button requests the list again from the server that is now running.
        page(store, MaterialThemeFragment2.class).findViewById(R.id.btn_reload_material_list).performClick();
        list(store, MaterialThemeFragment2.class, R.id.lv_theme_list_material, 2);
        // The same empty view hides once the two items have loaded.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void stickerListAnsweredWithAnErrorStatusShowsTheEmptyView() throws Exception {
        // Only the list prefix changes, and it is set before the store opens, so the first sticker
        // request already gets the error status.
        VideoEditorApplication.tempName = base + "/missing?method="; // the server answers 404
        awaitVisible(page(openStore(2), MaterialThemeFragment2.class).findViewById(R.id.rl_nodata_material));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        MaterialStoreActivity store = openStore(0);
        RecyclerView list = list(store, MaterialThemeFragment3.class, R.id.lv_theme_list_material, 2);
        // Shrinking the list to 100 px tall leaves room for only part of the items, so scrolling
        // by 2000 reaches the end and loads the next page. That page's 1903 becomes the third
        // item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        list.scrollBy(0, 2000);
        assertEquals(1903, item(list(store, MaterialThemeFragment3.class, R.id.lv_theme_list_material, 3), 2).material.getId());
    }

    /** The picker the intent opens, given a photo by its "manual search", and the collage it goes on to. */
    private ActivityCollage pickOnePhoto(Intent picker) throws Exception {
        // A 40x30 PNG written to the cache dir is the photo handed to the picker.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setClass keeps the intent's extras but targets the picker, so this works both for
        // intents started by the store and for hand-built ones.
        picker.setClass(app, EditorChooseActivityTab.class);
        EditorChooseActivityTab chooser = Robolectric.buildActivity(EditorChooseActivityTab.class, picker).setup().get();
        // Calls onActivityResult directly with request code 1001 and the photo's file URI. The
        // collage is then built from the intent the picker starts in response.
        chooser.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ActivityCollage collage = Robolectric.buildActivity(ActivityCollage.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return collage;
    }

    private static CollageTemplateAdapter.ViewHolder frameAt(RecyclerView frames, int position) {
        return (CollageTemplateAdapter.ViewHolder) frames.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void pipFrameUsedFromTheStoreIsListedSelectedAndApplied() throws Exception {
        // No frame on the device: the home's PIP button opens the recommended PIP list the home keeps, nothing applied.
        AppSettings.setCollagePipRecommendMaterialList(app, "[{\"id\":2001,\"picture_number\":1,\"down_zip_url\":\"" + base + "/zip/20/2001.zip\"}]");
        ActivityCollage collage = pickOnePhoto(new Intent().putExtra("editortype", "pip"));
        RecyclerView frames = collage.findViewById(R.id.rv_template);
        assertEquals(1, frames.getAdapter().getItemCount());
        // The download button's tag is "iv_down" plus the frame id. A recommended frame that was
        // never downloaded starts unselected.
        assertEquals("iv_down2001", frameAt(frames, 0).downloadButton.getTag());
        assertFalse(frameAt(frames, 0).selectionView.isSelected());

        MaterialStoreActivity store = openStore(1);
        // Position 1 on the PIP tab is frame 2002. The first click downloads it; the second, after
        // state 3, starts the picker.
        item(list(store, MaterialThemeFragment.class, R.id.lv_theme_list_material, 2), 1).downloadLayout.performClick();
        awaitState("2002", 3);
        item(list(store, MaterialThemeFragment.class, R.id.lv_theme_list_material, 2), 1).downloadLayout.performClick();
        collage = pickOnePhoto(shadowOf(store).getNextStartedActivity());
        frames = collage.findViewById(R.id.rv_template);
        assertEquals(2, frames.getAdapter().getItemCount()); // the downloaded frame, then the recommended one
        assertEquals("iv_down2002", frameAt(frames, 0).downloadButton.getTag());
        assertTrue(frameAt(frames, 0).selectionView.isSelected());
        View frame = collage.findViewById(R.id.squareFrameLayout);
        // 320 by 240 keeps the 4:3 ratio of the 400x300 config: 320 × 300 / 400 = 240.
        assertEquals(320, frame.getLayoutParams().width); // 400x300 in its config.json
        assertEquals(240, frame.getLayoutParams().height);

        frameAt(frames, 1).itemView.performClick(); // the recommended one downloads from the list and is applied
        awaitState("2001", 3);
        assertEquals(273, frame.getLayoutParams().width); // square
    }

    @Test
    public void pipFrameRecordedAsDownloadedWithoutItsFilesOffersTheDownloadAgain() throws Exception {
        AppSettings.setCollagePipRecommendMaterialList(app, "[{\"id\":2001,\"picture_number\":1,\"down_zip_url\":\"" + base + "/zip/20/2001.zip\"}]");
        // The frame id is marked with state 3 in the map, but its folder holds no unpacked files.
        app.getResourceIdMap().put("2001", 3); // finished, but nothing unpacked in its folder
        RecyclerView frames = pickOnePhoto(new Intent().putExtra("editortype", "pip")).findViewById(R.id.rv_template);
        // A state of 3 alone does not hide the download button when the frame's files are missing.
        assertEquals(View.VISIBLE, frameAt(frames, 0).downloadButton.getVisibility());
    }

    /** Downloads the pack on the sticker tab's card at position through its detail page and uses it. */
    private void useStickerPack(MaterialStoreActivity store, int position, String id) throws Exception {
        // Clicking the card opens the detail page for result with request code 9, and the detail
        // activity is built from that same intent.
        item(list(store, MaterialThemeFragment2.class, R.id.lv_theme_list_material, 2), position).materialCard.performClick();
        IntentForResult sent = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(9, sent.requestCode);
        MaterialStickerDetailActivity detail = Robolectric.buildActivity(MaterialStickerDetailActivity.class, sent.intent).setup().get();
        // The same button first downloads the pack and then, once the state reaches 3, uses it.
        // Using it sets the detail page's result, which is handed back to the store as if the
        // detail page had finished.
        detail.findViewById(R.id.btn_sticker_detail_action).performClick();
        awaitState(id, 3);
        detail.findViewById(R.id.btn_sticker_detail_action).performClick();
        shadowOf(store).receiveResult(sent.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static int shownPack(ActivityEdit editor) {
        // The sticker popup is the latest dialog shown; its tab list's selected item gives the
        // pack id being displayed.
        RecyclerView tabs = ShadowDialog.getLatestDialog().findViewById(R.id.emojis_tab);
        return ((RecyclerViewHorizontalAdapter) tabs.getAdapter()).getSelectedItem().id;
    }

    @Test
    public void stickerPackUsedFromItsDetailPageOpensInTheEditorsStickerPopup() throws Exception {
        MaterialStoreActivity store = openStore(2);
        useStickerPack(store, 0, "101");
        Intent picker = shadowOf(store).getNextStartedActivity();
        // The picker intent started for a used sticker pack carries "eidt" as its editortype.
        assertEquals("eidt", picker.getStringExtra("editortype"));
        // Using pack 101 writes 2 as last_tab in the emoji_preferences file.
        assertEquals(2, app.getSharedPreferences("emoji_preferences", 0).getInt("last_tab", 0));

        // the editor the picker opens for a photo shows its sticker popup on that pack
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ActivityEdit.class).putExtra("IMAGEPATH", photo.getPath())
                .putExtra("from_type", "eidt").putExtra("make_materialId", picker.getIntExtra("make_materialId", 0));
        ActivityController<ActivityEdit> controller = Robolectric.buildActivity(ActivityEdit.class, intent).setup();
        // Gives the window focus before the popup is looked up, so that
        // ShadowDialog.getLatestDialog returns the sticker popup.
        ActivityEdit editor = controller.windowFocusChanged(true).get();
        assertEquals(101, shownPack(editor));

        // its store tab opens the stickers for result 24; the pack used there comes back and is shown
        RecyclerView tabs = ShadowDialog.getLatestDialog().findViewById(R.id.emojis_tab);
        // Laying out the tab list creates its holders, so position 0, the store tab, can be
        // clicked.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 200);
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        // The editor starts the store with request code 24. The store built from that intent
        // should finish with RESULT_OK and a result intent once a pack is used, and that result is
        // fed back to the editor.
        assertEquals(24, sent.requestCode);
        store = Robolectric.buildActivity(MaterialStoreActivity.class, sent.intent).setup().get();
        // Position 1 on the sticker tab is pack 102.
        useStickerPack(store, 1, "102");
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        assertEquals(102, shownPack(editor));
    }
}
