/*
 * Applies each zoom scale change to the sub-contents view, passing 0 for both further applyZoom
 * arguments, then invalidates it.
 */
package app.pageview;

import app.scroll.kinetic.ZoomState;

public class ScaleChangeListener implements ZoomState.ScaleListener {
    public final SubContentsView subContents;

    public ScaleChangeListener(SubContentsView subContents) {
        this.subContents = subContents;
    }

    @Override
    public void onScaleChanged(float scale) {
        subContents.applyZoom(scale, 0.0F, 0.0F);

        subContents.invalidate();
    }
}
