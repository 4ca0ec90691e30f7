/*
 * Two display-mode constants carrying the ints 0 and 1, read through getValue. Unlike MarkType,
 * there is no lookup from an int back to a constant.
 */
package jp.co.sydatra.base.ebook.task;

/**
 * カバーモード、背表紙モードの状態
 *
 */
public enum DisplayMode {

    /**
     * カバーモード
     */
    DISPLAY_MODE_COVER(0),

    /**
     * 背表紙モード
     */
    DISPLAY_MODE_BACKCOVER(1);

    public int value = 0;

    private DisplayMode(int value) { this.value = value; }

    public int getValue() { return value; }
}
