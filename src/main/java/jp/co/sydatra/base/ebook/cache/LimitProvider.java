/*
 * Holds a replaceable static Limit, NoCacheLimit by default, returned by getProvider.
 */
package jp.co.sydatra.base.ebook.cache;

public class LimitProvider {

    public static Limit provider = new NoCacheLimit();

    public static Limit getProvider() {
        return provider;
    }

    public interface Limit {
        long getLimit();
    }

}
