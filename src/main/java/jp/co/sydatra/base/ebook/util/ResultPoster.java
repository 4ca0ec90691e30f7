/*
 * Runs on the callback handler's thread and hands a finished result to the task's callback unless
 * the task was cancelled.
 */
package jp.co.sydatra.base.ebook.util;

public class ResultPoster implements Runnable {
	public final BackgroundTask task;
	public final Object result;
	public ResultPoster(BackgroundTask task,Object result){
		this.task=task;
		this.result=result;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void run() {
		// Checked at delivery, so a cancel that lands between compute and this post still
		// suppresses the callback.
		if(!ExecutionTask.isCancelled(task.request)){
			TaskExecutor.ResultCallback callback=task.request.callback;
			callback.onResult(this.result);
		}
	}
}
