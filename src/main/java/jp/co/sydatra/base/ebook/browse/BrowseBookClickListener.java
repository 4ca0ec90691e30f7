/*
 * Turns a tap on a browse book entry into a BrowseItemSelectEvent for the tapped book and posts it
 * to the shared executor, so the selection is handled wherever that event is delivered.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseBookAdapter;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseHistoryManager;

public class BrowseBookClickListener implements View.OnClickListener {
    public final BookSummary fragment;
    public final BrowseBookAdapter adapter;

    public BrowseBookClickListener(BrowseBookAdapter adapter, BookSummary fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // The adapter's browseItem is read when the click happens, not when this listener was
        // built.
        switch (adapter.browseItem.content) {
            case HISTORY:
                // For history entries the content comes from BrowseHistoryManager for the
                // logged-in member id and the tapped book, instead of from the item's own content
                // field.
                SharedExecutorHolder.getSharedExecutor().post(
                        new BrowseFragment.BrowseItemSelectEvent(fragment,
                                adapter.browseItem,
                                BrowseHistoryManager.getBrowseContent(LoginInfo.getMemberId(), fragment)));
                break;
            default:
                SharedExecutorHolder.getSharedExecutor().post(
                        new BrowseFragment.BrowseItemSelectEvent(fragment,
                                adapter.browseItem, adapter.browseItem.content));
                break;
        }
    }
}
