package app.charmap;

/**
 * Code point pairs {from, to} that the font engine substitutes: variant forms to substitute; none are known here, so it holds no pairs.
 */
public final class VariantCharMap {
    public static final int[][] pairs = new int[0][];

    private VariantCharMap() {
    }
}
