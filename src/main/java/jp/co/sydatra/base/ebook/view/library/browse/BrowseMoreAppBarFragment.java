/*
 * Shows the app bar of the browse-more screen: a toolbar with back navigation, a subtitle, a hit
 * count and three view-mode tabs. newInstance stores the subtitle and count in the arguments
 * Bundle. onCreateView inflates the layout and binds the view fields, and onActivityCreated then
 * fills them, so it depends on onCreateView having run first.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.browse.BrowseMoreAppBarClickListener;
import jp.co.sydatra.base.ebook.browse.BrowseMoreTabListener;

public class BrowseMoreAppBarFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and cleared on unbind; these are null before
     * binding.
     */
    public Toolbar toolbar;
    public TextView subtitle;
    public TextView hitCountText;
    public TabLayout tabLayout;

    public interface BrowseMoreAppBarListener {
        void onItemSelected(BrowseMoreFragment.ViewMode mode);
        void onNavigationClick();
    }

    public static String subTitleKey = "sub_title";
    public static String hitCountKey = "hit_count";

    public BrowseMoreAppBarListener listener;

    /**
     * Create this fragment through this factory, because onActivityCreated reads getArguments()
     * without a null check.
     */
    public static BrowseMoreAppBarFragment newInstance(String subTitle,
                                                       int hitCount) {
        Bundle args = new Bundle();
        args.putString(subTitleKey, subTitle);
        args.putInt(hitCountKey, hitCount);

        BrowseMoreAppBarFragment fragment = new BrowseMoreAppBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar.setTitle(StringResourceIds.recommendation_book_more);
        toolbar.setNavigationOnClickListener(new BrowseMoreAppBarClickListener(this));
        subtitle.setText(getArguments().getString(subTitleKey));
        setHitCount(getArguments().getInt(hitCountKey));
        // list, grid and tile tabs
        TabLayout.Tab listTab = tabLayout.newTab();
        listTab.setCustomView(LayoutRes.store_tab_list);
        tabLayout.addTab(listTab);
        TabLayout.Tab gridTab = tabLayout.newTab();
        gridTab.setCustomView(LayoutRes.store_tab_grid);
        tabLayout.addTab(gridTab);
        TabLayout.Tab tileTab = tabLayout.newTab();
        tileTab.setCustomView(LayoutRes.store_tab_tile);
        tabLayout.addTab(tileTab);
        // Registered after the three addTab calls, so the automatic selection of the first tab
        // added is not reported to the listener.
        tabLayout.addOnTabSelectedListener(new BrowseMoreTabListener(this));
    }

    /**
     * Builds prefix + number + suffix from two string resources; for example, a count of 42 puts
     * "42" between them. It does nothing while the fragment has no Context and needs hitCountText
     * to be bound.
     */
    public void setHitCount(int hitCount) {
        if (getContext() != null) {
            String text = getContext().getResources().getText(StringResourceIds.store_count_text) +
                    String.valueOf(hitCount) +
                    getContext().getResources().getText(StringResourceIds.store_count_hits);
            hitCountText.setText(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutRes.browse_more_appbar, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setListener(BrowseMoreAppBarListener listener) {
        this.listener = listener;
    }
}
