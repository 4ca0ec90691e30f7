/*
 * A library toolbar fragment inflates its layout and binds three image buttons through
 * ButterKnife. Once the activity exists, it sets the toolbar's navigation click, tints the status
 * bar gray, hides the two library floating buttons and shows or hides each image button from an
 * AppConfig flag. Cloud and Dropbox taps post an event object to the shared executor. The overflow
 * tap opens SelectorMenuPopup, whose secret item depends on stored credentials, the
 * secret-bookshelf flag and the library lock state.
 */
package jp.co.sydatra.base.ebook.view.library.appbar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryAppBarBaseFragment;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibrarySelectorDismissClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibrarySelectorNewBookClickListener;
import jp.co.sydatra.base.ebook.popup.SpinnerPopup;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

/**
 * Libraryのツールバー Fragment
 */
public class LibrarySelectorAppBarFragment extends LibraryAppBarBaseFragment {

    /**
     * Set by LibrarySelectorAppBarFragment_ViewBinding when ButterKnife.bind runs in onCreateView,
     * and set back to null by its unbind; the same holds for the two buttons below.
     */
    public ImageView mOverflowButton;

    public ImageView mCloudButton;

    public ImageView mDropBoxButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the fragment system
        // rather than added to container here.
        View view = inflater.inflate(LayoutRes.library_appbar_selector, container, false);
        // Binding must happen here, before onActivityCreated, because updateButtons reads the
        // three button fields it fills.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When getView() returns null, setup stops here, so the toolbar listener, color, fab calls and
        // button visibility are all skipped.
        if (getView() == null) {
            return;
        }

        Toolbar toolbar = getView().findViewById(ViewIds.appbar_toolbar);
        // The navigation icon opens the new-book flow through a listener that holds this fragment.
        toolbar.setNavigationOnClickListener(new LibrarySelectorNewBookClickListener(this));

        // The color resource is resolved against the current context before it is applied to the
        // status bar.
        tintStatusBar(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.gray3));
        // Both library floating buttons are hidden while this toolbar is shown.
        findFloatingButton(ViewIds.library_fab_main).hide();
        findFloatingButton(ViewIds.library_fab_sub).hide();
        updateButtons();
    }

    /**
     * Receives the tapped overflow view and passes it, with offsets 2 and 0, to a new popup built
     * each time.
     */
    public void onClickOverflowButton(View view) {
        // プルダウンメニュー
        new SelectorMenuPopup(getActivity()).showAtOffset(view, 2, 0);
    }

    public void onClickCloudButton() {
        // Only posts a KeyColorEvent; whatever handles it subscribes through the shared executor.
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.KeyColorEvent());
    }

    /**
     * DropBoxアイコンタップ時
     */
    public void onClickDropBox() {
        // Only posts a SecretStateEvent to the shared executor, like the cloud button.
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.SecretStateEvent());
    }

    /**
     * Each button is hidden exactly when its flag is false, e.g. cloudLink false hides
     * mCloudButton. It relies on the bound fields, so it must run after onCreateView.
     */
    public final void updateButtons() {
        ViewUtils.setHidden(mOverflowButton, !AppConfig.importEnabled);
        ViewUtils.setHidden(mCloudButton, !AppConfig.cloudLink);
        ViewUtils.setHidden(mDropBoxButton, !AppConfig.dropboxEnabled);
    }

    /**
     * LibrarySelectorAppBarFragmentのオーバーフローメニュー
     */
    public class SelectorMenuPopup extends SpinnerPopup {
        /**
         * Passes the popup layout to SpinnerPopup, then fills the content once.
         */
        public SelectorMenuPopup(Context context) {
            super(context, LayoutRes.library_selector_menupopup, true);
            setupContent();
        }

        /**
         * Left empty because setupContent attaches the only click listener.
         */
        @Override
        public void setupListeners() {
        }

        @Override
        public void setupContent() {
            LinearLayout secretLayout = (LinearLayout) findContentView(ViewIds.library_selector_menupopup_item_secret);

            // The secret item stays visible only when credentials exist and secretBookshelf is on;
            // if either check fails it is removed from layout with GONE.
            if (!AppSettings.hasCredentials() || !AppConfig.secretBookshelf) {
                secretLayout.setVisibility(View.GONE);
            }

            // This check is separate from the visibility check, so a locked library switches the
            // label to the unlock text even when the item is hidden.
            if (LibrarySecretUtils.isLibraryLocked()) {
                TextView secredTextView = (TextView) findContentView(ViewIds.library_selector_menupopup_item_secret_text);
                secredTextView.setText(StringResourceIds.library_secret_unlock);
            }

            // Tapping the local-contents item dismisses this popup through a listener that holds
            // it.
            findContentView(ViewIds.library_selector_menupopup_item_local_contents).setOnClickListener(new LibrarySelectorDismissClickListener(this));
        }
    }
}
