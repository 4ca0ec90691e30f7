/*
 * Small replacement for AsyncTask: startTask runs onPreExecute on the caller, then passes a worker
 * to a TaskExecutor, and runInBackground calls doInBackground there and posts the result to the
 * main-thread handler. finishWith, updateProgress and the cancel notification all run on the main
 * thread through posted runnables and the static dispatch methods. The volatile status field moves
 * from Pending to Running, then to Finished, or to Cancelling and later Cancelled; it decides
 * which callbacks fire.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Handler;
import android.os.Looper;

abstract public class SimpleAsyncTask<Params, Progress, Result> {

    /**
     * Bound to the main looper, so every posted result, progress and cancel callback runs on the
     * UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final SerialTaskExecutor serialExecutor = new SerialTaskExecutor(
            "SimpleAsyncTask SequentialExecutor", 1000, 10);

    public void publishProgress(Progress... values) {
        mainHandler.post(new ProgressDispatchRunnable(this, values));
    }

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public abstract Result doInBackground(Params... params);

    /**
     * Cancelling counts too, so doInBackground can stop as soon as cancel is called, before the
     * result arrives.
     */
    public boolean isCancelled() {
        TaskStatus localStatus = this.status;
        if ((localStatus != TaskStatus.Cancelling) && (localStatus != TaskStatus.Cancelled)) {
            return false;
        }
        return true;
    }

    public void onCancelled() {
    }

    /**
     * Has an effect only while Running: a Pending, Finished or already cancelled task is left
     * alone. It tries to pull the queued worker from the executor and posts onCancelled to the
     * main thread.
     */
    public void cancel() {
        if (this.status == TaskStatus.Running) {
            status = TaskStatus.Cancelling;
            executor.removeTask(this.worker);
            mainHandler.post(new CancelDispatchRunnable(this));
        }
    }

    public final void notifyCancelled() {
        onCancelled();
    }

    public static void dispatchResult(SimpleAsyncTask task, Object result) {
        task.finishWith(result);
    }

    public static void dispatchProgress(SimpleAsyncTask task, Object[] values) {
        task.updateProgress(values);
    }

    public static void dispatchCancelled(SimpleAsyncTask task) {
        task.notifyCancelled();
    }

    public static void dispatchBackground(SimpleAsyncTask task, Object[] params) {
        task.runInBackground(params);
    }

    public static enum TaskStatus {
        Pending, Running, Finished, Cancelling, Cancelled;

    }

    public volatile TaskStatus status = TaskStatus.Pending;

    public TaskExecutor executor;

    public Runnable worker;

    public static abstract interface TaskExecutor {

        public abstract void execute(Runnable runnable);

        public abstract boolean removeTask(Runnable runnable);

    }

    public SimpleAsyncTask<Params, Progress, Result> executeOn(TaskExecutor executor, Params... args) {
        startTask(executor, args);
        return this;
    }

    /**
     * A task runs once; any status but Pending throws IllegalStateException. onPreExecute runs on
     * the calling thread before the status becomes Running.
     */
    public final SimpleAsyncTask<Params, Progress, Result> startTask(TaskExecutor executor, Params[] params) {
        if (this.status != TaskStatus.Pending) {
            throw new IllegalStateException();
        }
        onPreExecute();
        this.status = TaskStatus.Running;
        this.executor = executor;
        this.worker = new ArgsRunnable(this, params);
        this.executor.execute(this.worker);
        return this;
    }

    public final void updateProgress(Progress[] values) {
        // Progress posted after a finish or cancel is dropped, because only a Running task calls
        // onProgressUpdate.
        if (this.status == TaskStatus.Running) {
            onProgressUpdate(values);
        }
    }

    /**
     * Runs on the main thread. If the task was cancelled meanwhile, onPostExecute is skipped and
     * the status ends as Cancelled; clearing worker and executor releases them either way.
     */
    public final void finishWith(Result result) {
        this.worker = null;
        this.executor = null;
        if (this.status == TaskStatus.Running) {
            this.status = TaskStatus.Finished;
            onPostExecute(result);
        }
        else {
            this.status = TaskStatus.Cancelled;
        }
    }

    /**
     * Runs on the executor's thread; the result is always posted back, even for a cancelled task,
     * so that finishWith can settle the final status.
     */
    public final void runInBackground(Params[] params) {
        Result result = doInBackground(params);
        mainHandler.post(new ResultDispatcher(this, result));
    }

}
