/*
 * Resets the database manager and then updates every smart bookshelf through NativeMethod4Library.
 * Both calls run in one synchronized block on NativeMethodBase.lock, and only the update's Boolean
 * result reaches the ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Refreshes the library, then reports invokeUpdateSmartBookShelfAll as a Boolean to the listener.
 */
public class LibraryUpdateAllSmartBookShelvesTask extends SequentialTask<Void, Void, Boolean>{

    public final ResultListener callback;

    public final NativeMethod4Library library;

    public LibraryUpdateAllSmartBookShelvesTask(NativeMethod4Library library, ExecutorType type, ResultListener callback) {

        super(type);

        this.library = library;
        this.callback = callback;

    }

    @Override
    public Boolean doInBackground(Void... voids) {

        Boolean result;
        synchronized ( NativeMethodBase.lock ){
            // The reset must come first, and because both calls sit inside the same lock block, no
            // other task's native call can run between the reset and the update; the reset's
            // return value is not used.
            NativeMethod4Library.invokeResetDatabaseManager(this.library);
            result = NativeMethod4Library.invokeUpdateSmartBookShelfAll(this.library);
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result){
        // A null callback throws; onResult gets null as its second argument.
        this.callback.onResult( result, null );
        super.onPostExecute( result );
    }

}
