package jp.co.sydatra.base.ebook.task;

import java.util.EventObject;

/**
 * {@link ResultListener} implementation which does nothing.
 */
public final class NoOpResultListener implements ResultListener {

    /**
     * Implements the raw type, so the single NO_OP instance can serve listeners of any result
     * type.
     */
    @Override
    public void onResult(final Object result, final EventObject source) {
        // Intentionally does nothing.
    }

}
