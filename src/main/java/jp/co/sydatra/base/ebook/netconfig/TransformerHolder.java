package jp.co.sydatra.base.ebook.netconfig;

/**
 * Transformerの実装を保持するためのクラスです.
 *
 */
public class TransformerHolder {
    /**
     * 保持しているTransformerのインスタンスです.
     */
    public static Transformer instance = new NullTransformer();

    /**
     * インスタンスを返します.
     *
     * @return インスタンス
     */
    public static Transformer getInstance() {
        // Returns the public static field as is. It starts as NullTransformer and is replaced only
        // by assigning instance directly, with no synchronization.
        return instance;
    }

    /**
     * 値の変換を行うメソッドを定義します.
     *
     */
    public interface Transformer {
        /**
         * 4つの数値から値を生成します.
         *
         * @return 変換後の値
         */
        String format(int base, int target, int from, int to);

        /**
         * 個別の値の変換を行います.
         *
         * @param to 変換対象の値
         * @return 変換後の値
         */
        String specialize(String to);

        /** The list URL of a category; the same as format. */
        default String buildCategoryUrl(int base, int target, int from, int to) {
            return format(base, target, from, to);
        }

        /** The search URL of a category; the same as format. */
        default String buildSearchUrl(int base, int target, int from, int to) {
            return format(base, target, from, to);
        }

        /** The cover URL of a program id; the same as specialize. */
        default String toThumbnailUrl(String to) {
            return specialize(to);
        }
    }
}
