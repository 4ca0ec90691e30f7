/*
 * Reacts to a choice in a sort-order dialog. It rewrites the owning StoreListFragment's query with
 * the chosen order and reloads the list with it. It then records a rewritten query as the
 * activity's last page and replaces the app bar with a new StoreAppBarFragment. Cancelling the
 * dialog does nothing.
 */
package jp.co.sydatra.base.ebook.store.list;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.settings.listeners.StoreAppBarFragment;
import jp.co.sydatra.base.ebook.store.list.mode.OrderParamRewriter;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

import androidx.fragment.app.FragmentTransaction;

public class CartDialogListener implements BaseDialogFragment.Callback {

    public final StoreListFragment owner;

    public CartDialogListener(StoreListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, final int witch) {
        // 選択された並び順でクエリを組み替えて再読み込みする
        this.owner.loadQuery(OrderParamRewriter
                .applyOrder(this.owner.query, this.owner.loadMode, witch),
                StoreListFragment.storeType,
                this.owner.getStoreActivity().searchOption
        );
        // The activity's last page entry is overwritten, not added to. It gets a query rewritten
        // again from owner.query, owner.loadMode and the choice, read after loadQuery has already
        // run.
        StoreActivity activity = this.owner.getStoreActivity();
        activity
                .replaceLastPage(OrderParamRewriter
                                .applyOrder(this.owner.query, this.owner.loadMode,
                                        witch),
                        StoreListFragment.storeType);
        if (StoreActivity.recentUrls.size() > 0) {
            this.owner.recyclerView.getAdapter().notifyDataSetChanged();
        }

        // The app bar frame is swapped for a newly created StoreAppBarFragment, shown with the
        // fragment-open transition.
        final FragmentTransaction tran = this.owner.getFragmentManager().beginTransaction();
        tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        tran.replace(R.id.store_appbar_frame,
                FragmentFactory
                        .createFragment(StoreAppBarFragment.class));
        tran.commit();

    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {

    }
}
