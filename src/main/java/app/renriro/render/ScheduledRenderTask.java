/*
 * Runs a reflow in steps on the renderer's executor. Each run calls reflowNext for currentIndex
 * and reschedules itself with no delay while the result is non-zero. Once asyncCmdId differs from
 * currentIndex, the next run does nothing and the chain stops.
 */
package app.renriro.render;

import java.util.concurrent.TimeUnit;

import jp.co.sydatra.ebook.core.renderer.XmdfRenderer;

// 非同期スケジューリング用タスク・クラス
public class ScheduledRenderTask implements java.lang.Runnable {

    public final int startIndex;
    public final XmdfRenderer renderer;
    public int currentIndex;

    public ScheduledRenderTask(XmdfRenderer renderer, int startIndex) {
        this.renderer = renderer;
        this.startIndex = startIndex;
        this.currentIndex = startIndex;
    }

    @Override
    public void run() {
        if (this.currentIndex == renderer.asyncCmdId) {
            if (renderer.reflowNext(this.currentIndex) != 0) {
                renderer.executor.schedule(this, 0L, TimeUnit.MILLISECONDS);
            }
        }
    }
}
