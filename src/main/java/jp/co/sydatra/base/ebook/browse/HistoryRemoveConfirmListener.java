/*
 * Runs when the history-removal dialog is confirmed. It clears the browse history for the current
 * member id, then posts a RefreshAdapterEvent so the browse list can be rebuilt.
 */
package jp.co.sydatra.base.ebook.browse;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseHistoryManager;

public class HistoryRemoveConfirmListener implements DialogInterface.OnClickListener {
        public final BrowseItemClickListener parent;

        public HistoryRemoveConfirmListener(final BrowseItemClickListener browseItemClickListener) {
            parent = browseItemClickListener;
        }

        public void onClick(final DialogInterface dialogInterface, final int i) {
            // The button index is not checked, because the dialog attaches this listener only to
            // its positive button.
            BrowseHistoryManager.clearBrowseHistory(LoginInfo.getMemberId());

            SharedExecutorHolder.getSharedExecutor().post(
                    new BrowseFragment.RefreshAdapterEvent());
        }
    }
