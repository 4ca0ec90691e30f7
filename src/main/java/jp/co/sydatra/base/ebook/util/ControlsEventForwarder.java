/*
 * Adapts the account listener interface so that one kind of account event reaches an
 * AppControlManager. The AppControls payload delivered by onControlsLoaded is handed to the
 * manager, while results for login, checks, updates and machine lists are dropped.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

/**
 * 設定情報の取得が完了したら、その設定を反映する。
 * その他のイベントは何もしない。
 */
public class ControlsEventForwarder implements AccountListener {
    /**
     * Set once at construction; a null manager makes onControlsLoaded throw a
     * NullPointerException.
     */
    public final AppControlManager delegate;

    public ControlsEventForwarder(AppControlManager targetRef) {
        this.delegate = targetRef;
    }

    @Override
    public void onResult(int adminStatus, int code, String message, EventObject event) {
        // do nothing
    }

    @Override
    public void onLoginResult(boolean adminStatus, int code, String message, EventObject event) {
        // do nothing
    }

    @Override
    public void onMachinesLoaded(List<RegisteredMachine> machines, int result, String message, EventObject event) {
        // do nothing
    }

    @Override
    public void onControlsLoaded(AppControls source, EventObject event) {
        // The event object is not passed on; only the controls payload reaches the manager.
        delegate.applyAppControls(source);
    }

    @Override
    public void onCheckResult(boolean adminStatus, int code, String message, EventObject event) {
        // do nothing
    }

    @Override
    public void onUpdateResult(boolean adminStatus, int code, String message, EventObject event) {
        // do nothing
    }
}
