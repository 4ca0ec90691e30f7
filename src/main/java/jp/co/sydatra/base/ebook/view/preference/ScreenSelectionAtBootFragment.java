/*
 * Lets the user pick which screen opens at start-up from a list with one row per ScreenType.
 * onActivityCreated loads the current choice for the stored login ID, and the row whose type
 * matches screenType shows a selected marker. The item click listener changes screenType and
 * refreshes the list through the static accessors. listView is filled by the generated ButterKnife
 * binding during onCreateView.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.settings.ScreenSelectionItemClickListener;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager.ScreenType;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

public class ScreenSelectionAtBootFragment extends Fragment {

    public class ScreenItem {
        public ScreenType screenType;
    }

    private class ScreenSelectionAdapter extends ArrayAdapter<ScreenItem> {

        public ScreenSelectionAdapter(Context context, List<ScreenItem> objects) {
            // Passes 0 as the layout resource because getView inflates its own row layout.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a row is inflated only when none is offered.
            if (convertView == null) {
                convertView = View.inflate(getContext(), LayoutRes.preference_other_screen_selection_item, null);
            }

            final ScreenItem screenItem = getItem(position);

            if (screenItem != null) {
                ((TintableImageView)convertView.findViewById(ViewIds.preference_other_select_screen_icon)).setTintColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.text_primary));
                ((TintableImageView) convertView.findViewById(ViewIds.preference_other_select_screen_icon)).setImageResource(screenItem.screenType.resId());
                ((TextView) convertView.findViewById(ViewIds.preference_other_select_screen_title)).setText(screenItem.screenType.titleId());
                ((TextView) convertView.findViewById(ViewIds.preference_other_select_screen_description)).setText(screenItem.screenType.descriptionId());
                View selectedView = convertView.findViewById(ViewIds.preference_other_select_screen_selected);
                // Only the row matching the fragment's screenType shows the marker. INVISIBLE
                // rather than GONE keeps the marker's space, so selected and unselected rows line
                // up.
                selectedView.setVisibility(screenItem.screenType == screenType ? View.VISIBLE : View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Default used until onActivityCreated replaces it with the stored choice.
     */
    public ScreenType screenType = ScreenType.BROWSE;
    public ArrayAdapter<ScreenItem> adapter;

    public ListView listView;

    // Accessors used by the item click listener
    public static ScreenType getScreenType(ScreenSelectionAtBootFragment fragment) {
        return fragment.screenType;
    }

    public static ArrayAdapter getAdapter(ScreenSelectionAtBootFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Returns the type it set, so a caller can use the assigned value directly.
     */
    public static ScreenType setScreenType(ScreenSelectionAtBootFragment fragment, ScreenType type) {
        fragment.screenType = type;
        return type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.preference_other_select_screen_at_boot, null);
        // Fills listView, which onActivityCreated needs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String loginId = AppSettings.loadCredentials().get("loginId");
        screenType = ScreenSelectionManager.getScreenType(loginId);

        adapter = new ScreenSelectionAdapter(getActivity(), createScreenItems());
        listView.setAdapter(adapter);
        // The listener receives this fragment so it can reach screenType and the adapter through
        // the static accessors.
        listView.setOnItemClickListener(new ScreenSelectionItemClickListener(this));
    }

    public final ArrayList<ScreenItem> createScreenItems() {
        ArrayList<ScreenItem> screenItems = new ArrayList<>();
        // One row is made per enum value in declaration order, so a row's position equals its
        // type's ordinal.
        for (ScreenType screenType : ScreenType.values()) {
            ScreenItem screenItem = new ScreenItem();
            screenItem.screenType = screenType;
            screenItems.add(screenItem);
        }
        return screenItems;
    }

}
