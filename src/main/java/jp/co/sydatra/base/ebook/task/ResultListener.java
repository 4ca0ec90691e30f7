package jp.co.sydatra.base.ebook.task;

import java.util.EventObject;

/**
 * Callback receiving the result of a task.
 * 
 * @param <T> The result type.
 */
public interface ResultListener<T> {

    /** A singleton for no operation. */
    final ResultListener NO_OP = new NoOpResultListener();

    /**
     * Called when the task finishes.
     * 
     * @param result The result of the task.
     * @param source An accompanying event, may be null.
     */
    void onResult(T result, EventObject source);

}
