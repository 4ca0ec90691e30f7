/*
 * Runs tasks on one dedicated Android HandlerThread and blocks the caller until they finish. call
 * and run execute a task directly when already on that thread. Otherwise they pass it, with the
 * thread's Handler, to a blocking helper. quit stops the looper, waits for the thread to end and
 * then clears both fields.
 */
package app.gl.resource;

import android.os.Handler;
import android.os.HandlerThread;

public class RenderThread
{
    public Handler m_handler;
    
    public HandlerThread m_thread;
    
    /**
     * The base classes below give setup an empty body; call and run accept only those base
     * classes.
     */
    interface VoidTask
    {
        void setup();
        void execute();
    }
    
    interface ResultTask<R>
    {
        void setup();
        R execute();
    }
    
    public static abstract class VoidTaskBase implements VoidTask
    {
        @Override
        public void setup() {
            
        }
    }
    
    public static abstract class ResultTaskBase<R> implements ResultTask<R>
    {
        @Override
        public void setup() {
            
        }
    }
    
    public <R> R call(final ResultTaskBase<R> task) {
        // 同一スレッドはスルー
        if (Thread.currentThread().equals(this.m_thread)) {
            return task.execute();
        }
        else {
            return callOn(task, this.m_handler);
        }
    }
    
    public static <R> R callOn(final ResultTask<R> task, final Handler handler) {
        // Unchecked cast: the helper's setup result is treated as the task's return value.
        return (R) new BlockingResultTask(task, handler).setup();
    }
    
    public void run(final VoidTaskBase task) {
        // 同一スレッドはスルー
        if (Thread.currentThread().equals(this.m_thread)) {
            task.execute();
        }
        else {
            runOn(task, this.m_handler);
        }
    }
    
    public static void runOn(final VoidTask task, final Handler handler) {
        new BlockingTask(task, handler).setup();
    }
    
    public RenderThread(final HandlerThread thread, final Handler handler)
    {
        this.m_thread = thread;
        this.m_handler = handler;
    }
    
    public static RenderThread create(final EglCore core)
    {
        // The thread is started before its looper is read, because getLooper waits until a running
        // thread has prepared one.
        final HandlerThread thread = new RenderHandlerThread("SharedContext", core);
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        
        return new RenderThread(thread, handler);
    }
    
    public void quit()
    {
        // Quitting drops pending messages and ends the loop, so join can return.
        this.m_thread.getLooper().quit();
        
        try
        {
            this.m_thread.join();
            
        } catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
        
        this.m_thread = null;
        this.m_handler = null;
    }
    
}
