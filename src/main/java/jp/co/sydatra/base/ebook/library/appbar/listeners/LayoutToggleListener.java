/*
 * Floating-button handler that flips the cloud library between layout modes 0 and 1 and swaps the
 * icon to show the other layout.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.co.sydatra.base.ebook.DrawableIds;

public class LayoutToggleListener implements View.OnClickListener {

    public final CloudLibraryFragment fragment;

    public LayoutToggleListener(CloudLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View button) {

        // Mode 0 becomes 1 with the grid icon, and 1 becomes 0 with the list icon. Any other mode
        // is left unchanged, but the button still spins below.
        switch (CloudLibraryFragment.getLayoutMode(this.fragment)) {
            case 0:
                CloudLibraryFragment.applyLayoutMode(this.fragment, 1);
                ((FloatingActionButton) button).setImageResource(DrawableIds.layout_grid);
                break;
            case 1:
                CloudLibraryFragment.applyLayoutMode(this.fragment, 0);
                ((FloatingActionButton) button).setImageResource(DrawableIds.layout_list);
                break;
        }

        // Disabling the button blocks repeat taps while the 360-degree flip runs; the animation
        // listener receives the button for when the animation ends.
        button.setEnabled(false);
        button.animate().rotationYBy(360).setListener(new LayoutToggleAnimationListener(this, button));

    }

}
