/*
 * Runs submitted computations one after another on a single worker thread that starts when work
 * arrives, and posts each result to a handler, the main thread by default. enqueue starts a
 * PriorityWorkerThread when none exists and appends to a FIFO queue. The worker loops on takeNext,
 * which waits up to keepAliveMillis on an empty queue, then clears workerThread and returns null
 * so the thread ends. All access to the queue and to workerThread happens while synchronized on
 * the executor.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class TaskExecutor {
	public final static Handler mainHandler=new Handler(Looper.getMainLooper());
	public static interface Cancelable{
		void cancel();
	}

	public static interface ResultCallback<Result>{
		void onResult(Result result);
	}
	public static interface Computation<Result,Param>{
		Result compute(Param param);
	}
	public final String name;
	public final int priority;
	public final int keepAliveMillis;
	public final LinkedList<Runnable> queue=new LinkedList<Runnable>();
	public Thread workerThread;
	public TaskExecutor(String name,int keepAliveMillis,int workerThreadPriority){
		this.name=name;
		this.keepAliveMillis=keepAliveMillis;
		this.priority=workerThreadPriority;
	}
	public <Result,Param> Cancelable submit(
			Computation<Result,Param> worker,
			Param param,
			ResultCallback<Result> callback){
		return submitOn(worker,param,callback,mainHandler);
	}
	public <Result,Param> Cancelable submitOn(
			Computation<Result,Param> worker,
			Param param,
			ResultCallback<Result> callback,
			Handler callbackHandler){
		return
		new ExecutionTask(this,worker,param,callbackHandler,callback)
		.execute();
	}


	public final void enqueue(Runnable runnable){
		synchronized(this){
			// Checked and set under the same lock that takeNext uses to clear it, so an executor
			// never has two workers taking from its queue.
			if(workerThread==null){
				workerThread=new PriorityWorkerThread(this,name,priority);
				workerThread.start();
			}
			queue.offer(runnable);
			// Wakes a worker idling in takeNext so new work starts without waiting out the
			// timeout.
			notifyAll();
		}
	}
	public final boolean remove(Runnable runnable){
		synchronized(this){
			// A runnable already taken by the worker is no longer queued, so false comes back and
			// it still runs.
			return queue.remove(runnable);
		}
	}
	public final Runnable takeNext(){
		synchronized(this){
			try{
				if(!queue.isEmpty())return queue.poll();
				//アイドル時間
				wait(this.keepAliveMillis);
				if(!queue.isEmpty())return queue.poll();

			/* タイムアウトした
			 * 　→keepAliveMillis時間アイドルだったということ
			 * 	→→null(終了通知)を返す.
			 * 	 →→→次にrunするときに新しくworkerThreadが生成される
			 */
			}catch(InterruptedException ex){
			}
			workerThread=null;
			return null;
		}
	}

	public final void workLoop(){
		while(true){
			Runnable head=takeNext();
			if(head!=null){
				head.run();
				Thread.yield();
			}else{
				break;
			}
		}
	}
	/**
	 * Static entry points: ExecutionTask calls removeTask and postTask, and PriorityWorkerThread
	 * calls runWorkLoop.
	 */
	public static boolean removeTask(TaskExecutor owner,Runnable runnable) {
		return owner.remove(runnable);
	}
	public static void postTask(TaskExecutor owner,Runnable runnable){
		owner.enqueue(runnable);
	}
	public static void runWorkLoop(TaskExecutor owner) {
		owner.workLoop();
	}
}
