package app.listeners;

import jp.co.sydatra.base.ebook.util.ImportDialogBuilder;
import jp.co.sydeza.ebooks.view.RootActivity;

/**
 * The library opens after an import whether it was cancelled, succeeded or failed.
 */
public class RootUpdateCallback implements ImportDialogBuilder.Listener {
    public final RootActivity activity;

    public RootUpdateCallback(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled() {
        // go library regardless of success or not.
        RootActivity.callOpenLibrary(activity);
    }

    @Override
    public void onFinished(boolean isSuccess) {
        // go library regardless of success or not.
        RootActivity.callOpenLibrary(activity);
    }
}
