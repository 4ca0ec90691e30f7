/*
 * Maps the three stroke widths to the int codes 0, 1 and 2 and converts in both directions.
 * fromValue scans values() in declaration order and falls back to LINEWIDTH_THIN for any unmatched
 * code, so an unknown value such as 5 reads as thin.
 */
package jp.co.sydatra.base.ebook.task;

/**
 * 線幅
 */
public enum LineWidth
{
    /** 細線 */
    LINEWIDTH_THIN(0),
    /** 中線 */
    LINEWIDTH_MIDDLE(1),
    /** 太線 */
    LINEWIDTH_THICK(2);

    public int value;

    LineWidth(int value)
    {
        this.value = value;
    }

    /**
     * 線幅を数値に変換する
     * 
     * @return 整数値
     */
    public int getValue()
    {
        return value;
    }

    /**
     * 数値を線幅に変換する
     * 
     * @param value
     *            整数値
     * @return LineWidth 線幅
     */
    public static LineWidth fromValue(int value)
    {
        for (int i = 0; i < LineWidth.values().length; i++) {
            if (LineWidth.values()[i].getValue() == value) {
                return LineWidth.values()[i];
            }
        }
        // Thin is also the match for 0, so a LINEWIDTH_THIN result does not show whether the input
        // code was valid.
        return LINEWIDTH_THIN;
    }
}
