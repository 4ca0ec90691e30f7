/*
 * Binds one computation, its parameter, callback and delivery handler to an executor. execute
 * queues the BackgroundTask built in the constructor. cancel sets the flag that ResultPoster
 * checks and removes that same runnable from the queue, so a task not yet taken never runs, and
 * one already running has its result dropped.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Handler;

public class ExecutionTask implements TaskExecutor.Cancelable {
	public final TaskExecutor executor;
	public final TaskExecutor.Computation worker;
	public final Object param;
	public final Handler handler;
	public final TaskExecutor.ResultCallback callback;
	public boolean cancelled;
	public final Runnable runnable;


	public ExecutionTask(
			TaskExecutor executor,
			TaskExecutor.Computation worker,
			Object param,
			Handler handler,
			TaskExecutor.ResultCallback callback){
		this.executor=executor;
		this.worker=worker;
		this.param=param;
		this.handler=handler;
		this.callback=callback;
		this.cancelled=false;
		// One runnable per task, so cancel removes exactly the instance that execute queued.
		this.runnable=new BackgroundTask(this);
	}

	public static boolean isCancelled(ExecutionTask task) {
		return task.cancelled;
	}
	@Override
	public void cancel() {
		cancelled=true;
		TaskExecutor.removeTask(executor, runnable);
	}

	public TaskExecutor.Cancelable execute() {
		TaskExecutor.postTask(executor,this.runnable);
		return this;
	}

}
