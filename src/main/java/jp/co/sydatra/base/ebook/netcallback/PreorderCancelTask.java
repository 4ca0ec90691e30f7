/*
 * Cancels a preorder for the product id fixed at construction, through PurchaseService as a
 * SequentialTask, and passes the Boolean outcome to a ResultListener. The task reads no execute
 * parameters, because everything it needs is held in final fields.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.store.PurchaseService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class PreorderCancelTask extends SequentialTask<Void, Void, Boolean> {

    public final PurchaseService purchaseService;
    public final String productId;
    public final ResultListener listener;

    public PreorderCancelTask(PurchaseService purchaseService, SequentialTask.ExecutorType type, String productId, ResultListener listener) {
        super(type);
        this.purchaseService = purchaseService;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Void... arguments) {
        return purchaseService.cancelPreorder(productId, "");
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The listener receives the Boolean exactly as returned, with null as the second argument,
        // before the superclass hook runs.
        listener.onResult(result, null);
        super.onPostExecute(result);
    }
}
