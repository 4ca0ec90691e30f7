/*
 * Fetches the DRM server URL through LicenseService on a SequentialTask executor and takes no
 * execute arguments. The NetDRMServerUrl result is passed whole to LicenseListener.onDrmServerUrl,
 * whose parameter type is DRMServerUrl, together with its status code and message.
 * super.onPostExecute runs after the listener.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.net.meta.NetDRMServerUrl;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class DrmServerUrlTask extends SequentialTask<Void, Void, NetDRMServerUrl> {
    public final LicenseService service;
    public final LicenseListener listener;

    public DrmServerUrlTask(LicenseService service, ExecutorType type, LicenseListener listener) {
        super(type);

        this.service = service;
        this.listener = listener;
    }

    @Override
    public NetDRMServerUrl doInBackground(Void... params) {
        return service.getDRMServerUrl();
    }

    @Override
    public void onPostExecute(NetDRMServerUrl result) {
        listener.onDrmServerUrl(result,
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
