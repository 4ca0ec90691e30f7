/*
 * One Handler on the main looper and one HandlerScheduler instance, held statically and shared by
 * every recognizer, so all notifications go through one queue.
 */
package gesture.recognizer;

import android.os.Handler;
import android.os.Looper;

public class MainScheduler {

  public interface Scheduler {

    void postAtTime(Runnable task, long time);
    void post(Runnable task);
    void flush();
    void cancel(Runnable task);
  }

  final static Handler mainHandler = new Handler(Looper.getMainLooper());
  final static Scheduler scheduler = new HandlerScheduler();
}
