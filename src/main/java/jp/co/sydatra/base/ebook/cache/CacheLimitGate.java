package jp.co.sydatra.base.ebook.cache;

import jp.co.sydatra.base.ebook.ui.TooltipManager.IconTooltipKey;
import jp.co.sydatra.base.ebook.util.AppSettings;

/**
 * Gate that compares the limit value from LimitProvider with the notification-received date stored
 * in AppSettings for a tooltip key.
 */
public class CacheLimitGate {

    /**
     * A limit of 0 means no limit, so this returns false; it returns true only when the stored
     * date is strictly below a nonzero limit.
     */
    public boolean canShow(IconTooltipKey caller) {
        long limit = LimitProvider.getProvider().getLimit();
        return 0 != limit && AppSettings.getNotificationReceivedDate(caller) < limit;
    }

    /**
     * Copies the current limit into AppSettings, writing only when the stored value differs.
     */
    public void dismissTooltip(IconTooltipKey caller) {
        long limit = LimitProvider.getProvider().getLimit();
        if (AppSettings.getNotificationReceivedDate(caller) != limit) {
            AppSettings.setNotificationReceivedDate(limit, caller);
        }
    }

}
