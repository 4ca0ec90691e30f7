package host.net;

import jp.co.sydatra.base.ebook.net.store.PurchaseService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for hbnet's billing call PurchaseService.cancelPreorder: nothing is bought on this
 * machine, so there is no pre-order to cancel.
 */
@Implements(PurchaseService.class)
public class ShadowPurchaseService {
    @Implementation
    protected boolean cancelPreorder(String itemId, String cancelReason) {
        return false;
    }
}
