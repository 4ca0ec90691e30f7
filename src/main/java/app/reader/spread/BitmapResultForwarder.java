package app.reader.spread;

import android.graphics.Bitmap;

import app.pageview.PageRenderer;

/**
 * Description: 转发bitmap info的类
 */
public class BitmapResultForwarder implements PageRenderer.DrawCallback {
    public final PageView view;
    public BitmapResultForwarder(PageView view) {
        this.view = view;
    }

    @Override
    public void onBitmapResult(PageRenderer.CancelableTask<PageRenderer.RenderRequest> task,
                               PageRenderer.DrawCallback.Result request, Bitmap bitmap) {
        // Hands the task, request and bitmap to the view unchanged when rendering completes.
        this.view.onRenderComplete(task, request, bitmap);
    }
}
