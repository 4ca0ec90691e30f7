/*
 * App bar for the cloud library screen. It wires the toolbar, tabs, search field and floating
 * button, and keeps the layout mode in sync with the cloud pager's adapter. Separate listener
 * classes reach its state through the static helpers, which forward to the instance members.
 * Search alternates between two states: an open text field with a clear button, or a lone search
 * button. Queries leave as SearchQueryEvent objects that those listeners post to the shared
 * executor. The pager is looked up in the activity, not in this fragment's view.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.library.cloudlist.CloudShelfFragment;

public class CloudLibraryFragment extends LibraryAppBarBaseFragment {

    /**
     * Holds 0 or 1 as flipped by LayoutToggleListener; it is reapplied to the pager adapter in
     * every onActivityCreated.
     */
    public int layoutMode = 0;
    public ImageView clearButton;
    public ImageView searchButton;
    public EditText searchEdit;

    public static void applyLayoutMode(CloudLibraryFragment fragment, int layoutMode) {
        fragment.setLayoutMode(layoutMode);
    }

    public static int getLayoutMode(CloudLibraryFragment fragment) {
        return fragment.layoutMode;
    }

    public final void setLayoutMode(int mode) {
        // The pager must already hold a CloudPagerAdapter; otherwise the cast or the setSortOrder
        // call throws.
        CloudShelfFragment.CloudPagerAdapter adapter = ((CloudShelfFragment.CloudPagerAdapter) ((ViewPager) this.getActivity().findViewById(ViewIds.library_cloud_pager)).getAdapter());
        adapter.setSortOrder(mode);
        // The field is stored after the adapter call, so if that call throws, the remembered mode
        // stays unchanged.
        this.layoutMode = mode;
    }

    public static EditText getSearchEdit(CloudLibraryFragment fragment) {
        return fragment.searchEdit;
    }

    public static void setSearchVisible(CloudLibraryFragment fragment, boolean visible) {
        fragment.updateSearchVisibility(visible);
    }

    /**
     * Requires onActivityCreated to have bound the three views first; before that the fields are
     * null.
     */
    public final void updateSearchVisibility(boolean visible) {
        if(visible) {
            searchEdit.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
        } else {
            searchEdit.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Without a view, nothing is wired and the stored layout mode is not pushed to the
        // adapter.
        if(view == null) {
            return;
        }

        Toolbar toolbar = view.findViewById(ViewIds.appbar_toolbar);
        toolbar.setNavigationOnClickListener(new CloudBackClickListener(this));

        tintStatusBar(androidx.core.content.ContextCompat.getColor(this.getActivity(), ColorRes.appcolor));

        final ViewPager pager = (ViewPager) getActivity().findViewById(ViewIds.library_cloud_pager);

        TabLayout tabs = view.findViewById(ViewIds.library_cloud_tabs);
        // The tabs follow the pager's pages and selection.
        tabs.setupWithViewPager(pager);

        this.searchEdit = view.findViewById(ViewIds.library_cloud_edit_search);
        this.clearButton = view.findViewById(ViewIds.btn_text_clear);
        this.searchButton = view.findViewById(ViewIds.library_button_cloud_search);

        // One input manager is shared by the open-search and editor listeners to show and hide the
        // keyboard.
        final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        this.searchButton.setOnClickListener(new SearchFocusListener(this, inputManager));
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this, inputManager));
        this.clearButton.setOnClickListener(new SearchClearListener(this));
        FloatingActionButton fab = this.addFloatingButton(ViewIds.library_fab_main, DrawableIds.layout_list, new LayoutToggleListener(this));
        fab.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this.getActivity(), ColorRes.main)));
        fab.hide();
        fab.show();

        // Only the main floating button is used on this screen.
        this.findFloatingButton(ViewIds.library_fab_sub).hide();

        // Pushes the stored mode into the pager adapter, so a recreated app bar keeps the last
        // chosen layout.
        this.setLayoutMode(this.layoutMode);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.library_appbar_cloud, container, false);
    }

    /**
     * Carries one search string; the clear button posts an empty string.
     */
    public static class SearchQueryEvent {
        public final String query;

        public SearchQueryEvent(String query) {
            this.query = query;
        }
    }
}
