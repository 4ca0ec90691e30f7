/*
 * Fetches a content license in one of two ways: on the net executor while the caller waits, or
 * directly on the caller's thread. Both paths get the DRM server URLs from LicenseService and an
 * assertion ID from LoginService, with one auto-login attempt when no ID is stored, and then call
 * LicenseConnection. Results are 0 on success, -4 when the call failed with error code 103, and -2
 * for any other failure, including a missing server URL. The background task reports through the
 * shared finished and result fields, which executeAndWait polls.
 */
package jp.co.sydatra.base.ebook.license;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DRMServerUrl;
import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LicenseRequester {

    /**
     * Set to false when the task starts and to true on every return path of doInBackground;
     * executeAndWait loops until it is true.
     */
    public boolean finished = false;
    public int result = 0;

    public class LicenseTask extends SequentialTask<String, Void, Integer> {

        public LicenseTask() {
            super(SequentialTask.ExecutorType.Net);
        }

        @Override
        public Integer doInBackground(String... params) {

            finished = false;

            LicenseConnection connection = new LicenseConnection();

            LicenseService licenseService = new LicenseService();
            DRMServerUrl serverUrl = licenseService.getDRMServerUrl(null);

            if (serverUrl == null) {
                finished = true;
                result = -2;
                return result;
            }

            LoginService loginService = new LoginService();
            String assertion = loginService.getAssertionId();
            if (assertion == null || assertion.length() == 0) {
                // One auto-login with a 30000 timeout argument. If the assertion is still null or
                // empty afterwards, it is passed on unchanged and becomes an empty assertion_id
                // parameter.
                loginService.autoLogin(30000, null);
                assertion = loginService.getAssertionId();
            }

            // regrant is true, so grantLicense skips the grant URL and starts with the regrant
            // URL.
            boolean grantResult = connection.grantLicense(assertion, serverUrl, params[0], true, false);
            if(!grantResult && connection.getErrorCode() == 103) {
                finished = true;
                result = -4;
                return result;
            }

            finished = true;
            result = grantResult ? 0 : -2;
            return result;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Starts the task through execute2, then checks finished every 500 ms. Interrupts are
     * swallowed, so the calling thread stays blocked until the task sets finished.
     */
    public int executeAndWait(String fileInfo) {
        LicenseTask task = new LicenseTask();
        task.execute2(fileInfo);
        while (!finished) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
        return result;
    }

    public int fetchLicense(String path) {

        LicenseConnection connection = new LicenseConnection();

        LicenseService licenseService = new LicenseService();
        DRMServerUrl serverUrl = licenseService.getDRMServerUrl(null);

        // ライセンスの取得に失敗
        if (serverUrl == null) {
            return -2;
        }

        LoginService loginService = new LoginService();
        String assertion = loginService.getAssertionId();
        if (assertion == null || assertion.length() == 0) {
            loginService.autoLogin(30000, null);
            assertion = loginService.getAssertionId();
        }

        // Uses requestLicense, so path itself is sent as the content ID, unlike the task above,
        // which reads the ID from the file.
        boolean grant = connection.requestLicense(assertion, serverUrl, path, true, false);
        if(!grant && connection.getErrorCode() == 103) {
            return -4;
        }

        return grant ? 0 : -2;
    }
}
