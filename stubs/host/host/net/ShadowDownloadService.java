package host.net;

import jp.co.sydatra.base.ebook.net.app.DownloadService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for hbnet's DownloadService.getAuthToken, a licence token: always refused.
 */
@Implements(DownloadService.class)
public class ShadowDownloadService {
    @Implementation
    protected NetResult getAuthToken(String contentId) {
        return NetAnswers.refused("Licence refused");
    }
}
