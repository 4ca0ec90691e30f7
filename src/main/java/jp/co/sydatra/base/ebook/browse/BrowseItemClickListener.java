/*
 * Handles a tap on a browse section according to its content kind. A history section asks for
 * confirmation before its history is cleared. A new-volume section opens its item without a title.
 * Any other section opens its item with its title, posts a BrowseItemHolder on the shared executor
 * and records its content kind in browse history.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseAdapter;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseItem;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;

public class BrowseItemClickListener implements View.OnClickListener {
        public final BrowseItem item;
        public final BrowseAdapter adapter;

        public BrowseItemClickListener(final BrowseAdapter adapter, final BrowseItem item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(final View v) {
            switch (item.content) {
                case HISTORY:
                    final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(adapter.activity);
                    dialogBuilder.setTitle(StringResourceIds.browse_history_remove_title);
                    dialogBuilder.setMessage(StringResourceIds.browse_history_remove_message);
                    // The OK handler receives this listener as its parent, and history is cleared
                    // only when OK is pressed.
                    dialogBuilder.setPositiveButton(StringResourceIds.browse_dialog_ok, new HistoryRemoveConfirmListener(this));
                    // A null listener on Cancel simply closes the dialog.
                    dialogBuilder.setNegativeButton(StringResourceIds.browse_dialog_cancel, null);
                    dialogBuilder.show();
                    break;
                case NEW_VOLUME:
                    // New volumes open without a title and are not recorded in browse history.
                    adapter.openItem(item, null);
                    SharedExecutorHolder.getSharedExecutor().post(
                            new BrowseMoreFragment.BrowseItemHolder(item));
                    break;
                default:
                    adapter.openItem(item, item.title);
                    SharedExecutorHolder.getSharedExecutor().post(
                            new BrowseMoreFragment.BrowseItemHolder(item));
                    // Only this branch records the content kind, and it stores it under the
                    // current login id.
                    BrowseHistoryStore.setBrowseHistory(LoginInfo.getLoginId(), item.content);
                    break;
            }
        }
    }
