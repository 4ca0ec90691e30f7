/*
 * Save-button handler for the smart-condition app bar: it looks up the fragment in
 * library_main_frame and asks it to save its condition.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.SmartSearchFragment;

public class SmartConditionFabClickListener implements View.OnClickListener {
    public final SmartConditionAppBarFragment fragment;

    public SmartConditionFabClickListener(SmartConditionAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Fragment f = this.fragment.getFragmentManager().findFragmentById(ViewIds.library_main_frame);
        // Any other fragment type, or an empty frame, makes the tap do nothing.
        if (f instanceof SmartSearchFragment) {
            ((SmartSearchFragment) f).saveCondition();
        }
    }
}
