package jp.co.sydatra.base.ebook.cache;

/**
 * Default Limit; its 0 makes CacheLimitGate.canShow always return false.
 */
public final class NoCacheLimit implements LimitProvider.Limit {

    @Override
    public long getLimit() {
        return 0;
    }

}
