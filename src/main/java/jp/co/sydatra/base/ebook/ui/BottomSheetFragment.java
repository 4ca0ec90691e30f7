/*
 * Base fragment that ties an activity's bottom sheet to a replaceable BottomSheetListener.
 * onActivityCreated builds a Views holder, which finds the sheet, hides the speed-dial menu and
 * registers a BottomSheetStateAdapter on the sheet's behavior, then passes the holder to the
 * subclass through initViews. Sheet events then travel from the behavior, through the adapter, to
 * the callback set with setCallback. views stays null until onActivityCreated, so collapseSheet
 * must not run before it.
 */
package jp.co.sydatra.base.ebook.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.leinardi.android.speeddial.SpeedDialView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

public abstract class BottomSheetFragment extends Fragment {
    public interface BottomSheetListener {
        void onExpanded(View v);
        void onSlide(View v, float slideOffset);
        void onHidden(View v);
        void onDragging(View v);
        void onSettling(View v);
        void onCollapsed(View v);
    }

    /**
     * No-op implementation, so a caller can override only the events it needs. As an inner class
     * it needs an enclosing fragment instance to be created.
     */
    public class EmptyBottomSheetListener implements BottomSheetListener {
        @Override public void onExpanded(View v) {}
        @Override public void onSlide(View v, float slideOffset) {}
        @Override public void onHidden(View v) {}
        @Override public void onDragging(View v) {}
        @Override public void onSettling(View v) {}
        @Override public void onCollapsed(View v) { }
    }

    public class Views {
        public View bottomSheet = null;
        /**
         * Field initializers run before the constructor body, so the speed dial is found first and
         * then hidden in the constructor. Building the holder needs getActivity() to return the
         * host.
         */
        public SpeedDialView speedDial = getActivity().findViewById(ViewIds.bottomsheet_speed_dial_menu);
        public BottomSheetBehavior behavior = null;

        @SuppressLint({"RestrictedApi"})
        public Views() {
            bottomSheet = BottomSheetFragment.this.getActivity().findViewById(ViewIds.bottomsheet);

            if (speedDial != null) speedDial.setVisibility(View.GONE);
            DrawerLayoutMenu drawer = BottomSheetFragment.this.getActivity().findViewById(ViewIds.drawer);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Setting the callback replaces any earlier one on this behavior, so only this adapter
            // receives the sheet's events.
            behavior.setBottomSheetCallback(new BottomSheetStateAdapter(this, BottomSheetFragment.this, drawer));
        }
    }

    public static final class FragmentRef {
        public final Fragment fragment;

        public FragmentRef(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    public Views views;

    public BottomSheetListener callback;

    public static BottomSheetListener getCallback(BottomSheetFragment fragment) {
        return fragment.callback;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        views = new Views();
        initViews(views);
    }

    public abstract void initViews(Views views);

    public void collapseSheet() {
        // 5 is the hidden state of the sheet
        this.views.behavior.setState(5);
        if (this.views.speedDial != null) {
            this.views.speedDial.hide();
        }
    }

    public void setCallback(BottomSheetListener callback) {
        this.callback = callback;
    }

    public void replaceContent(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(ViewIds.bottomsheet_appbar_frame, fragment);
        transaction.commit();
    }
}
