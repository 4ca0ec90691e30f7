/*
 * Runnable that reports the index fixed at construction to the renderer's listener through
 * onPageChanged when run.
 */
package app.renriro.render;

import jp.co.sydatra.ebook.core.renderer.XmdfRenderer;

// 非同期スケジューリング用タスク・クラス
public class RenderStepTask implements java.lang.Runnable {

    public final XmdfRenderer renderer;
    public final int index;

    public RenderStepTask(XmdfRenderer renderer, int startIndex) {
        this.renderer = renderer;
        this.index = startIndex;
    }

    @Override
    public void run() {
        renderer.listener.onPageChanged(index);
    }
}
