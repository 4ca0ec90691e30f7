/*
 * Implements PageController.DrawCallback by passing each finished render's task, result and bitmap
 * unchanged to onRenderComplete of the PageView given at construction, so the view handles the
 * outcome.
 */
package app.reader.spread;

import android.graphics.Bitmap;

import app.pageview.PageController;

/**
 * Description: 转发bitmap info的类
 */
public class BitmapResultForwarder implements PageController.DrawCallback {
    public final PageView view;
    public BitmapResultForwarder(PageView view) {
        this.view = view;
    }

    @Override
    public void onRendered(PageController.CancelableTask<PageController.RenderRequest> task,
                               PageController.DrawCallback.Result request, Bitmap bitmap) {
        this.view.onRenderComplete(task, request, bitmap);
    }
}
