/*
 * Runnable that SimpleAsyncTask.runInBackground posts to the main thread to hand the background
 * result to finishWith.
 */
package jp.co.sydatra.base.ebook.util;

public class ResultDispatcher implements Runnable {
    public final SimpleAsyncTask task;
    public final Object result;

    public ResultDispatcher(SimpleAsyncTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        SimpleAsyncTask.dispatchResult(task, result);
    }
}
