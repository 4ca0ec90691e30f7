/*
 * A cancellable render job that draws one page into a bitmap taken from the request's provider,
 * then hands the bitmap and a result status to the listener through the controller's handler.
 * Without a listener it returns the bitmap to the provider instead. renderInto decides the status:
 * Failed for a closed controller, an out-of-range index, a null render result or any exception,
 * NotReady when the renderer reports the page invalid, and Rendered on success.
 */
package app.pageview;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.ebook.support.log.Logger;

public class PageRenderTask extends PageController.AbstractRenderTask<PageController.RenderRequest> {
    public final PageController controller;
    public final PageController.DrawCallback listener;

    public PageRenderTask(final PageController controller, final PageController.RenderRequest args,
            final PageController.DrawCallback listener) {
        super(args);
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void render(final PageController.RenderRequest args) {
        // Bitmap取得
        final Bitmap bitmap = args.provider.obtain((int) args.bounds.width(), (int) args.bounds.height());
        // Bitmap描画
        final PageController.DrawCallback.Result status = renderInto(bitmap, args.bounds, args.pageIndex);

        // The bitmap is posted even when the status is Failed or NotReady, so with a listener its
        // recycling is left to the listener's side.
        if (listener != null) {
            // 結果をハンドラ経由でListenerに通知する
            PageController.getHandler(controller).post(new RenderResultPost(this, this, status, bitmap));
        } else {
            // Bitmapを解放させる
            args.provider.recycle(bitmap);
        }
    }

    @Override
    public void onCanceled(final PageController.RenderRequest args) {
        // キャンセルをListenerに通知する
        if (listener != null) {
            // This task is passed as both the task whose listener is used and the request reported
            // as canceled.
            PageController.getHandler(controller).post(new RenderCancelPost(this, this));
        }
    }

    /**
     * Bitmapに描画する
     *
     * @param bitmap 描画先のBitmap
     * @param contentBounds RectF
     * @param pageIndex ページインデクス
     */
    public final PageController.DrawCallback.Result renderInto(Bitmap bitmap, RectF contentBounds, int pageIndex) {
        if (PageController.isClosedOf(controller)) {
            return PageController.DrawCallback.Result.Failed;
        }

        // ページインデクスのチェック
        if (pageIndex < 0 || pageIndex >= controller.getPageCount()) {
            return PageController.DrawCallback.Result.Failed;
        }

        try {
            // NotReady is kept distinct from Failed so callers can tell a page not yet available
            // from a broken render.
            if (!PageController.getRenderer(controller).isPageValid(pageIndex)) {
                return PageController.DrawCallback.Result.NotReady;
            }

            // A null return from renderToBitmap falls through to the final Failed result.
            if (PageController.getRenderer(controller).renderToBitmap(
                    bitmap, contentBounds, pageIndex) != null) {
                return PageController.DrawCallback.Result.Rendered;
            }
        } catch (jp.co.sydatra.ebook.core.renderer.Renderer.RendererException e) {
            Logger.logErrorWithMessage(e, e.getMessage());
            Logger.printStackTrace(e);
        } catch (Exception e) {
            Logger.logErrorWithMessage(e, e.getMessage());
            Logger.printStackTrace(e);
        }

        return PageController.DrawCallback.Result.Failed;
    }
}
