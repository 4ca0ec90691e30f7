/*
 * Wraps a task and its argument array so that running it passes both to
 * SimpleAsyncTask.dispatchBackground.
 */
package jp.co.sydatra.base.ebook.util;

public class ArgsRunnable implements Runnable
{
	public final SimpleAsyncTask task;
	public final Object[] args;
	public ArgsRunnable(SimpleAsyncTask task, Object[] args)
	{
		this.task = task;
		this.args = args;
	}

	@Override
    public void run()
	{
        SimpleAsyncTask.dispatchBackground(task, args);
    }
}
