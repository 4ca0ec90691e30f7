package jp.co.sydatra.ebook.core;

/**
 * ビューワ
 * ビューワ(Base)
 */
public final class R$style {
	/**
	 * Integer resource IDs for the viewer style and its base style.
	 */
	public static final int HBViewerCore_Viewer=0x7f1100f1;
	public static final int HBViewerCore_Viewer_Base=0x7f1100f2;
}
