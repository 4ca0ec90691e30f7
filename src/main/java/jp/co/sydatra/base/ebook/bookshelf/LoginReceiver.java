/*
 * Reacts to a login broadcast. Only a "status" extra of 0 reloads the bookshelves through the
 * activity's manager with LibraryOpenCallback; a missing extra defaults to 1 and is ignored. Every
 * broadcast is logged.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * ログイン正常のリスナー
 */
public class LoginReceiver extends BroadcastReceiver {

    public final LibraryActivity activity;

    public LoginReceiver(LibraryActivity libraryActivity) {
        activity = libraryActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final int status = intent.getIntExtra("status", 1);
        if (status == 0) {
            LibraryActivity.accessBookShelfManager(activity).loadBookShelves(new LibraryOpenCallback(this));
        }
        HyBookLogger.logDebug(LibraryActivity.class, "recieve login broadcast");
    }
}
