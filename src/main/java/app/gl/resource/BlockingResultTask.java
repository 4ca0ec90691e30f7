/*
 * Runs a result-producing task on a handler's thread and blocks the posting thread until execute
 * has finished, then returns the value execute produced.
 */
package app.gl.resource;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

public final class BlockingResultTask implements Runnable {
	public final RenderThread.ResultTask task;
	public final CountDownLatch latch;
	public final Handler handler;

	public Object result;
	
	public BlockingResultTask(RenderThread.ResultTask task, Handler handler) {
		this.task = task;
		this.handler = handler;
		this.latch = new CountDownLatch(1);
	}

	/**
	 * Must not be called on the handler's own thread, because the posted run would queue behind
	 * the blocked await and never start. An interrupt during the wait is rethrown as a
	 * RuntimeException.
	 */
	public Object setup() {
		try {
			handler.post(this);
			latch.await();
			return result;
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void run() {
		try {
			result = task.execute();
		} finally {
			latch.countDown();
		}
		task.setup();
	}
}
