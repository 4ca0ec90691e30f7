/*
 * On every login result, whether or not it succeeded, copies the assertion id currently held by
 * the LoginService into the StoreActivity. No other field of the result is used.
 */
package jp.co.sydatra.base.ebook.store.list;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.listeners.EmptyRegisteredMachineListener;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class LoginEventHandler extends EmptyRegisteredMachineListener {

    public final StoreActivity activity;
    public final LoginService loginService;

    public LoginEventHandler(StoreActivity activity, LoginService loginService) {
        super();
        this.activity = activity;
        this.loginService = loginService;
    }

    @Override
    public void onLoginResult(boolean succeed, int resultCode, String message, EventObject obj) {
        StoreActivity.setAssertionId(this.activity, this.loginService.getAssertionId());
    }
}
