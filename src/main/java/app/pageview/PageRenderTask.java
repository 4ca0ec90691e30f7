package app.pageview;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.ebook.support.log.Logger;

public class PageRenderTask extends PageRenderer.RenderTaskBase<PageRenderer.RenderArgs> {
    public final PageRenderer controller;
    public final PageRenderer.RenderJob listener;

    public PageRenderTask(final PageRenderer controller, final PageRenderer.RenderArgs args,
            final PageRenderer.RenderJob listener) {
        super(args);
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onRender(final PageRenderer.RenderArgs args) {
        // Bitmap取得
        final Bitmap bitmap = args.pool.obtain((int) args.bounds.width(), (int) args.bounds.height());
        // Bitmap描画
        final PageRenderer.RenderJob.RenderStatus status = renderInto(bitmap, args.bounds, args.pageIndex);

        // With a listener, the posted result carries the bitmap onward; without one it goes
        // straight back to the pool.
        if (listener != null) {
            // 結果をハンドラ経由でListenerに通知する
            PageRenderer.getHandler(controller).post(new RenderResultPost(this, this, status, bitmap));
        } else {
            // Bitmapを解放させる
            args.pool.recycle(bitmap);
        }
    }

    @Override
    public void onCancel(final PageRenderer.RenderArgs args) {
        // キャンセルをListenerに通知する
        if (listener != null) {
            PageRenderer.getHandler(controller).post(new RenderCancelPost(this, this));
        }
    }

    /**
     * Bitmapに描画する
     *
     * @param bitmap 描画先のBitmap
     * @param contentBounds RectF
     * @param pageIndex ページインデクス
     */
    public final PageRenderer.RenderJob.RenderStatus renderInto(Bitmap bitmap, RectF contentBounds, int pageIndex) {
        // These checks return Failed without calling the renderer.
        if (PageRenderer.isClosedOf(controller)) {
            return PageRenderer.RenderJob.RenderStatus.Failed;
        }

        // ページインデクスのチェック
        if (pageIndex < 0 || pageIndex >= controller.getPageCount()) {
            return PageRenderer.RenderJob.RenderStatus.Failed;
        }

        try {
            // An unready page gives NotReady, which is kept distinct from Failed.
            if (!PageRenderer.getRenderer(controller).d(pageIndex)) {
                return PageRenderer.RenderJob.RenderStatus.NotReady;
            }

            // A null result from the renderer falls through to Failed.
            if (PageRenderer.getRenderer(controller).a(
                    bitmap, contentBounds, pageIndex) != null) {
                return PageRenderer.RenderJob.RenderStatus.Rendered;
            }
        } catch (jp.co.sydatra.ebook.core.renderer.Renderer.RendererException e) {
            Logger.logErrorWithMessage(e, e.getMessage());
            Logger.printStackTrace(e);
        } catch (Exception e) {
            Logger.logErrorWithMessage(e, e.getMessage());
            Logger.printStackTrace(e);
        }

        return PageRenderer.RenderJob.RenderStatus.Failed;
    }
}
