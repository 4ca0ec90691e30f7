/*
 * A shared-context action that, when applied, passes the given EGL context to PageView so it can
 * update its maximum texture size.
 */
package app.pageview;

import app.gl.resource.EglWindow;
import app.gl.resource.SharedContextRef;
import app.reader.spread.PageView;

public class RendererErrorListener implements EglWindow.ContextAction {
    public final ReaderHost controller;

    public RendererErrorListener(final ReaderHost controller) {
        this.controller = controller;
    }

    @Override
    public void apply(final SharedContextRef context) {
        // Only the supplied context is used here.
        PageView.updateMaxTextureSize(context);
    }
}
