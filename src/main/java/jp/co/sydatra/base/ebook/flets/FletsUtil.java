/*
 * Drives a multi-step purchase paid through the user's network carrier line. A purchase session is
 * reserved, then payment and authentication are started and posted to URLs the server returns; the
 * charge is then confirmed and a purchase-history entry is registered, either as success or as
 * failure. Each network step builds a form body with appendParam and urlEncode, posts it through
 * ContentFetcher, and leaves its outcome in the shared fields statusCode, errorMessage and
 * errorCode. Callers read those fields right after the step returns, so overlapping flows on one
 * instance overwrite each other's status. runPurchase and chargeAndRegister chain the steps and
 * turn the first failure into a FletsException and then a Result; the AsyncTask wrappers run them
 * off the main thread behind a progress dialog and report through Callback.
 */
package jp.co.sydatra.base.ebook.flets;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.NetworkUtils;

/**
 * FLETS 回線を利用した決済処理
 *
 * 購入の事前処理:
 *   予約 → startPayment → requestPayment → startAuth → requestAuth
 *
 * 決済確定:
 *   startCharge → definitePayment → registerPurchaseHistory
 *
 * 失敗時・取り消し時は registerPurchaseHistory を失敗として単独で実行する
 */
public class FletsUtil {

    /**
     * Outcome handed to Callback. runPurchase fills success and sessionId, puts the payment token
     * in requestId, and sets retryable only for server code 2026. errorText holds text ready for
     * display, taken either from getDisplayMessage or from errorMessage(int).
     */
    public static class Result {
        public boolean success;
        public String errorText;
        public String requestId;
        public String sessionId;
        public ArrayList<String> reservedItems = null;
        public boolean retryable;

        public String getErrorText() {
            return errorText;
        }

        public void setRetryable(boolean bool) {
            this.retryable = bool;
        }

        public String getSessionId() {
            return sessionId;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isRetryable() {
            return retryable;
        }

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

    }

    /**
     * Parsed reply of the status query made by getRequestState. code is the request-level status,
     * which pollState reads as 0 for a usable answer and 1 for an abnormal reply. state is the
     * server's process status and message its process message.
     */
    private class RequestState {
        public int code;
        public String message;
        public int state;

        public void setState(int state) {
            this.state = state;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Outcome of pollState. The String field holds the message text and the int field named
     * message holds the outcome code. getCode and setCode work on the int; getMessage and
     * setMessage work on the String. state carries the last process status. Outcome codes set by
     * pollState are 0 success, 1 abnormal or other failure, 2 timeout and 3 cannot continue.
     */
    private class PollResult {
        public String code;
        public int message;
        public int state;

        public void setMessage(String message) {
            this.code = message;
        }

        public void setCode(int code) {
            this.message = code;
        }

        public int getCode() {
            return message;
        }

        public String getMessage() {
            return code;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Each background task calls one of these on the UI thread once its work ends. CheckTask calls
     * onCheckResult, PreprocessTask calls onPreprocessResult, ExecuteTask calls onPaymentResult,
     * and AuthTask calls onComplete without passing its Result.
     */
    public interface Callback {
        public void onComplete();

        public void onCheckResult(int code);

        public void onPreprocessResult(Result result);

        public void onPaymentResult(Result result);
    }

    /**
     * Carries which step failed, a numeric code and detail text so that runPurchase and
     * chargeAndRegister can jump to one catch block. The code is statusCode for most steps, or the
     * server result code parsed from errorCode (9999 when empty) for requestPayment, requestAuth
     * and definitePayment.
     */
    public static class FletsException extends Exception {
        public static enum ErrorType {
            FLETS_RESERVE_PURCHASE,
            FLETS_START_PAYMENT,
            FLETS_REQUEST_PAYMENT,
            FLETS_START_AUTH,
            FLETS_REQUEST_AUTH,
            FLETS_START_CHARGE,
            FLETS_DIFINITE_CHARGE,
            FLETS_REGSIT_HISTORY
        }

        public ErrorType errorType;
        public int code;
        public String detail;

        public FletsException(ErrorType errorType, int code, String detail) {
            this.errorType = errorType;
            this.code = code;
            this.detail = detail;
        }

        /**
         * A non-empty detail always wins. Without one, code 0 gives the fixed success word and
         * code 1 the fixed error word, and any other code gives an empty string. For example,
         * detail null with code 1 returns the error word, while detail null with code 902 returns
         * "".
         */
        public String getDisplayMessage() {
            if (detail != null && detail.length() > 0) {
                return detail;
            }

            switch (code) {
                case 0:
                    return "成功";
                case 1:
                    return "エラー";
                default:
                    return "";
            }
        }

        public ErrorType getErrorType() {
            return errorType;
        }

        public int getCode() {
            return code;
        }
    }

    // 各ステートが返す時の内部クラス

    public static class PaymentRequest {

        /**
         * Endpoint that requestPayment, requestAuth or definitePayment posts to. It comes from the
         * previous step's response rather than from buildUrl or accountUrl.
         */
        public String url;

        /**
         * Payment token from startPayment. runPurchase sends it to startAuth under the orderNumber
         * key and returns it as Result.requestId.
         */
        public String token;

        /**
         * Form fields posted as-is. Keys are appended raw and values are URL-encoded; HashMap
         * iteration fixes no order. The post methods iterate this map directly, so it must be
         * non-null there.
         */
        public HashMap<String, String> params;

        public void setParams(HashMap<String, String> params) {
            this.params = params;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getToken() {
            return token;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }


    // 各ステート処理用変数

    public int statusCode;
    /**
     * Together with statusCode, holds the outcome of the latest step. resetStatus sets them to 0
     * and "", isOnline sets 902 with a network error text, and each response overwrites them.
     * runPurchase and chargeAndRegister copy both into FletsException.
     */
    public String errorMessage;

    /**
     * Server result code string, written only by requestPayment, requestAuth and definitePayment.
     * resetStatus does not clear it, so it keeps the value from the last of those calls.
     * runPurchase and chargeAndRegister parse it to int, falling back to 9999 when it is null or
     * empty.
     */
    public String errorCode;

    /**
     * Static alias of loadString, used by the tasks for their dialog texts.
     */
    public static String getStringRes(int id) {
        return loadString(id);
    }

    /**
     * Reachability check for the line area. Area 1 and area 2 each probe their own image URL, and
     * any other value returns false without touching the network. The request runs with a 5000
     * timeout setting and counts as reachable only when HttpClient.request returns 0. It blocks,
     * so it runs inside CheckTask.
     */
    public boolean pingCarrier(int areaType) {
        String url = null;
        switch (areaType) {
            case 1: {
                // [FLETS-EAST]
                url = "https://guide.flets-east.jp/ngn-web/img/ci_east.gif";
                break;
            }
            case 2: {
                // [FLETS-WEST]
                url = "https://guide.flets-west.jp/ngn-web/img/ci_west.gif";
                break;
            }
            default:
                return false;
        }

        HttpClient clt = new HttpClient();
        clt.setTimeout(5000);
        int rc = clt.request(url, "", 1);

        return (rc == 0);
    }

    /**
     * 決済処理リクエスト
     */
    public final boolean requestPayment(PaymentRequest payinfo) {

        // Clears statusCode and errorMessage so a failure left by an earlier step does not leak
        // into this one; errorCode is not cleared here.
        resetStatus();

        if (!isOnline()) {
            return false;
        }

        PaymentResponse result = new PaymentResponse();

        ContentFetcher f = new ContentFetcher();

        HashMap<String, String> params = payinfo.getParams();

        StringBuilder sb = new StringBuilder();

        // Builds an urlencoded body from the server-supplied params. For example, {a: "x y", b:
        // "1"} becomes "a=x+y&b=1&", and the trailing "&" is removed below, giving "a=x+y&b=1".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey() + "=" + this.urlEncode(entry.getValue()) + "&");
        }

        // Drops the final separator. An empty map leaves the body empty.
        if (sb.toString().endsWith("&")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        int ret = f.fetchPlain(result, payinfo.getUrl(), sb.toString(), 2, 30 * 1000);

        // Both codes are captured before the transport check, so on failure they hold whatever the
        // response object had at that point.
        statusCode = result.getStatusCode();
        errorCode = result.getResultCode();

        if (ret <= -1) {
            return false;
        }

        if (statusCode != 0) {
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", "request payment process failed.");
            return false;
        }

        // Success also needs the server result code to parse to 0. For example "0" or "0000"
        // passes, while "2026" fails and is later mapped by errorMessage(int).
        if (Integer.valueOf(errorCode).intValue() != 0) {
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", "request payment process failed.");
            return false;
        }

        return true;
    }

    /**
     * 課金処理開始の処理リクエスト
     * レスポンスからPaymentRequestオブジェクトを返す
     */
    public final PaymentRequest startCharge(String orderNumber) {
        // Refreshes login state before the status reset; the return value is not used.
        checkLogin2(false);

        resetStatus();

        if (!isOnline()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        // orderNumber is optional, and consentFlag=1 always closes the body. For example, order
        // "AB 1" gives "orderNumber=AB+1&consentFlag=1".
        if (orderNumber != null) {
            String tmp = urlEncode(orderNumber);
            sb.append(appendParam("orderNumber=", tmp, true));
        }

        sb.append(appendParam("consentFlag=", 1, false));

        PaymentResponse result = new PaymentResponse();

        ContentFetcher f = new ContentFetcher();

        // Posts to the account host through accountUrl, not to the store host from buildUrl.
        String url = accountUrl("/federation/bookstore/StartCharge");

        int ret = f.fetchPlain(result, url, sb.toString(), 2, 30 * 1000);

        // On transport failure it records status and text and returns null; chargeAndRegister
        // turns null into a START_CHARGE failure.
        if (ret <= -1) {
            statusCode = result.getStatusCode();
            errorMessage = result.getErrorMessage();
            return null;
        }

        statusCode = result.getStatusCode();

        PaymentRequest request = result.getPaymentInfo();

        // Server error text is stored and logged even when statusCode is 0. In that case the
        // request is still returned, because only statusCode decides failure.
        if (result.getErrorMessage() != null && result.getErrorMessage().length() > 0) {
            errorMessage = result.getErrorMessage();
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", result.getErrorMessage());
        }

        if (statusCode != 0) {
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", "start charge process failed.");
            return null;
        }

        // Returns whatever payment info the response parsed; chargeAndRegister treats null as
        // failure.
        return request;
    }

    /**
     * 認証開始の処理リクエスト
     *
     */
    public final PaymentRequest startAuth(String loginId, String password, String token) {
        // Same login refresh, reset and online check as startCharge, so a failure here always
        // leaves statusCode and errorMessage set for runPurchase.
        checkLogin2(false);

        resetStatus();

        if (!isOnline()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        // The payment token travels under the orderNumber key. The body is orderNumber, loginId,
        // then password; for example, token "T", id "u" and password "p w" give
        // "orderNumber=T&loginId=u&password=p+w".
        if (token != null) {
            String tmp = urlEncode(token);
            sb.append(appendParam("orderNumber=", tmp, true));
        }
        sb.append(appendParam("loginId=", loginId, true));
        if (password != null) {
            String tmp = urlEncode(password);
            sb.append(appendParam("password=", tmp, false));
        }

        PaymentResponse result = new PaymentResponse();

        ContentFetcher f = new ContentFetcher();

        // Authentication is started on the account host; the returned PaymentRequest names the URL
        // that requestAuth posts to.
        String url = accountUrl("/federation/bookstore/StartAuth");

        int ret = f.fetchPlain(result, url, sb.toString(), 2, 30 * 1000);

        // On transport failure it records status and text for runPurchase's START_AUTH exception
        // and returns null.
        if (ret <= -1) {
            statusCode = result.getStatusCode();
            errorMessage = result.getErrorMessage();
            return null;
        }

        statusCode = result.getStatusCode();

        PaymentRequest request = result.getPaymentInfo();

        if (result.getErrorMessage() != null && result.getErrorMessage().length() > 0) {
            errorMessage = result.getErrorMessage();
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", result.getErrorMessage());
        }

        // A nonzero status returns null even when payment info was parsed.
        if (statusCode != 0) {
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", "start auth process failed.");
            return null;
        }

        return request;
    }

    /**
     * 認証処理リクエスト
     */
    public final boolean requestAuth(PaymentRequest payinfo) {

        // Same flow as requestPayment, posted to the authentication URL from startAuth. It returns
        // true only when the transport succeeds, statusCode is 0 and the server result code parses
        // to 0.
        resetStatus();

        if (!isOnline()) {
            return false;
        }

        PaymentResponse result = new PaymentResponse();

        ContentFetcher f = new ContentFetcher();

        HashMap<String, String> params = payinfo.getParams();

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey() + "=" + this.urlEncode(entry.getValue()) + "&");
        }

        if (sb.toString().endsWith("&")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        int ret = f.fetchPlain(result, payinfo.getUrl(), sb.toString(), 2, 30 * 1000);

        // Codes are captured before the transport check so that runPurchase can read errorCode
        // whatever the outcome.
        statusCode = result.getStatusCode();
        errorCode = result.getResultCode();

        if (ret <= -1) {
            return false;
        }

        if (statusCode != 0) {
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", "request auth process failed.");
            return false;
        }

        if (Integer.valueOf(errorCode).intValue() != 0) {
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", "request payment process failed.");
            return false;
        }

        return true;
    }

    /**
     * 確定の処理リクエスト
     *
     */
    public final boolean definitePayment(PaymentRequest payinfo) {
        // Same flow as requestPayment, posted to the URL from startCharge. Success needs
        // transport, statusCode 0 and a result code of 0; otherwise chargeAndRegister raises
        // DIFINITE_CHARGE with the parsed code.
        resetStatus();

        if (!isOnline()) {
            return false;
        }

        PaymentResponse result = new PaymentResponse();

        ContentFetcher f = new ContentFetcher();

        HashMap<String, String> params = payinfo.getParams();

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey() + "=" + this.urlEncode(entry.getValue()) + "&");
        }

        if (sb.toString().endsWith("&")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        int ret = f.fetchPlain(result, payinfo.getUrl(), sb.toString(), 2, 30 * 1000);

        // Codes are captured before the transport check so that chargeAndRegister can read
        // errorCode whatever the outcome.
        statusCode = result.getStatusCode();
        errorCode = result.getResultCode();

        if (ret <= -1) {
            return false;
        }

        if (statusCode != 0) {
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", "definite payment process failed.");
            return false;
        }

        if (Integer.valueOf(errorCode).intValue() != 0) {
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", "request payment process failed.");
            return false;
        }

        return true;
    }


    /**
     * Registers the purchase outcome for a session, trying up to 10 times. The first attempt uses
     * the given requestId and each later one a fresh UUID, so every retry is a separate request. A
     * transport failure or nonzero status sleeps 3000 ms and tries again, and status 0 stops the
     * loop. It returns the item IDs of the last parsed response, or null if every attempt failed
     * in transport. statusCode reflects only the last attempt, which is what callers check.
     */
    public final ArrayList<String> registerPurchaseHistory(String sessionId, boolean result, String requestId, String password) {
        checkLogin2(false);

        // Counts attempts, not retries: 10 means one first try plus at most 9 repeats.
        int retries = 10;

        ArrayList<String> itemIds = null;

        String requestId2 = requestId;

        for (int i=0; i<retries; i++) {
            // Each attempt starts from a cleared status, so a success on attempt 4 is not spoiled
            // by failures on attempts 1 to 3.
            resetStatus();

            if (i > 0) {
                requestId2 = newRequestId();
            }

            StringBuilder sb = new StringBuilder();

            // Credentials and assertion ID are reloaded on every attempt. When credentials are
            // absent, bookwebId is omitted.
            if (AppSettings.loadCredentials() != null) {
                String tmp = urlEncode(AppSettings.loadCredentials().get("memberId"));
                sb.append(appendParam("bookwebId=", tmp, true));
            }

            String assertionId = loadAssertionId();
            if (assertionId != null) {
                String tmp = urlEncode(assertionId);
                sb.append(appendParam("assertionId=", tmp, true));
            }

            if (requestId2 != null) {
                String tmp2 = urlEncode(requestId2);
                sb.append(appendParam("requestId=", tmp2, true));
            }

            if (sessionId != null) {
                String tmp = urlEncode(sessionId);
                sb.append(appendParam("purchaseSessionId=", tmp, true));
            }

            if (password != null) {
                String tmp = urlEncode(password);
                sb.append(appendParam("password=", tmp, true));
            }

            // The success flag is sent as 1 or 0, and ver closes the body without "&".
            sb.append(appendParam("result=", (result? 1 : 0), true));

            sb.append(appendParam("ver=", NetConfig.apiVersionFlets, false));


            ItemListResponse resp = new ItemListResponse();

            // Endpoint under /auth/store/api, unlike the /store/api and /rest/api paths used by
            // reserveBulk and getRequestState.
            String downloadUrl = buildUrl("/auth/store/api", "?method=PurchaseService.registerPurchaseHistoryFlets");

            ContentFetcher f = new ContentFetcher();

            int ret = f.fetchPlain(resp, downloadUrl, sb.toString(), 2, 80 * 1000);

            if (ret <= -1) {
                statusCode = resp.getStatusCode();
                errorMessage = resp.getErrorMessage();

                // An interrupted sleep is swallowed and the loop continues with the next attempt.
                try {
                    Thread.sleep(3000, 0);
                } catch (InterruptedException e) {
                }

                continue;
            }

            statusCode = resp.getStatusCode();

            if (resp.getErrorMessage() != null && resp.getErrorMessage().length() > 0) {
                errorMessage = resp.getErrorMessage();
                HyBookLogger.logWarning("HyBookBase", "FletsUtil", resp.getErrorMessage());
            }

            // Kept even when status is nonzero, so after ten nonzero replies it still returns the
            // last list.
            itemIds = resp.getItemIds();

            if (this.statusCode == 0) {
                break;
            }

            try {
                Thread.sleep(3000, 0);
            } catch (InterruptedException e) {
            }
        }

        return itemIds;
    }

    /**
     * Uses a new LoginService with no listener for each call. Every caller in this class ignores
     * the returned value.
     */
    public final int checkLogin2(boolean bSync) {
        LoginService ls = new LoginService();

        return ls.checkLogin(bSync, (AccountListener) null);
    }

    /**
     * Reserves the items and returns the purchase session ID, or null. It makes up to 3 attempts,
     * each with a new request ID passed to reserveBulk. When reserveBulk returns null, pollState
     * on that ID decides what happens next. Outcome 2 sets 901 and the no-response text and stops.
     * Outcome 3 stores the polled state and message and stops. Any other outcome, including 0,
     * stores them and tries again. An exception, including an interrupted poll, stops the loop. On
     * null, statusCode and errorMessage describe the last failure.
     */
    public final String reservePurchase(String[] itemIds, int accountType, boolean timeoutStatus, int fromStatus) {

        final int NUMBER_OF_RESERVE_TIMES = 3;  // 予約リクエストした時に失敗した場合、再試行する回数

        // Set to 1 only when reserveBulk returns a non-null ID. That includes "", which
        // reserveBulk returns when the status is 0 but no session ID came back.
        int success = 0;

        String sessionId = null; // 予約に成功した場合だけ返すセッションID

        for (int i = 0; i < NUMBER_OF_RESERVE_TIMES; i++) {

            try {
                String requestId = newRequestId();

                sessionId = reserveBulk(requestId, itemIds, accountType, timeoutStatus, fromStatus);

                if (sessionId != null) {
                    // 予約したのでOK
                    success = 1;
                    break;

                } else {

                    // リクエストもうまく実行できなかった場合はステータスを見て動作を変える
                    PollResult status = pollState(requestId, statusCode, errorMessage);

                    if (status.getCode() == 2) {
                        // タイムアウト

                        statusCode = 901;
                        errorMessage = loadString(StringResourceIds.network_noresponse);
                        break;

                    } else if (status.getCode() == 3) {
                        // 処理続行できないエラー

                        statusCode = status.getState();
                        errorMessage = status.getMessage();
                        break;
                    }

                    // それ以外はステータスを記録して再試行する
                    statusCode = status.getState();
                    errorMessage = status.getMessage();
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        if (success == 1) {
            return sessionId;
        }

        return null;
    }

    /**
     * A random UUID string of 36 characters (hex groups joined by hyphens), used to tell apart
     * reservation, status and history requests.
     */
    public final String newRequestId() {
        String requestId = UUID.randomUUID().toString();

        return requestId;
    }

    /**
     * 予約状態をサーバーに問い合わせる
     *
     * 注意)メインスレッドの場合、止まるので Async 経由で呼ぶこと
     *
     * 2 秒のインターバルを空けて最大 30 回問い合わせる
     *
     * @return 問い合わせ結果（code: 0=成功, 1=異常, 2=タイムアウト, 3=処理続行不可）
     * @throws InterruptedException 待機中に割り込まれた場合
     */
    public PollResult pollState(String requestId, int lastStatusCode, String lastErrorMessage) throws InterruptedException {

        // Polls getRequestState at most 30 times, 2000 ms apart, so it blocks for about 60 seconds
        // in the worst case. A reply with code 0 takes its message and process state and leaves
        // the loop. Code 1 marks an abnormal reply. Other codes and periods with no network just
        // sleep and count. Example: process state 10 runs login2 and then falls through to outcome
        // 1, so reservePurchase tries again; states 4, 5 and 1 give outcome 3; state 0 gives
        // outcome 0.
        final int NUMBER_OF_RETRY_TIMES = 30;   // 失敗とみなされるまで試行する回数
        final int AUTO_RETRY_INTERVAL = 2000;   // 再度リクエストを試すまでのインターバル（ミリ秒）

        int success = 0;
        int tryCounter = 0;
        int timeout = 0;

        PollResult result = new PollResult();

        // Preloads the caller's message so that timeout and abnormal results still carry the last
        // known error text.
        if (lastErrorMessage != null) {
            result.setMessage(lastErrorMessage);
        }

        while (tryCounter < NUMBER_OF_RETRY_TIMES) {

            if (NetworkUtils.isNetworkAvailable()) {

                RequestState status = getRequestState(requestId);

                if (status.getCode() == 0) {
                    // ステータスリクエスト自体が成功した場合

                    result.setMessage(status.getMessage());
                    lastStatusCode = status.getState();
                    break;

                } else if (status.getCode() == 1) {
                    // 異常なレスポンス

                    success = 1;
                    break;
                }

            }

            Thread.sleep(AUTO_RETRY_INTERVAL, 0);

            // The counter advances only after a sleep; the check below then ends the loop on the
            // 30th sleep instead of polling again.
            tryCounter++;

            if (tryCounter == NUMBER_OF_RETRY_TIMES) {
                // 回数的にダメになったので自動リトライをやめる

                timeout = 1;

                break;
            }

        }

        // Early exits keep the preloaded message and leave state at 0.
        if (timeout == 1) {
            // 試行回数内にステータスが取得できなかった場合

            result.setCode(2);

            return result;

        } else if (success == 1) {
            // 想定外のレスポンスが返ってきた場合

            result.setCode(1);

            return result;
        }

        // Reached only after a code-0 reply, so the state stored here is the server's process
        // status.
        result.setState(lastStatusCode);

        if (lastStatusCode == 0) {
            result.setCode(0);
            return result;
        }

        // Re-login happens as a side effect, and the result still falls through to the checks
        // below.
        if (lastStatusCode == 10) {
            // 再ログインする
            login2();
        }

        if (lastStatusCode == 4) {
            result.setCode(3);

            return result;
        }

        if (lastStatusCode == 5 || lastStatusCode == 1) {
            result.setCode(3);

            return result;
        }

        // その他のステータスは失敗扱い

        result.setCode(1);

        return result;
    }

    /**
     * 現在の予約状態を返す（ポーリング処理に利用する）
     *
     * 注意)メインスレッドの場合、止まるので Async 経由で呼ぶこと
     *
     * @return リクエスト自体に失敗した場合は null
     */
    public final RequestState getRequestState(String requestId) {
        // Resets status, then queries the server's processing state for requestId. A null ID is
        // sent as empty. IDs from newRequestId contain only hex digits and hyphens, which form
        // encoding would leave unchanged. It returns null on transport failure or a nonzero
        // status, otherwise a RequestState built from the parsed reply.
        resetStatus();

        StringBuilder sb = new StringBuilder();

        String tmp = requestId != null ? requestId : "";

        sb.append(appendParam("requestId=", tmp, true));
        sb.append(appendParam("ver=", NetConfig.apiVersionFlets, false));

        ProcessStatusResponse result = new ProcessStatusResponse();

        String url = buildUrl("/rest/api", "?method=RequestService.getState");

        ContentFetcher f = new ContentFetcher();

        // Uses fetchWithDisplayCtrl with 1 as its fourth argument, where the other steps pass 2.
        int ret = f.fetchWithDisplayCtrl(result, url, sb.toString(), 1, 30 * 1000);

        if (ret <= -1) {
            statusCode = result.getStatusCode();
            errorMessage = result.getErrorMessage();

            return null;
        }

        statusCode = result.getStatusCode();

        // Error text is recorded without logging, and only when it is non-empty.
        if (result.getErrorMessage() != null && result.getErrorMessage().length() > 0) {
            errorMessage = result.getErrorMessage();
        }

        if (statusCode != 0) {
            return null;
        }

        RequestState bean = new RequestState();

        bean.setCode(result.getRequestStatus());
        bean.setState(result.getProcessStatus());
        bean.setMessage(result.getProcessMessage());

        return bean;
    }

    /**
     * Sends one bulk reservation and returns the purchase session ID, "" when status is 0 but no
     * ID came back, or null on failure with statusCode and errorMessage set. It checks the network
     * before refreshing login, unlike the payment steps.
     */
    public String reserveBulk(String requestId, String[] itemIds, int accountType, boolean timeoutStatus, int fromStatus) {

        if (!this.isOnline()) {
            return null;
        }

        checkLogin2(false);

        resetStatus();

        StringBuilder sb = new StringBuilder();

        if (AppSettings.loadCredentials() != null) {
            String tmp = urlEncode(AppSettings.loadCredentials().get("memberId"));
            sb.append(appendParam("bookwebId=", tmp, true));
        }

        String assertionId = loadAssertionId();
        if (assertionId != null) {
            String tmp = urlEncode(assertionId);
            sb.append(appendParam("assertionId=", tmp, true));
        }

        // アイテムをセットする
        StringBuilder sb2 = new StringBuilder();

        // Sends repeated itemId fields and skips null IDs. For example {"A", null, "B"} gives
        // "itemId=A&itemId=B&".
        for (String id : itemIds) {
            if (id != null) {
                String tmp = urlEncode(id);
                sb2.append(appendParam("itemId=", tmp, true));
            }
        }

        // With no non-null IDs, no itemId field is sent at all.
        if (sb2.toString().length() > 0) {
            sb.append(sb2.toString());
        }

        // Price is always sent as 0. iapFlag follows timeoutStatus, and the accountType form field
        // carries the fromStatus argument.
        sb.append(appendParam("totalPriceExcludingTax=", 0, true));

        sb.append(appendParam("iapFlag=", (timeoutStatus ? 1 : 0), true));

        sb.append(appendParam("accountType=", fromStatus, true));

        // requestId closes the body, so pollState can later look up this same request.
        if (requestId != null) {
            sb.append(appendParam("requestId=", urlEncode(requestId), false));
        }

        PurchaseSessionResponse result = new PurchaseSessionResponse();

        String downloadUrl = buildUrl("/store/api", "?method=PurchaseService.reservePurchaseInBulk");

        ContentFetcher f = new ContentFetcher();

        int ret = f.fetchWithDisplayCtrl(result, downloadUrl, sb.toString(), 2, 30 * 1000);

        if (ret <= -1) {
            statusCode = result.getStatusCode();
            errorMessage = result.getErrorMessage();

            return null;
        }

        statusCode = result.getStatusCode();
        String sessionId = result.getPurchaseSessionId();

        if (result.getErrorMessage() != null && result.getErrorMessage().length() > 0) {
            errorMessage = result.getErrorMessage();
        }

        if (statusCode != 0) {
            return null;
        }

        // Turns a missing session ID into "", so any status-0 reply counts as reserved in
        // reservePurchase.
        sessionId = sessionId != null ? sessionId : "";

        return sessionId;
    }

    /**
     * 決済トークンを取得する
     */
    public final PaymentRequest startPayment(String sessionId, int areaType, int deviceType, int usePoint,
                                        ArrayList<PurchaseParams.GiftCard> giftCards) {
        // Asks the store for a payment token and the next step's URL and fields. The body order is
        // bookwebId, assertionId, purchaseSessionId, areaType, then networkType taken from
        // deviceType. point is sent only when usePoint > 0. Each gift card adds its number and PIN
        // when non-null and always adds its points, and ver closes the body. For example, usePoint
        // 0 with one card having number "N", a null PIN and 500 points adds
        // "giftCardNumber=N&giftCardPoints=500&".
        checkLogin2(false);

        resetStatus();

        if (!isOnline()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        HashMap<String, String> params = AppSettings.loadCredentials();

        String tmp = urlEncode(params.get("memberId"));
        sb.append(appendParam("bookwebId=", tmp, true));

        String assertionId = loadAssertionId();
        if (assertionId != null) {
            tmp = urlEncode(assertionId);
            sb.append(appendParam("assertionId=", tmp, true));
        }

        if (sessionId != null) {
            tmp = urlEncode(sessionId);
            sb.append(appendParam("purchaseSessionId=", tmp, true));
        }

        sb.append(appendParam("areaType=", areaType, true));

        sb.append(appendParam("networkType=", deviceType, true));

        if (usePoint > 0) {
            sb.append(appendParam("point=", usePoint, true));
        }

        if (giftCards != null) {
            for (PurchaseParams.GiftCard gc : giftCards) {

                if (gc.getGiftCardNumber() != null) {
                    tmp = urlEncode(gc.getGiftCardNumber());
                    sb.append(appendParam("giftCardNumber=", tmp, true));
                }

                if (gc.getGiftCardPin() != null) {
                    tmp = urlEncode(gc.getGiftCardPin());
                    sb.append(appendParam("giftCardPin=", tmp, true));
                }

                sb.append(appendParam("giftCardPoints=", gc.getGiftCardPoints(), true));
            }
        }

        sb.append(appendParam("ver=", NetConfig.apiVersionFlets, false));

        PaymentResponse result = new PaymentResponse();

        // The endpoint path comes from NetConfig.storeCommonPath.
        String downloadUrl = buildUrl(NetConfig.storeCommonPath, "?method=PurchaseService.startFletsPayment");

        ContentFetcher f = new ContentFetcher();

        int ret = f.fetchPlain(result, downloadUrl, sb.toString(), 2, 30 * 1000);

        // Returns null on transport failure after recording status and text; runPurchase raises
        // START_PAYMENT from them.
        if (ret <= -1) {
            statusCode = result.getStatusCode();
            errorMessage = result.getErrorMessage();
            return null;
        }

        statusCode = result.getStatusCode();

        PaymentRequest request = result.getPaymentInfo();

        if (result.getErrorMessage() != null && result.getErrorMessage().length() > 0) {
            errorMessage = result.getErrorMessage();
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", result.getErrorMessage());
        }

        if (statusCode != 0) {
            HyBookLogger.logWarning("HyBookBase", "FletsUtil", "start payment process failed.");
            return null;
        }

        return request;
    }

    /**
     * Fetches the current assertion ID from a new LoginService. Callers omit the assertionId field
     * when this is null.
     */
    public final String loadAssertionId() {
        LoginService login = new LoginService();
        return login.getAssertionId();
    }

    public final String buildUrl(String path, String query) {
        return NetConfig.scheme + "://" + NetConfig.host + path + query;
    }

    /**
     * Logs in again without waiting, using the stored loginId and password and no listener.
     * pollState calls it when the process status is 10.
     */
    public final void login2() {
        // ログイン処理

        HashMap<String, String> params = AppSettings.loadCredentials();

        LoginService loginService = new LoginService();

        loginService.login(params.get("loginId"), params.get("password"), false, null);
    }

    /**
     * Clears statusCode and errorMessage only; errorCode survives between steps.
     */
    public final void resetStatus() {
        statusCode = 0;
        errorMessage = "";
    }

    // 回線の接続確認を行う
    // ポップアップの表示もここでおこなう
    public void checkInBackground(final AppCompatActivity activity, final int areaType, final Callback callback) {
        // Runs pingCarrier on a worker thread. The activity supplies the fragment manager for the
        // progress dialog, and the callback gets code 1 or 2.
        new CheckTask(activity, callback)
                .execute(Integer.valueOf(areaType));
    }

    /**
     * 購入処理確定の事前処理として、購入処理で使用するセッションIDの取得と支払い・認証を行う
     */
    public void preprocessInBackground(final AppCompatActivity activity, final ArrayList<String> itemIds, final int accountType, final String loginId, final String password, final int areaType, final int networkType, final String sessionId, final int points, final ArrayList<PurchaseParams.GiftCard> giftCards, final String extraId, final Callback callback) {
        // Runs runPurchase on a worker thread and hands its Result to onPreprocessResult. extraId
        // is stored on the task, but runPurchase does not receive it.
        new PreprocessTask(activity, itemIds, accountType, loginId, password, areaType, networkType, sessionId, points, giftCards, extraId, callback)
                .execute();
    }

    /**
     * 決済確定処理を開始する
     *
     * @param activity　呼び出し元のアクティビティ
     * @param sessionId 購入処理で利用するセッションID
     * @param callback　処理完了後の次に行う処理を記述したコールバック
     */
    public void chargeInBackground(final AppCompatActivity activity, final String sessionId, String loginId, String password, final Callback callback) {
        // The three strings reach chargeAndRegister by position. loginId arrives as
        // externalResult, the order number given to startCharge, and password arrives as extraId,
        // the password sent when registering history.
        new ExecuteTask(activity, callback)
                .execute(sessionId, loginId, password);
    }

    /**
     * 購入履歴登録を実行する
     *
     * @param activity　呼び出し元のアクティビティ
     * @param sessionId 購入処理で利用するセッションID
     * @param callback　処理完了後の次に行う処理を記述したコールバック
     */
    public void registerHistoryInBackground(final AppCompatActivity activity, final String sessionId, final String extraId, final Callback callback) {
        // Records the session as failed through registerHistory. The callback gets onComplete
        // whether or not the registration succeeded.
        new AuthTask(activity, callback)
                .execute(sessionId, extraId);
    }

    /**
     * 予約、支払い開始、支払い通知、認証開始、認証を順に行う
     */
    public Result runPurchase(ArrayList<String> itemIds, int accountType, String loginId, String password, int areaType, int networkType, String sessionId, int points, ArrayList<PurchaseParams.GiftCard> giftCards) {
        // Performs reservation, payment start, payment request, authentication start and
        // authentication in sequence. The first failing step throws, and the catch block builds
        // the failure Result and reports the failure to the server.
        try {
            // Starts from empty cookies so that the payment and authentication requests do not
            // reuse an earlier session.
            HttpClient.clearCookies();

            // Only an empty session ID triggers a reservation. A non-empty ID is reused, and null
            // skips reservation and lets startPayment omit purchaseSessionId.
            if (sessionId != null && sessionId.length() == 0) {

                // 予約
                String[] pids = new String[itemIds.size()];
                for (int i = 0; i < itemIds.size(); i++) {
                    pids[i] = itemIds.get(i);
                }

                // Reservation uses fromStatus 0 and timeoutStatus false, so iapFlag=0 and
                // accountType=0 are sent.
                sessionId = reservePurchase(pids, accountType, false, 0);

                if (sessionId == null) {
                    throw new FletsException(FletsException.ErrorType.FLETS_RESERVE_PURCHASE, statusCode, errorMessage);
                }

            }

            // 支払い開始
            PaymentRequest payInfo = startPayment(sessionId, areaType, networkType, points, giftCards);

            if (payInfo == null) {
                throw new FletsException(FletsException.ErrorType.FLETS_START_PAYMENT, statusCode, errorMessage);
            }

            // Kept for the success Result; startAuth receives the same token from payInfo.
            String token = payInfo.getToken();

            // 支払い通知
            if (!requestPayment(payInfo)) {
                // Uses the server result code when present; otherwise 9999, which errorMessage
                // maps to its generic text.
                int code = 9999;
                if (errorCode != null && errorCode.length() > 0) {
                    code = Integer.valueOf(errorCode).intValue();
                }
                throw new FletsException(FletsException.ErrorType.FLETS_REQUEST_PAYMENT, code, errorMessage);
            }

            // 認証開始
            PaymentRequest authInfo = startAuth(loginId, password, payInfo.getToken());

            if (authInfo == null) {
                throw new FletsException(FletsException.ErrorType.FLETS_START_AUTH, statusCode, errorMessage);
            }

            // 認証
            if (!requestAuth(authInfo)) {

                int code = 9999;
                if (errorCode != null && errorCode.length() > 0) {
                    code = Integer.valueOf(errorCode).intValue();
                }

                throw new FletsException(FletsException.ErrorType.FLETS_REQUEST_PAYMENT, code, errorMessage);
            }

            // On success the Result carries the payment token as requestId and the session to pass
            // to chargeInBackground.
            Result result = new Result();
            result.setRequestId(token);
            result.setSuccess(true);
            result.setSessionId(sessionId);

            return result;

        } catch (FletsException fe) {
            // 各エラーの時の処理
            Result result = new Result();
            result.setSuccess(false);
            result.setSessionId(sessionId);

            // Early-stage failures show the carried detail or code text. Request failures show the
            // mapped server message instead, for example code 2026 gives the 2026 text with
            // retryable true. Other types are never thrown in this method and leave errorText
            // null.
            switch (fe.getErrorType()) {
                case FLETS_RESERVE_PURCHASE:
                case FLETS_START_PAYMENT:
                case FLETS_START_AUTH:
                    result.setErrorText(fe.getDisplayMessage());
                    break;

                case FLETS_REQUEST_PAYMENT:
                case FLETS_REQUEST_AUTH:
                    int code = fe.getCode();
                    result.setErrorText(this.errorMessage(code));

                    // リトライを可能にする
                    if (code == 2026) {
                        result.setRetryable(true);
                    }

                    break;
            }

            // 失敗をサーバーに通知する
            if (sessionId != null && sessionId.length() > 0) {
                // 失敗として履歴を登録する
                HashMap<String, String> params = AppSettings.loadCredentials();

                // A failed history entry is registered only when a session exists, using a fresh
                // request ID and the stored password. Its own outcome does not change the returned
                // Result.
                registerPurchaseHistory(sessionId, false, this.newRequestId(), params.get("password"));
            }

            return result;
        }
    }


    /**
     * 決済確定処理
     *
     * @param sessionId 購入セッションID
     * @param externalResult 課金開始に渡す注文番号
     * @param extraId 履歴登録に渡すパスワード
     * @return 処理結果
     */
    public Result chargeAndRegister(final String sessionId, final String externalResult, String extraId) {

        // リクエストID
        String requestId = newRequestId();

        // success is set only here. Failure paths below add errorText, so a non-null errorText
        // marks a failed charge.
        Result result = new Result();
        result.setSuccess(true);

        try {

            // externalResult is sent as the order number that starts the charge.
            PaymentRequest chargeInfo = startCharge(externalResult);

            if (chargeInfo == null) {
                throw new FletsException(FletsException.ErrorType.FLETS_START_CHARGE, statusCode, errorMessage);
            }

            // 確定成否の通知
            // エラー時の処理
            if (!definitePayment(chargeInfo)) {

                // Same fallback as runPurchase: 9999 unless the server returned a result code.
                int code = 9999;
                if (errorCode != null && errorCode.length() > 0) {
                    code = Integer.valueOf(errorCode).intValue();
                }

                throw new FletsException(FletsException.ErrorType.FLETS_DIFINITE_CHARGE, code, errorMessage);
            }

            // 購入履歴を登録する
            ArrayList<String> sessions = registerPurchaseHistory(sessionId, true, requestId, extraId);

            // Fails when no item list came back or the final attempt's status was nonzero.
            if (sessions == null || statusCode != 0) {
                throw new FletsException(FletsException.ErrorType.FLETS_REGSIT_HISTORY, statusCode, errorMessage);
            }

        } catch (FletsException fe) {
            // Charge-start and confirmation failures also register the session as failed. A
            // history failure only sets the text, so no second registration is attempted.
            if (fe.getErrorType() == FletsException.ErrorType.FLETS_START_CHARGE) {
                // startでのエラー
                result.setErrorText(fe.getDisplayMessage());

                // エラー時でもこのセッションを消してしまう
                registerPurchaseHistory(sessionId, false, requestId, extraId);

            } else if (fe.getErrorType() == FletsException.ErrorType.FLETS_DIFINITE_CHARGE) {
                // definiteでのエラー
                int code = Integer.valueOf(fe.getCode()).intValue();
                // Maps the server result code, for example 2002, to its localized text with the
                // code inserted.
                result.setErrorText(this.errorMessage(code));

                // エラー時でもこのセッションを消してしまう
                registerPurchaseHistory(sessionId, false, requestId, extraId);

            } else if (fe.getErrorType() == FletsException.ErrorType.FLETS_REGSIT_HISTORY) {
                // registerPurchaseHistoryでのエラー
                result.setErrorText(fe.getDisplayMessage());
            }

        } finally {
            // Clears cookies on every path, whether the charge succeeded or failed.
            HttpClient.clearCookies();
        }

        return result;
    }


    /**
     * 失敗として履歴を登録する処理
     */
    public Result registerHistory(String sessionId, String externalResult) {
        // Registers the session as failed, with externalResult used as the password. It succeeds
        // only if the last attempt's statusCode is 0, and on failure returns text from the status
        // or message. Cookies are cleared only on the success path.
        String requestId = this.newRequestId();

        try {
            registerPurchaseHistory(sessionId, false, requestId, externalResult);

            if (statusCode != 0) {
                throw new FletsException(FletsException.ErrorType.FLETS_REGSIT_HISTORY, statusCode, errorMessage);
            }

        } catch (FletsException fe) {
            Result result
                    = new Result();

            result.setSuccess(false);
            result.setErrorText(fe.getDisplayMessage());

            return result;
        }

        HttpClient.clearCookies();

        Result result = new Result();
        result.setSuccess(true);

        return result;
    }

    /**
     * エラーメッセージの取得
     */
    public final String errorMessage(int code) {

        // Every listed code has its own resource template, which receives the code as its format
        // argument. 2026 returns its text unformatted. Unknown codes use the 9999 template with
        // the actual code, so 1234 formats flets_error_9999 with 1234.
        switch (code) {
            case 2002:
                return String.format(loadString(StringResourceIds.flets_error_2002), code);

            case 2003:
                return String.format(loadString(StringResourceIds.flets_error_2003), code);

            case 2004:
                return String.format(loadString(StringResourceIds.flets_error_2004), code);

            case 2005:
                return String.format(loadString(StringResourceIds.flets_error_2005), code);

            case 2006:
                return String.format(loadString(StringResourceIds.flets_error_2006), code);

            case 2007:
                return String.format(loadString(StringResourceIds.flets_error_2007), code);

            case 2008:
                return String.format(loadString(StringResourceIds.flets_error_2008), code);

            case 2013:
                return String.format(loadString(StringResourceIds.flets_error_2013), code);

            case 2020:
                return String.format(loadString(StringResourceIds.flets_error_2020), code);

            case 2023:
                return String.format(loadString(StringResourceIds.flets_error_2023), code);

            case 2024:
                return String.format(loadString(StringResourceIds.flets_error_2024), code);

            case 2025:
                return String.format(loadString(StringResourceIds.flets_error_2025), code);

            case 2026:
                // コードを埋め込まない
                return loadString(StringResourceIds.flets_error_2026);

            case 2027:
                return String.format(loadString(StringResourceIds.flets_error_2027), code);

            case 2996:
                return String.format(loadString(StringResourceIds.flets_error_2996), code);

            case 2997:
                return String.format(loadString(StringResourceIds.flets_error_2997), code);

            case 2998:
                return String.format(loadString(StringResourceIds.flets_error_2998), code);

            case 2999:
                return String.format(loadString(StringResourceIds.flets_error_2999), code);

            case 9901:
                return String.format(loadString(StringResourceIds.flets_error_9901), code);

            case 9001:
                return String.format(loadString(StringResourceIds.flets_error_9001), code);

            case 9002:
                return String.format(loadString(StringResourceIds.flets_error_9002), code);

            case 9999:
            default:
                return String.format(loadString(StringResourceIds.flets_error_9999), code);
        }
    }

    /**
     * Reads a string resource through the application context, which must already be available.
     */
    public static String loadString(int id) {
        return EbookApplication.getAppContext().getString(id);
    }

    /**
     * Runs runPurchase on a worker thread. onPreExecute, on the main thread, shows a
     * non-cancelable progress dialog tagged "progress", and onPostExecute dismisses it before
     * calling back. All inputs are captured at construction so that the worker never reads caller
     * state.
     */
    private final class PreprocessTask extends AsyncTask<Void, Void, Result> {

        public AppCompatActivity activity;
        public Callback callback;

        public IndeterminateProgressDialogFragment progressDialog;

        public final ArrayList<String> itemIds;
        public final int accountType;
        public final String loginId;
        public final String password;
        public final int areaType;
        public final int networkType;
        public final String sessionId;
        public final int points;
        public final ArrayList<PurchaseParams.GiftCard> giftCards;
        public final String extraId;

        public PreprocessTask(AppCompatActivity activity, ArrayList<String> itemIds, int accountType, String loginId, String password, int areaType, int networkType, String sessionId, int points, ArrayList<PurchaseParams.GiftCard> giftCards, String extraId, Callback callback) {
            this.activity = activity;
            this.callback = callback;
            this.loginId = loginId;
            this.password = password;
            this.areaType = areaType;
            this.networkType = networkType;
            this.sessionId = sessionId;
            this.points = points;
            this.giftCards = giftCards;
            this.itemIds = itemIds;
            this.accountType = accountType;
            this.extraId = extraId;

        }

        @Override
        public Result doInBackground(Void... params) {

            // The stored extraId is not passed on.
            return runPurchase(itemIds, accountType, loginId, password, areaType, networkType, sessionId, points, giftCards);
        }

        @Override
        public void onPreExecute() {

            // The dialog title is the app name and the body is the preprocess message.
            progressDialog =
                    IndeterminateProgressDialogFragment.newInstance(activity.getString(StringResourceIds.app_fullname), getStringRes(StringResourceIds.flets_preprocess_text));

            progressDialog.setCancelable(false);
            progressDialog.show(activity.getSupportFragmentManager(), "progress");
        }

        @Override
        public void onPostExecute(Result result) {
            // Dismisses the dialog held by the fragment before handing on the result.
            progressDialog.getDialog().dismiss();

            if (callback != null) {
                // 処理の受け渡しはインターフェースでやる
                callback.onPreprocessResult(result);
            }
        }
    }

    /**
     * Runs pingCarrier with the area type passed to execute and reports reachability as a code.
     */
    private final class CheckTask extends AsyncTask<Integer, Void, Boolean> {

        public AppCompatActivity activity;
        public Callback callback;

        public IndeterminateProgressDialogFragment progressDialog;

        public CheckTask(AppCompatActivity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        /**
         * params[0] is the boxed areaType from checkInBackground.
         */
        @Override
        public Boolean doInBackground(Integer... params) {
            // 回線の接続確認を行う
            return pingCarrier(params[0].intValue());
        }

        @Override
        public void onPreExecute() {
            progressDialog =
                    IndeterminateProgressDialogFragment.newInstance(activity.getString(StringResourceIds.app_fullname), getStringRes(StringResourceIds.flets_check_process_text));

            progressDialog.setCancelable(false);
            progressDialog.show(activity.getSupportFragmentManager(), "progress");
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dialog is dismissed before the callback runs, whatever the result.
            progressDialog.getDialog().dismiss();

            if (callback != null) {
                // 処理の受け渡しはインターフェースでやる
                int code = result.booleanValue() ? 1 : 2;
                // Reachable maps to 1 and unreachable to 2.
                callback.onCheckResult(code);
            }
        }
    }

    /**
     * Runs chargeAndRegister on a worker thread behind the execute-process dialog and delivers its
     * Result to onPaymentResult.
     */
    private final class ExecuteTask extends AsyncTask<String, Void, Result> {

        public AppCompatActivity activity;
        public Callback callback;

        public IndeterminateProgressDialogFragment progressDialog;

        public ExecuteTask(AppCompatActivity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public Result doInBackground(String... params) {

            // Positions follow chargeInBackground: session ID, order number, then the password
            // used for history.
            return chargeAndRegister(params[0], params[1], params[2]);
        }

        @Override
        public void onPreExecute() {
            progressDialog =
                    IndeterminateProgressDialogFragment.newInstance(activity.getString(StringResourceIds.app_fullname), getStringRes(StringResourceIds.flets_execute_process_text));

            progressDialog.setCancelable(false);
            progressDialog.show(activity.getSupportFragmentManager(), "progress");
        }

        @Override
        public void onPostExecute(Result result) {
            // The dialog is closed before the Result reaches the callback.
            progressDialog.getDialog().dismiss();

            if (callback != null) {
                // 処理の受け渡しはインターフェースでやる
                callback.onPaymentResult(result);
            }
        }
    }

    /**
     * Runs registerHistory on a worker thread behind the cancel-process dialog. Only completion is
     * reported, so the callback cannot see whether registration worked.
     */
    private final class AuthTask extends AsyncTask<String, Void, Result> {

        public AppCompatActivity activity;
        public Callback callback;

        public IndeterminateProgressDialogFragment progressDialog;

        public AuthTask(AppCompatActivity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public Result doInBackground(String... params) {

            // Positions follow registerHistoryInBackground: session ID, then extraId, used as the
            // password.
            return registerHistory(params[0], params[1]);
        }

        @Override
        public void onPreExecute() {
            progressDialog =
                    IndeterminateProgressDialogFragment.newInstance(activity.getString(StringResourceIds.app_fullname), getStringRes(StringResourceIds.flets_cancel_process_text));

            progressDialog.setCancelable(false);
            progressDialog.show(activity.getSupportFragmentManager(), "progress");
        }

        @Override
        public void onPostExecute(Result result) {
            // Closes the dialog before signalling completion.
            progressDialog.getDialog().dismiss();

            if (callback != null) {
                // 処理の受け渡しはインターフェースでやる
                callback.onComplete();
            }
        }
    }

    //------------------------
    // ユーティリティ
    //------------------------

    public final String urlEncode(String str) {
        // Form-encodes as UTF-8, so "a b&c" becomes "a+b%26c". Any exception, including the one
        // URLEncoder throws for null input, yields "".
        String encoded = "";

        try {
            encoded = URLEncoder.encode(str, "UTF-8");

        } catch (Exception e) {}

        return encoded;
    }

    /**
     * When there is no network it records 902 and the network error text, so a caller that returns
     * null or false still leaves a readable status.
     */
    public final boolean isOnline() {
        if (!NetworkUtils.isNetworkAvailable()) {
            statusCode = 902; // 通信前エラーでstatusCode
            errorMessage = loadString(StringResourceIds.network_error);
            return false;
        }

        return true;
    }


    /**
     * Prefixes the fixed account host. startCharge and startAuth use this, while store calls go
     * through buildUrl.
     */
    public final String accountUrl(String path) {
        return "https://account.vendor.example" + path;
    }

    /**
     * The key already includes "=", and the value is used as given, so callers encode it first.
     * amp adds a trailing "&", and the last field of each body passes false. For example,
     * ("point=", "300", true) gives "point=300&".
     */
    public final String appendParam(String key, String value, boolean amp) {

        StringBuilder sb = new StringBuilder();

        sb.append(key);
        sb.append(value);

        if (amp) {
            sb.append("&");
        }

        return sb.toString();
    }

    /**
     * Converts an int with String.valueOf, so 0 becomes "0".
     */
    public final String appendParam(String key, int value, boolean amp) {
        return appendParam(key, String.valueOf(value), amp);
    }

}
