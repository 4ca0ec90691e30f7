package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;

public class FocusInputRunnable implements Runnable {
    public final LibraryMainAppBarFragment fragment;
    public final View view;

    public FocusInputRunnable(LibraryMainAppBarFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // showSoftInput works on the focused view, so focus is requested first. The activity from
        // getActivity() supplies the input method service.
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }
}
