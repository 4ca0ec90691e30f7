/*
 * Worker-thread half of an ExecutionTask: computes the result from the task's parameter, then
 * posts it to the task's handler wrapped in a ResultPoster.
 */
package jp.co.sydatra.base.ebook.util;

public class BackgroundTask implements Runnable {
	public final ExecutionTask request;
	public BackgroundTask(ExecutionTask request){
		this.request=request;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void run() {
		Object result=request.worker.compute(request.param);
		request.handler.post(new ResultPoster(this,result));
	}

}
