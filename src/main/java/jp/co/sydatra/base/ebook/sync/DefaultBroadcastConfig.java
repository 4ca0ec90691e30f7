/*
 * Supplies the fixed broadcast action and permission that SyncConfig hands out by default for
 * sync-status broadcasts.
 */
package jp.co.sydatra.base.ebook.sync;

public final class DefaultBroadcastConfig implements SyncConfig.BroadcastConfig {

    @Override
    public String getBroadcastAction() {
        return "jp.co.sydatra.base.ebook.syncbroadcast";
    }

    @Override
    public String getPermission() {
        return "jp.co.sydatra.base.ebook.permission.broadcast";
    }
}
