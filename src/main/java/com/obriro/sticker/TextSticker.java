/*
 * Draws a text sticker through a StaticLayout, with a measured size that wraps at maxWidth.
 * getWidth and getHeight cache their results using the shared lastText and their own dirty flags,
 * and the style setters set those flags. The layout's wrap width is only changed by the
 * constructor and rebuildLayout, so rewrapping after a style change happens there. setStroke,
 * saveColor and restoreColor switch the paint between outline and fill.
 */
package com.obriro.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.SparseArray;

public class TextSticker extends Sticker{
	private final TextPaint textPaint;
	private final Context   context;
	private final Rect      bounds;

	private float smallTextSize;// 最小字体
	private float largeTextSize;// 最大字体
	private float textSize = 25;
	private float spacingMultiplier = 1.f;
	private float spacingAdd = 0.f;
	private int   maxWidth;
	private int   savedColor;
	private float strokeWidth;
	private int   strokeColor;
	private String text;
	private int  cachedWidth, cachedHeight;
	private String lastText = "";
	private boolean widthDirty = true, heightDirty = true;
	private StaticLayout        layout;
	private Layout.Alignment    alignment;
	private SparseArray<Object> tags;

	private boolean shadowEnabled = false;
	private int shadowColor = 0xFF585858;

	public TextSticker(final Context context,final String text,final int maxstr) {
		this.context = context;
		this.text = text;
		maxWidth = maxstr;

		// The paint and maxWidth must be set before getWidth and getHeight run, because both
		// measure with them.
		textSize = spToPx(25);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		smallTextSize = spToPx(12);
		largeTextSize = spToPx(50);
		alignment = Layout.Alignment.ALIGN_NORMAL;
		textPaint.setTextSize(textSize);
		textPaint.setStyle(Paint.Style.FILL);
		bounds = new Rect(0, 0, getWidth(), getHeight());
		// Wraps at the width measured at construction.
		layout = new StaticLayout(this.text, textPaint, bounds.width(), alignment, this.spacingMultiplier, this.spacingAdd, true);// 文字布局
	}

	@Override
	protected int getMaxSize() {
		return 16;
	}

	@Override
	public void draw(Canvas canvas) {
		Matrix matrix = getMatrix();
		canvas.save();
		canvas.concat(matrix);

		// bounds keeps the construction size; while the width still matches, the text is centred
		// vertically within the current height.
		if (bounds.width() == getWidth()) {
			canvas.translate(0, (getHeight() / 2 - layout.getHeight() / 2));
		} else {
			canvas.translate(bounds.left, bounds.top + bounds.height() / 2 - layout.getHeight() / 2);
		}
		// Right after setStroke the paint is in STROKE style, so this branch is skipped and only
		// the outline shows; it runs once restoreColor has switched back to FILL.
		if (strokeWidth > 0 && textPaint.getStyle() == Paint.Style.FILL) {
			// A stroke set earlier is drawn as an outline under the filled text.
			int fillColor = textPaint.getColor();
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setColor(strokeColor);
			layout.draw(canvas);
			// Style and colour are put back so that the paint is left as it was found.
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(fillColor);
		}
		layout.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getWidth() {
		if (!text.equals(lastText) || widthDirty) {
			lastText = text;
			widthDirty = false;
			// split drops trailing empty strings, so "abc\n" counts as one line and "" as one
			// empty line.
			if (text.split("\n").length < 2) {
				cachedWidth = (textPaint.measureText(text) < maxWidth ?
						(int) (textPaint.measureText(text)) : maxWidth) + 18;
			} else {
				String[] multiText = text.split("\n");
				int textWidth = 0;
				for (int i = 0; i < multiText.length; i++) {
					int tw = textPaint.measureText(multiText[i]) < maxWidth ?
							(int) (textPaint.measureText(multiText[i])) : maxWidth;
					if (tw > textWidth) textWidth = tw;
				}
				cachedWidth = textWidth + 18;
			}
		}
		return cachedWidth;
	}

	@Override
	public int getHeight() {
		if (!text.equals(lastText) || heightDirty) {
			lastText = text;
			heightDirty = false;
			String[] multiText = text.split("\n");
			int lineCount = 0;
			for (int i = 0; i < multiText.length; i++) {
				// A line wider than maxWidth counts as ceil(width / maxWidth) lines; lines of 650
				// and 100 at maxWidth 300 count 3 + 1.
				int v = (int) Math.ceil(textPaint.measureText(multiText[i]) / maxWidth);
				if (v > 1) {
					lineCount += v;
				} else {
					lineCount++;
				}
			}
			// Adds back one line for a trailing newline, since split dropped it.
			if (text.endsWith("\n")) lineCount++;
			// Four lines at a font spacing of 30 give 136.
			cachedHeight = (int) (textPaint.getFontSpacing() * lineCount) + 16;
		}
		return cachedHeight;
	}

	@Override
	public int getIconSize() {
		// Uses the cached width, e.g. 250 gives 120.
		return cachedWidth * 12 / 25;
	}

	@Override
	public void release() {
		super.release();
	}

	public TextSticker setTypeface(Typeface typeface) {
		widthDirty = true;
		heightDirty = true;
		textPaint.setTypeface(typeface);
		return this;
	}

	public TextSticker setFakeBold(boolean fakeBoldText) {
		widthDirty = true;
		heightDirty = true;
		textPaint.setFakeBoldText(fakeBoldText);
		return this;
	}

	public TextSticker setTextSkewX(float skewX) {
		widthDirty = true;
		heightDirty = true;
		textPaint.setTextSkewX(skewX);
		return this;
	}

	public TextSticker setShadow(boolean enabled, int shadowColor) {
		widthDirty = true;
		heightDirty = true;

		shadowEnabled = enabled;
		this.shadowColor = shadowColor;
		if (enabled) {
			// Radius 20 with no offset, so the shadow glows evenly around the glyphs.
			textPaint.setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
		} else {
			textPaint.clearShadowLayer();
		}
		return this;
	}

	public boolean isShadowEnabled() {
		return shadowEnabled;
	}

	/** Turns the shadow on or off in the colour last given to setShadow (gray by default). */
	public TextSticker setShadowEnabled(boolean enabled) {
		return setShadow(enabled, shadowColor);
	}

	public TextSticker setStroke(float t, int strokeColor) {
		widthDirty = true;
		heightDirty = true;

		textPaint.setStrokeWidth(t);
		strokeWidth = t;
		this.strokeColor = strokeColor;
		// Leaves the paint in STROKE style; saveColor before this and restoreColor after it return
		// to the fill colour.
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(strokeColor);
		return this;
	}

	/** Takes on the whole look of another text: its paint (colour, alpha, typeface, bold, skew, shadow), stroke and alignment. */
	public TextSticker copyStyle(TextSticker other) {
		widthDirty = true;
		heightDirty = true;
		// The layout is not rebuilt here.
		textPaint.set(other.textPaint);
		strokeWidth = other.strokeWidth;
		strokeColor = other.strokeColor;
		shadowEnabled = other.shadowEnabled;
		shadowColor = other.shadowColor;
		alignment = other.alignment;
		return this;
	}

	public void saveColor() {
		savedColor = textPaint.getColor();
	}

	public void restoreColor() {
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(savedColor);
	}

	public TextSticker setAlpha(int alpha) {
		textPaint.setAlpha(alpha);
		return this;
	}

	/**
	 * The colour includes alpha, so this replaces any alpha set earlier.
	 */
	public TextSticker setColor(int color) {
		textPaint.setColor(color);
		return this;
	}

	public int getColor() {
		return textPaint.getColor();
	}

	public Layout.Alignment getAlignment() {
		return alignment == null ? Layout.Alignment.ALIGN_NORMAL : alignment;
	}

	public TextSticker setAlignment(Layout.Alignment alignment) {
		this.alignment = alignment;
		return this;
	}

	public void setTag(int key, Object object) {
		if (tags == null) {
			tags = new SparseArray<>(2);
		}
		tags.put(key, object);
	}

	public Object getTag(int key) {
		if (tags != null) {
			return tags.get(key);
		}
		return null;
	}

	public String getText() {
		return text;
	}

	public TextSticker rebuildLayout() {
		if (text != null && text.length() > 0) {
			// Wraps at the current measured width; null or empty text keeps the previous layout.
			layout = new StaticLayout(text, textPaint, getWidth(), alignment, spacingMultiplier, spacingAdd, true);
		}
		return this;
	}

	private float spToPx(float sp) {
		// Scales by the user's font size setting, e.g. 25 sp at 2.0 gives 50 px.
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
