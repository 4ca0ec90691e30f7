/*
 * Toolbar navigation handler for the smart-condition app bar. A tap only posts a
 * ConditionsChangedEvent through the shared executor and leaves any reaction to that event's
 * handlers.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.bookshelf.SmartSearchFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class SmartConditionNavClickListener implements View.OnClickListener {
    public final SmartConditionAppBarFragment fragment;

    public SmartConditionNavClickListener(SmartConditionAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(new SmartSearchFragment.ConditionsChangedEvent());
    }
}
