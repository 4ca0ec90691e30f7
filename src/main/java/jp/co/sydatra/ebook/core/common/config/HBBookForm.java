/*
 * Holds one set of book display settings: a main and a bold font, a text scale, and layout,
 * binding and blank-level numbers. A copy constructor duplicates another set. The fields are
 * public, so writing textScale directly skips the clamping in setTextScale.
 */
package jp.co.sydatra.ebook.core.common.config;

public class HBBookForm {
	public HBFont mainFont = null;
	public HBFont boldFont = null;
	public float textScale = 1.0f;
	public int layoutType = 0;
	public int binding = 0;
	public int blankLevel = 2;

	/**
	 * Bounds that setTextScale clamps into.
	 */
	public static final float MIN_TEXT_SCALE = 0.5f;
	public static final float MAX_TEXT_SCALE = 2.0f;

	public HBBookForm() {
	}

	/**
	 * Copies field by field through the getters; the two HBFont references are shared with other,
	 * not duplicated.
	 */
	public HBBookForm(HBBookForm other) {
		mainFont = other.getMainFont();
		boldFont = other.getBoldFont();
		textScale = other.getTextScale();
		layoutType = other.getLayoutType();
		binding = other.getBinding();
		blankLevel = other.getBlankLevel();
	}

	public HBFont getMainFont() {
		return mainFont;
	}

	public void setMainFont(HBFont mainFont) {
		this.mainFont = mainFont;
	}

	public HBFont getBoldFont() {
		return boldFont;
	}

	public void setBoldFont(HBFont boldFont) {
		this.boldFont = boldFont;
	}

	public float getTextScale() {
		return textScale;
	}

	/**
	 * Negative input resets to 1.0; otherwise the value is clamped to [0.5, 2.0]: -3 gives 1.0,
	 * 0.0 and 0.3 give 0.5, 2.5 gives 2.0, and 1.2 is kept.
	 */
	public void setTextScale(float textScale) {
		if (textScale < 0.0f) {
			textScale = 1.0f;
		}
		else if (textScale < MIN_TEXT_SCALE) {
			textScale = MIN_TEXT_SCALE;
		}
		else if (textScale > MAX_TEXT_SCALE) {
			textScale = MAX_TEXT_SCALE;
		}
		this.textScale = textScale;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public int getBinding() {
		return binding;
	}

	public void setBinding(int binding) {
		this.binding = binding;
	}

	public int getBlankLevel() {
		return blankLevel;
	}

	public void setBlankLevel(int blankLevel) {
		this.blankLevel = blankLevel;
	}
}
