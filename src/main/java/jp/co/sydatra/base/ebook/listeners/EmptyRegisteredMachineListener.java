/*
 * Gives the six AccountListener callbacks empty bodies, so a caller can subclass it and override
 * only the account, machine or control results it needs.
 */
package jp.co.sydatra.base.ebook.listeners;

import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

/**
 * AccountListenerのオブジェクト作成を簡便化するための空のリスナー
 */
public class EmptyRegisteredMachineListener implements AccountListener {
    @Override
    public void onMachinesLoaded(List<RegisteredMachine> machines, int actionid, String message, EventObject event) {

    }

    @Override
    public void onResult(int result, int actionid, String message, EventObject event) {

    }

    /**
     * Unlike the other callbacks, this one carries no action id or message, only the control flags
     * and the event.
     */
    @Override
    public void onControlsLoaded(AppControls controlflags, EventObject event) {

    }

    @Override
    public void onCheckResult(boolean flag, int actionid, String message, EventObject event) {

    }

    /**
     * Login, check and update results each arrive as a boolean on their own callback, and all
     * three are ignored here.
     */
    @Override
    public void onLoginResult(boolean flag, int actionid, String message, EventObject event) {

    }

    @Override
    public void onUpdateResult(boolean flag, int actionid, String message, EventObject event) {

    }
}
