/*
 * Starts and chains the login steps for a book, each as a separate AsyncTask that holds this
 * controller and calls back into it. login runs an account check when a member ID is given;
 * otherwise it goes straight to cloud registration. From there AccountCheckTask, LogoutTask and
 * LoginTask pick the next step through the static helpers, so one call can lead through check,
 * logout, re-login and registration. Progress goes to the single listener set here.
 */
package jp.co.sydatra.base.ebook.account;

public class LoginController {

    /**
     * The tasks read this through getListener and skip their callbacks when it is null.
     */
    public LoginListener listener = null;
    public static LoginListener getListener(LoginController controller) {
        return controller.listener;
    }

    public LoginController() {
        super();
    }

    /**
     * This is an inner, non-static class, so it is created as controller.new LoginResult();
     * statusCode 0 means success, and message stays null in that case.
     */
    public class LoginResult {
        public int statusCode;
        public String message;

        public LoginResult() {
            // empty
        }

        public void setStatusCode(int code) {
            statusCode = code;
        }
        public int getStatusCode() {
            return statusCode;
        }
        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * ログイン
     */
    public void login(String memberId, String bookId) {

        // ログイン開始
        if (memberId != null && memberId.length() > 0) {
            checkAccount(memberId, bookId);
        } else {
            registerCloudBook(bookId);
        }
    }

    public void loginWithoutBook(String memberId) {
        // An empty book ID makes a successful, matching check end with onFinished instead of cloud
        // registration.
        checkAccount(memberId, "");
    }

    /**
     * アカウントの有効性をチェック
     */
    public final void checkAccount(String memberId, String bookId) {
        new AccountCheckTask(this, memberId, bookId).execute(memberId);
    }
    public static void restartLogin(LoginController controller, String memberId, String password, String target) {
        controller.startLogin(memberId, password, target);
    }
    public static void logoutFor(LoginController controller, String memberId, String password, String target) {
        controller.logout(memberId, password, target);
    }
    /**
     * 認証トークンを更新してログイン
     */
    public final void startLogin(String memberId, String password, String target) {
        new LoginTask(this, memberId, password, target).execute(memberId, password);
    }
    /**
     * ログアウトする
     */
    public final void logout(String memberId, String password, String bookId) {
        // bookId is passed on so that LogoutTask can restart login for the same book after a
        // successful logout.
        new LogoutTask(this, memberId, password, bookId).execute(memberId, password);
    }
    /**
     * クラウドから本を登録する
     */
    public final void registerCloudBook(String bookId) {
        new CloudRegistTask(this, bookId).execute(bookId);
    }
    public static void registerCloudBookFor(LoginController controller, String bookId) {
        controller.registerCloudBook(bookId);
    }
}
