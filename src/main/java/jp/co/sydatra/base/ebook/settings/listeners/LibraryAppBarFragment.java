/*
 * Builds the library-screen app bar. onCreateView inflates the store app bar layout, and
 * onActivityCreated then wires the toolbar navigation, cart, search and overflow buttons to this
 * package's listeners and adds main and sub floating buttons that post library and recommend
 * events. Each listener keeps this fragment and reaches the store activity through it. onResume
 * reloads the menu-icon badge every time the fragment comes back to the front.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.content.ContextCompat;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;

public class LibraryAppBarFragment extends BaseStoreFragment {

    @Override
    public void onResume() {
        super.onResume();

        //update menu icon badge
        View badge = getView()
                .findViewById(ViewIds.store_notification_badge);
        // The badge goes to whichever loader matches its view type; a view of any other type, or
        // no view at all, is skipped because instanceof is false for null.
        if (badge instanceof ImageView) {
            getStoreActivity().loadImageView(getContext(), TooltipManager.IconTooltipKey.MENU_ICON, (ImageView) badge);

        } else if (badge instanceof FrameLayout) {
            getStoreActivity().loadFrameImage(getContext(), TooltipManager.IconTooltipKey.MENU_ICON, (FrameLayout) badge);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an inflated view there is nothing to wire, so setup stops before any
        // findViewById call.
        if(getView() == null) {
            return;
        }
        Toolbar toolbar = getView().findViewById(ViewIds.appbar_toolbar);
        toolbar.setTitle(StringResourceIds.store);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        tintStatusBar(ContextCompat.getColor(getContext(), ColorRes.appcolor));
        getView()
                .findViewById(ViewIds.store_button_cart)
                .setOnClickListener(new CartClickListener(this));
        getView()
                .findViewById(ViewIds.store_button_search)
                .setOnClickListener(new SearchClickListener(this));
        getView()
                .findViewById(ViewIds.store_button_overflow)
                .setOnClickListener(new OverflowClickListener(this));

        FloatingActionButton fab = addFloatingButton(
                ViewIds.store_fab_main,
                ScreenSelectionManager.ScreenType.LIBRARY.resId(),
                new LibraryFabListener(this)
        );
        fab.setBackgroundTintList(
                ColorStateList.valueOf(
                        ContextCompat.getColor(
                                getActivity(),
                                ColorRes.main
                        )
                )
        );
        // Hiding and then showing the newly added button replays its show animation; the sub
        // button below gets the same treatment.
        fab.hide();
        fab.show();

        FloatingActionButton sub = addFloatingButton(
                ViewIds.store_fab_sub,
                ScreenSelectionManager.ScreenType.BROWSE.resId(),
                new RecommendFabListener(this)
        );

        // The icon is wrapped so the white tint is applied to the wrapped drawable, which then
        // replaces the button's original image.
        Drawable drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(sub.getDrawable());
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), ColorRes.white));
        sub.setImageDrawable(drawable);
        sub.setBackgroundTintList(
                ColorStateList.valueOf(
                        ContextCompat.getColor(
                                getActivity(),
                                ColorRes.sub
                        )
                )
        );

        sub.hide();
        sub.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout parameters from the XML are not resolved
        // against container.
        return inflater.inflate(
                LayoutRes.store_appbar_main,
                null
        );
    }
}
