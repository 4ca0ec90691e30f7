/*
 * Callbacks through which the LoginController flow reports its steps: start, final result with a
 * flag for whether cloud registration was started, account-check result, logout result and cloud
 * registration result. The tasks call them from their pre-execute or post-execute methods.
 */
package jp.co.sydatra.base.ebook.account;

import java.util.EventListener;
import java.util.EventObject;

public interface LoginListener extends EventListener {

    /**
     * 処理の開始
     */
    public void onStarted(EventObject event);

    /**
     * 処理の終了
     */
    public void onFinished(boolean result, boolean isbCloudSync, int statusCode, String message, EventObject event);

    /**
     * アカウントチェックの結果を通知
     */
    public void onAccountChecked(boolean result, int statusCode, String message, EventObject event);

    /**
     * ログアウト結果の通知
     * @param result				ログアウトの結果
     */
    public void onLoginDone(boolean result, EventObject event);

    /**
     * クラウドからの本の登録結果の通知
     * @param result				クラウドからの本の登録の結果
     */
    public void onCloudRegistered(boolean result, EventObject event);

};
