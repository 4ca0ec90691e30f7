/*
 * Runs a void task on a handler's thread and blocks the posting thread until the task's execute
 * step has finished; the latch is what carries that completion across threads.
 */
package app.gl.resource;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

public final class BlockingTask implements Runnable {
	public final CountDownLatch latch;
	public final RenderThread.VoidTask task;
	public final Handler handler;
	
	public BlockingTask(RenderThread.VoidTask task, Handler handler) {
		this.task = task;
		this.handler = handler;
		this.latch = new CountDownLatch(1);
	}
	
	public void setup() {
		try {
			handler.post(this);
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void run() {
		// Counting down in finally frees the waiter even when execute throws, and task.setup runs
		// only after the waiter has been released.
		try {
			task.execute();
		} finally {
			latch.countDown();
		}
		task.setup();
	}
}
