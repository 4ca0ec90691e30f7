/*
 * Three page-turning constants numbered 0 to 2, with fromValue mapping an int back to a constant.
 */
package jp.co.sydatra.base.ebook.task;

/**
 * ページ送り方向の設定
 *
 */
public enum ViewerTurning {

    /**
     * オリジナル設定
     */
    VIEWER_TURNING_ORIGINAL(0),

    /**
     * 縦スクロール
     */
    VIEWER_TURNING_VERTICAL(1),

    /**
     * 横スクロール
     */
    VIEWER_TURNING_HORIZONTAL(2);

    public int value = 0;

    private ViewerTurning(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * Each values() call returns a fresh array in declaration order, so index i names the same
     * constant on every call. An argument of 1 gives VIEWER_TURNING_VERTICAL, and an unmatched 7
     * gives VIEWER_TURNING_ORIGINAL.
     */
    public static ViewerTurning fromValue(int value) {
        for (int i = 0; i < ViewerTurning.values().length; i++) {
            if (ViewerTurning.values()[i].getValue() == value) {
                return ViewerTurning.values()[i];
            }
        }
        return VIEWER_TURNING_ORIGINAL; // オリジナル設定を返す
    }
}
