package jp.co.sydatra.base.ebook.library.shelf.render;

public class ScaleListener implements PinchTracker.ScaleListener {
    public final BookView owner;

    public ScaleListener(BookView owner) {
        this.owner = owner;
    }
    /**
     * Forwards the scale of a pinch in progress (stored as the shelf zoom) only when a listener is set.
     */
    @Override
    public void onScaleChanged(float scale) {
        if (owner.listener != null) {
            owner.listener.onScrollChanged(scale);
        }
    }
}
