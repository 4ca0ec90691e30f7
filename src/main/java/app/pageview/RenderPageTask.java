/*
 * A background job that asks the controller's renderer for the link at a point on a page,
 * honouring a zoom-preserving flag. It returns null when the controller is closed or the renderer
 * throws, and otherwise whatever the renderer returns.
 */
package app.pageview;

import android.graphics.PointF;

import java.util.concurrent.Callable;

import jp.co.sydatra.ebook.core.renderer.Renderer;
import app.ebook.support.log.Logger;

public class RenderPageTask implements Callable<Renderer.PageLink> {
    public final PageController owner;
    public final int pageIndex;
    public final PointF point;
    public final boolean preserveZoom;

    public RenderPageTask(final PageController owner, final int pageIndex,
            final PointF point, boolean preserveZoom) {
        this.owner = owner;
        this.pageIndex = pageIndex;
        this.point = point;
        this.preserveZoom = preserveZoom;
    }

    @Override
    public Renderer.PageLink call() {
        // Checked first so a closed controller's renderer is never used.
        if (PageController.isClosedOf(owner)) {
            return null;
        }

        try {
            // All three fields are passed through unchanged to getLinkAt.
            return PageController.getRenderer(owner).getLinkAt(pageIndex, point, preserveZoom);
        } catch (jp.co.sydatra.ebook.core.renderer.Renderer.RendererException e) {
            // Renderer errors and any other exception are logged the same way and both end in a
            // null result.
            Logger.printStackTrace(e);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return null;
    }

}
