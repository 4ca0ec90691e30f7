package app.charmap;

/**
 * Code point pairs {from, to} that the font engine substitutes: symbols to substitute; none are known here, so it holds no pairs.
 */
public final class SymbolCharMap {
    public static final int[][] pairs = new int[0][];

    private SymbolCharMap() {
    }
}
