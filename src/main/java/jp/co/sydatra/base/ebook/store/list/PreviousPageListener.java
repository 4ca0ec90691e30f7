/*
 * Moves the store's view pager back one page when the dialog's positive button is pressed;
 * cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.AlertDialog;

import androidx.viewpager.widget.ViewPager;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストア画面用ダイアログ・リスナ。<br>
 * 前のページへ移動。
 */
public class PreviousPageListener implements BaseDialogFragment.Callback {

    public final StoreActivity.StoreChromeClient host;

    /**
     * コンストラクタ。
     */
    public PreviousPageListener(StoreActivity.StoreChromeClient parent) {
        host = parent;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int index) {
        if (index == AlertDialog.BUTTON_POSITIVE) {
            final ViewPager pager = host.activity.pager;
            // No pager means nothing to move, so the step is skipped.
            if (pager != null) {
                final int pos = pager.getCurrentItem();
                // Page 0 has no predecessor; from page 3 the pager animates to page 2.
                if (pos > 0 && host.activity.pagerAdapter.getCount() > 0) {
                    host.activity.pager.setCurrentItem(pos - 1, true);
                }
            }
        }
    }

    /**
     * Cancel leaves the current page unchanged.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }

}
