package app.charmap;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Code point pairs {from, to} that the font engine substitutes: each CJK compatibility ideograph
 * and the unified ideograph it is canonically equivalent to (Unicode's own decomposition).
 */
public final class CompatCharMap {
    public static final int[][] pairs;

    static {
        List<int[]> list = new ArrayList<>();
        for (int[] range : new int[][] {{0xF900, 0xFAFF}, {0x2F800, 0x2FA1F}}) {
            for (int c = range[0]; c <= range[1]; c++) {
                String decomposed = Normalizer.normalize(new String(Character.toChars(c)), Normalizer.Form.NFD);
                if (decomposed.codePointCount(0, decomposed.length()) == 1 && decomposed.codePointAt(0) != c) {
                    list.add(new int[] {c, decomposed.codePointAt(0)});
                }
            }
        }
        pairs = list.toArray(new int[0][]);
    }

    private CompatCharMap() {
    }
}
