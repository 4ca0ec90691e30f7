package app.charmap;

/**
 * Code point pairs {from, to} that the font engine substitutes: maps every code point to itself, so it holds no pairs.
 */
public final class IdentityCharMap {
    public static final int[][] pairs = new int[0][];

    private IdentityCharMap() {
    }
}
