/*
 * Each draw pass stores a flag in a CanvasPaintKit canvas cache under the page bitmap filter key:
 * true only while the pager has no pending motion and no active zoom gesture; without a page model
 * or a CanvasPaintKit nothing is stored.
 */
package app.layout.pager;

import app.animation.Clock;
import app.reader.spread.PositionedLayer;
import render.CanvasPaintKit;

public class BitmapFilterHandler
        extends PositionedLayer
{
    public BitmapFilterHandler(PagerViewer controller) {
        super();
        this.controller = controller;
    }

    public final PagerViewer controller;

    @Override
    public void drawContent(Clock loader, LayerCanvas canvas)
    {
        if (controller.pageModel != null && canvas instanceof CanvasPaintKit)
            ((CanvasPaintKit) canvas).getCache().put("pageBitmapFilter.imageFilter",
                    !controller.hasPendingMotion() && !controller.zoomState.isGestureActive());
    }
}
