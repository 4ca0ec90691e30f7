/*
 * Three pen-type constants numbered 0 to 2, with fromValue mapping an int back to a constant.
 */
package jp.co.sydatra.base.ebook.task;

/**
 * ペンの種類
 */
public enum MarkType {

    /**
     * 略マーカー
     */
    MARK_TYPE_HIGHLIGHT(0),

    /**
     * 直線度入力プリセットペン（アンダーライン）
     */
    MARK_TYPE_LINE(1),

    /**
     * 自由線度入力のペン（落書き）
     */
    MARK_TYPE_GRAFFITI(2);

    public int value = 0;

    private MarkType(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * Scans values() in declaration order: 2 yields MARK_TYPE_GRAFFITI, while 3 or -1 match
     * nothing and fall back to MARK_TYPE_HIGHLIGHT.
     */
    public static MarkType fromValue(int value) {
        for (MarkType state : values()) {
            if (state.getValue() == value) return state;
        }
        return MARK_TYPE_HIGHLIGHT; // 文字マーカーを返す
    }

}
