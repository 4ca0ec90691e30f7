/*
 * Callbacks through which the account tasks report back: AccountTask calls onLoginResult,
 * ControlsTask onControlsLoaded, MachineListTask onMachinesLoaded and SavedLoginCheckTask
 * onResult. Each of them passes the service status and message where there is one, and a null
 * source.
 */
package jp.co.sydatra.base.ebook.account;

import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

/**
 * アカウントリスナ
 */
public interface AccountListener extends EventListener {

    // 結果
    void onResult(int nResult, int status, String message, EventObject source);

    // マシン一覧読み込み
    void onMachinesLoaded(List<RegisteredMachine> list, int status, String message, EventObject source);

    // 起動制御
    void onControlsLoaded(AppControls controls, EventObject source);

    void onCheckResult(boolean success, int status, String message, EventObject source);

    // ログイン
    void onLoginResult(boolean success, int status, String message, EventObject source);

    void onUpdateResult(boolean success, int status, String message, EventObject source);
}
