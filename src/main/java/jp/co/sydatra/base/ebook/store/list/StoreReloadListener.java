/*
 * Login-result listener that reloads the store in the given activity after every login result,
 * whether it succeeded or not; status, message and event are not examined.
 */
package jp.co.sydatra.base.ebook.store.list;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.listeners.EmptyRegisteredMachineListener;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class StoreReloadListener extends EmptyRegisteredMachineListener {

    public final StoreActivity activity;

    public StoreReloadListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean success, int status, String message, EventObject event) {
        this.activity.reloadStore();
    }

}
