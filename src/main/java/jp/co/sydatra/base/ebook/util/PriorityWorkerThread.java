/*
 * Worker thread of a TaskExecutor: sets its Android priority from inside the thread, since
 * Process.setThreadPriority affects the caller, then drains the owner's queue until the idle
 * timeout ends the loop.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Process;

public class PriorityWorkerThread extends Thread {
	public final TaskExecutor owner;
	public final int priority;
	public PriorityWorkerThread(TaskExecutor owner,String name,int priority){
		super(name);
		this.owner=owner;
		this.priority=priority;
	}
	@Override
	public void run() {
		Process.setThreadPriority(priority);
		TaskExecutor.runWorkLoop(owner);
	}
}
