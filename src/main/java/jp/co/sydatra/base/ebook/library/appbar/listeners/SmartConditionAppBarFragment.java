/*
 * App bar for editing smart-search conditions, tied to the fragment shown in library_main_frame.
 * Once the activity is ready, it takes the toolbar title from that fragment's title argument,
 * wires the navigation icon to post a ConditionsChangedEvent, tints the status bar and adds a save
 * button. The save button is shown only while the main fragment reports conditions: first from
 * hasConditions at setup, then from each HasConditionsEvent.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.greenrobot.eventbus.Subscribe;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.SmartSearchFragment;

public class SmartConditionAppBarFragment extends LibraryAppBarBaseFragment {

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so root layout parameters in the XML are not applied at this
        // point.
        return inflater.inflate(LayoutRes.library_appbar_smartcondition, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a view there is no toolbar or button to set up.
        if (getView() == null) {
            return;
        }
        // Falls back to an empty title when the main frame holds no fragment or its arguments lack
        // a title.
        String title = "";
        Fragment f = getFragmentManager().findFragmentById(ViewIds.library_main_frame);
        if (f != null && f.getArguments().containsKey("title")) {
            title = f.getArguments().getString("title");
        }
        Toolbar toolbar = getView().findViewById(ViewIds.appbar_toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new SmartConditionNavClickListener(this));
        tintStatusBar(ContextCompat.getColor(getContext(), ColorRes.appcolor));

        FloatingActionButton fabMain = addFloatingButton(
                ViewIds.library_fab_main, DrawableIds.save_smart, new SmartConditionFabClickListener(this));
        fabMain.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), ColorRes.main)));

        // The secondary button is always hidden on this bar.
        FloatingActionButton fabSub = findFloatingButton(ViewIds.library_fab_sub);
        fabSub.hide();

        // When the main frame holds another fragment type, the save button stays as
        // addFloatingButton left it.
        if (f instanceof SmartSearchFragment) {
            if (((SmartSearchFragment) f).hasConditions()) {
                // Hiding and then showing leaves the button visible.
                fabMain.hide();
                fabMain.show();
            } else {
                fabMain.hide();
            }
        }
    }

    @Subscribe
    public void onSmartConditionEdited(SmartSearchFragment.HasConditionsEvent event) {
        if (event.hasConditions) {
            findFloatingButton(ViewIds.library_fab_main).show();
            return;
        }
        findFloatingButton(ViewIds.library_fab_main).hide();
    }
}
