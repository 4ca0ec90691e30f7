/*
 * Turns the sheet behavior's integer state changes into calls on the fragment's current
 * BottomSheetListener, and adjusts the drawer's drag margin. The margin is set to 0 dp when the
 * sheet expands and is restored from the app's side-range setting when the sheet is hidden. The
 * listener is read through getCallback on every event, so a callback set later still receives
 * events, and a null callback is skipped.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

public class BottomSheetStateAdapter extends BottomSheetBehavior.BottomSheetCallback {
    public final BottomSheetFragment.Views views;
    public final BottomSheetFragment fragment;
    public final DrawerLayoutMenu menu;

    public BottomSheetStateAdapter(BottomSheetFragment.Views views, BottomSheetFragment fragment, DrawerLayoutMenu drawer) {
        this.views = views;
        this.fragment = fragment;
        this.menu = drawer;
    }

    @Override
    public void onStateChanged(View view, int i) {
        // States follow BottomSheetBehavior's constants: 1 dragging, 2 settling, 3 expanded, 4
        // collapsed, 5 hidden. Any other value is ignored.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            if (BottomSheetFragment.getCallback(this.fragment) != null) {
                                BottomSheetFragment.getCallback(this.fragment).onHidden(view);
                            }
                            // Restore the drawer's drag margin once the sheet is hidden
                            int sideRangeState = AppSettings.getCommonSideRange();
                            // A setting of 1 gives a 24 dp margin and 0 gives 12 dp. Any other
                            // value leaves the margin unchanged.
                            if (sideRangeState == 1) {
                                this.menu.setDragMarginDP(24);
                            } else if (sideRangeState == 0) {
                                this.menu.setDragMarginDP(12);
                            }
                        }
                    } else if (BottomSheetFragment.getCallback(this.fragment) != null) {
                        BottomSheetFragment.getCallback(this.fragment).onCollapsed(view);
                    }
                } else {
                    if (BottomSheetFragment.getCallback(this.fragment) != null) {
                        BottomSheetFragment.getCallback(this.fragment).onExpanded(view);
                    }
                    // The margin is zeroed whether or not a callback is set.
                    this.menu.setDragMarginDP(0);
                }
            } else if (BottomSheetFragment.getCallback(this.fragment) != null) {
                BottomSheetFragment.getCallback(this.fragment).onSettling(view);
            }
        } else if (BottomSheetFragment.getCallback(this.fragment) != null) {
            BottomSheetFragment.getCallback(this.fragment).onDragging(view);
        }
    }

    @Override
    public void onSlide(View view, float f) {
        if (BottomSheetFragment.getCallback(this.fragment) != null) {
            BottomSheetFragment.getCallback(this.fragment).onSlide(view, f);
        }
    }
}
