/*
 * Finishes a library load. On any result it re-lays out the bookshelf fragment and calls
 * setupScroller while a Tween from Tween.createForThread has repeating turned off. It then calls
 * Tween.release, and only after that hands the fragment and its libraryData to the callback, if
 * one was given. Every completion takes the same path, whatever result it carries.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import app.layer.Tween;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class TaskCompletionListener implements ResultListener<Object> {
    private final LibraryBaseFragment.LibraryDataCallback callback;
    private final BiaxialBookshelfFragment fragment;

    public TaskCompletionListener(BiaxialBookshelfFragment fragment, LibraryBaseFragment.LibraryDataCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result, EventObject eventObject) {
        BiaxialBookshelfFragment.relayoutAll(this.fragment);
        Tween.createForThread().setRepeating(false);
        BiaxialBookshelfFragment.setupScroller(this.fragment);
        Tween.release();
        LibraryBaseFragment.LibraryDataCallback libraryDataCallback = this.callback;
        if (libraryDataCallback != null) {
            LibraryBaseFragment libraryBaseFragment = this.fragment;
            libraryDataCallback.onLibraryDataReady(libraryBaseFragment, libraryBaseFragment.libraryData);
        }
    }
}
