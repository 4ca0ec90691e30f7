/*
 * A Transformer whose format and specialize both return null, so the inherited URL helpers also
 * return null; TransformerHolder starts with this instance.
 */
package jp.co.sydatra.base.ebook.netconfig;

/**
 * 変換を行わないTransformerの実装です.
 *
 */
public final class NullTransformer implements TransformerHolder.Transformer {
    /**
     * {@inheritDoc}
     */
    @Override
    public String format(int type, int storeCode, int appCode, int version) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String specialize(String to) {
        return null;
    }
}
