/*
 * Loads the list of machines registered to an account in the background, using the member ID and
 * password fixed when the task is built. The machines go to onMachinesLoaded with the service
 * status and message.
 */
package jp.co.sydatra.base.ebook.account;

import java.util.Arrays;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * 登録端末一覧取得のバックグラウンド実行
 */
public class MachineListTask extends SequentialTask<Void, Void, NetRegisteredMachineList> {

    public final LoginService loginService;
    /**
     * These are captured at construction, so later changes to the stored credentials do not affect
     * a task that already exists.
     */
    public final String memberId;
    public final String password;
    public final AccountListener listener;

    public MachineListTask(LoginService loginService, ExecutorType type, String memberId, String password, AccountListener listener) {
        super(type);
        this.loginService = loginService;
        this.memberId = memberId;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public NetRegisteredMachineList doInBackground(Void... params) {
        return loginService.getRegisteredMachines(memberId, password);
    }

    @Override
    public void onPostExecute(NetRegisteredMachineList result) {
        // Arrays.asList gives a fixed-size list backed by the result's machine array, so listeners
        // cannot add or remove entries.
        listener.onMachinesLoaded(Arrays.asList(result.getMachineArray()), result.getStatus(), result.getMessage(), null);
        super.onPostExecute(result);
    }
}
