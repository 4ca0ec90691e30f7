package host.net;

import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.net.meta.NetDRMServerUrl;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the licence natives of hbnet (LicenseService). The licence server can't be had, so
 * it always refuses: no content is downloadable by licence and no DRM server is named.
 */
@Implements(LicenseService.class)
public class ShadowLicenseService {
    @Implementation
    protected NetResult checkContentDownloadable(String contentName, boolean validateOnly) {
        return NetAnswers.refused("Licence refused");
    }

    @Implementation
    protected NetDRMServerUrl getDRMServerUrl() {
        NetDRMServerUrl url = NetAnswers.blank(NetDRMServerUrl.class);
        url.status = 1;
        url.message = "Licence refused";
        // the server's strings as the native side fills them: empty, not null
        url.grantUrl = "";
        url.regrantUrl = "";
        url.ensureUrl = "";
        return url;
    }
}
