package jp.co.sydatra.base.ebook.cache;

import jp.co.sydatra.base.ebook.ui.ContentFragment;
import jp.co.sydatra.base.ebook.util2.AppSettings;

/**
 * Gate that compares the limit value from LimitProvider with the notification-received date stored
 * in AppSettings for the calling fragment.
 */
public class CacheLimitGate {

    /**
     * A limit of 0 means no limit, so this returns false; it returns true only when the stored
     * date is strictly below a nonzero limit.
     */
    public boolean isUnderLimit(ContentFragment caller) {
        long limit = LimitProvider.getProvider().getLimit();
        return 0 != limit && AppSettings.getNotificationReceivedDate(caller) < limit;
    }

    /**
     * Copies the current limit into AppSettings, writing only when the stored value differs.
     */
    public void syncLimit(ContentFragment caller) {
        long limit = LimitProvider.getProvider().getLimit();
        if (AppSettings.getNotificationReceivedDate(caller) != limit) {
            AppSettings.setNotificationReceivedDate(limit, caller);
        }
    }

}
