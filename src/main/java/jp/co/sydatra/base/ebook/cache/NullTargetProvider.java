package jp.co.sydatra.base.ebook.cache;

import b.l.a.i_2;

/**
 * Default Target; returns null, so callers of getTarget must handle null.
 */
public final class NullTargetProvider implements TargetProvider.Target {

    @Override
    public i_2 getTarget() {
        return null;
    }

}
