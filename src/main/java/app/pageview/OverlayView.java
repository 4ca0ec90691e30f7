/*
 * Draws the overlay by delegating each onDraw to the page view held by the given root layout, so
 * this view paints nothing itself.
 */
package app.pageview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import jp.co.sydatra.ebook.core.view.RootFrameLayout;

public class OverlayView extends View {
    public final RootFrameLayout layout;

    public OverlayView(RootFrameLayout layout, Context context) {
        super(context);
        this.layout = layout;
    }

    @Override
    public void onDraw(Canvas canvas) {
        RootFrameLayout.getPageView(layout).drawOverlay(canvas);
    }
}
