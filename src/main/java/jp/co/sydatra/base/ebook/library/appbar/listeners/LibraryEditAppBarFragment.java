/*
 * App bar shown while the library is in edit mode. Its view is inflated from library_appbar_edit.
 * Once the activity exists, it titles and tints the toolbar, tints the status bar white, wires the
 * navigation and clear-selection buttons, and hides both floating buttons. EventBus subscriptions
 * to the shelf and book selection counts show the speed-dial menu while anything is selected,
 * after the main-frame fragment refreshes it, and hide it at zero. A top-bar switch request only
 * records the requested type.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseActivity;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class LibraryEditAppBarFragment extends LibraryAppBarBaseFragment {
    /**
     * Last top bar type received through onSwitchTopBarRequest; it is null until the first request
     * arrives.
     */
    public LibraryBaseActivity.TopBarType topBar;

    @org.greenrobot.eventbus.Subscribe
    public void onLibraryShelfSelectionEvent(LibraryBaseFragment.ShelfCountEvent event) {
        // A count of 1 or more refreshes the main-frame menu and then shows the speed dial. A
        // count of 0 or less only hides it, with no refresh.
        if (event.count > 0) {
            refreshMainFrame();
            findSpeedDial(ViewIds.library_speed_dial_menu).show();
        } else {
            findSpeedDial(ViewIds.library_speed_dial_menu).hide();
        }
    }
    @org.greenrobot.eventbus.Subscribe
    public void onLibraryBookSelectionEvent(LibraryBaseFragment.BookCountEvent event) {
        // Same rule as for shelves, applied to the book selection count.
        if (event.count > 0) {
            refreshMainFrame();
            findSpeedDial(ViewIds.library_speed_dial_menu).show();
        } else {
            findSpeedDial(ViewIds.library_speed_dial_menu).hide();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onSwitchTopBarRequest(LibraryActivity.SwitchTopBarRequest request) {
        this.topBar = request.topBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout_ attributes on its root are not
        // resolved against container.
        return inflater.inflate(LayoutRes.library_appbar_edit, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no getView() view there is nothing to wire up, so the toolbar, status bar and buttons
        // stay untouched.
        if (getView() == null) {
            return;
        }

        Toolbar toolbar = (Toolbar) getView().findViewById(ViewIds.appbar_toolbar);
        toolbar.setTitle(StringResourceIds.library_mode_edit);
        Drawable icon = toolbar.getNavigationIcon();
        // The layout's navigation icon is replaced by a version tinted with gray6.
        icon = TintUtils.tintDrawable(icon, androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.gray6));
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(new EditNavigationClickListener(this));

        int color = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.white);
        tintStatusBar(color);

        getView().findViewById(ViewIds.library_button_clear_selection).setOnClickListener(new ClearSelectionClickListener(this));

        findFloatingButton(ViewIds.library_fab_main).hide();
        findFloatingButton(ViewIds.library_fab_sub).hide();
    }

    /**
     * Does nothing unless library_main_frame holds a LibraryBaseFragment; instanceof is also false
     * when the lookup finds no fragment.
     */
    public final void refreshMainFrame() {
        androidx.fragment.app.Fragment frame = getFragmentManager().findFragmentById(ViewIds.library_main_frame);
        if (frame instanceof LibraryBaseFragment) {
            ((LibraryBaseFragment) frame).refreshSpeedDialMenu();
        }
    }

}
