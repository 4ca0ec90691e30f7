/*
 * Checks whether a content item may be downloaded, using the contentName and validateOnly fields
 * of the first DownloadableRequest passed to execute. The work runs through LicenseService on a
 * SequentialTask executor. The result's boolean value, status and message go to
 * LicenseListener.onLicenseResult before super.onPostExecute runs.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LicenseTask extends SequentialTask<LicenseService.DownloadableRequest, Void, NetResult> {
    public final LicenseService service;
    public final LicenseListener listener;

    public LicenseTask(LicenseService service, ExecutorType type, LicenseListener listener) {
        super(type);

        this.service = service;
        this.listener = listener;
    }

    @Override
    public NetResult doInBackground(LicenseService.DownloadableRequest... params) {
        return service.checkContentDownloadable(params[0].contentName, params[0].validateOnly);
    }

    @Override
    public void onPostExecute(NetResult result) {
        listener.onLicenseResult(result.getBoolValue(),
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
