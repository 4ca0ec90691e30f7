package app.pageview;

import app.gl.resource.EglWindow;
import app.gl.resource.SharedContextRef;
import app.reader.spread.SpreadView;

public class RendererErrorListener implements EglWindow.ContextAction {
    public final ViewEventHandler controller;

    public RendererErrorListener(final ViewEventHandler controller) {
        this.controller = controller;
    }

    @Override
    public void apply(final SharedContextRef context) {
        // Only refreshes the spread view's maximum texture size from the given context.
        SpreadView.updateMaxTextureSize(context);
    }
}
