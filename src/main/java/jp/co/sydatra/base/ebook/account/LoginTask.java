/*
 * Logs in with the constructor's member ID and password in the background, records them in
 * LoginInfo, and turns the outcome into a LoginController.LoginResult. On the UI thread, a
 * successful login with a non-empty target continues into cloud registration. Every other case
 * posts a fixed message to the content manager instead. The listener then receives onFinished,
 * where success means status 0, together with whether registration was started.
 */
package jp.co.sydatra.base.ebook.account;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.LoginInfo;

public class LoginTask extends AsyncTask<String, Void, LoginController.LoginResult> {
    public final LoginController controller;

    public final String memberId;
    public final String password;
    public final String target;

    public LoginTask(LoginController controller, String memberId, String password, String target) {
        super();

        this.controller = controller;
        this.memberId = memberId;
        this.password = password;
        this.target = target;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public LoginController.LoginResult doInBackground(String... params) {
        LoginService service = new LoginService();
        // The execute arguments are ignored; the member ID and password come from the fields.
        boolean result = service.login(memberId, password, true, null);

        // Token and extra are set even when the login fails, so a later AccountCheckTask sees them
        // filled in whenever these values are non-empty.
        LoginInfo.setToken(memberId);
        LoginInfo.setExtra(password);

        LoginController.LoginResult loginResult = controller.new LoginResult();
        if(result) {
            loginResult.setStatusCode(0);
        } else {
            // On failure, the status and message are read back from the service after its login
            // call.
            loginResult.setStatusCode(service.getStatusCode());
            loginResult.setMessage(service.getMessage());
        }

        return loginResult;
    }

    @Override
    public void onPostExecute(LoginController.LoginResult result) {

        boolean isbRegister = false;
        // クラウドへの登録処理
        if (target != null && target.length() > 0 && result.getStatusCode() == 0) {
            LoginController.registerCloudBookFor(controller, target);
            isbRegister = true;
        } else {
            EbookApplication.getContentManager().sendMessage(15);
        }

        if(LoginController.getListener(controller) != null) {
            LoginController.getListener(controller).onFinished(
                    result.getStatusCode() == 0, isbRegister,
                    result.getStatusCode(), result.getMessage(), null);
        }
    }

}
