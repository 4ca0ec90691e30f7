/*
 * Integer resource IDs for the left, middle and right text selection handle drawables.
 */
package jp.co.sydatra.ebook.core;

/**
 * テキスト選択Handle(左)
 * テキスト選択Handle(中)
 * テキスト選択Handle(右)
 */
public final class R$drawable {
	public static final int text_select_handle_left=0x7f080208;
	public static final int text_select_handle_middle=0x7f080209;
	public static final int text_select_handle_right=0x7f08020a;
}
