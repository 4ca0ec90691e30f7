/*
 * Forwards a Choreographer event to its store's notifyChanged, treating the event data as the
 * change listener, which notifyChanged skips if null.
 */
package app.animation;


public class StoreCallbackAdapter implements Choreographer.Callback {
    public final PropertyStore store;

    public StoreCallbackAdapter(final PropertyStore store) {
        this.store = store;
    }

    @Override
    public void onEvent(final String name, final Object data) {
        this.store.notifyChanged(name, (PropertyStore.ChangeListener<Object>) data);
    }
}
