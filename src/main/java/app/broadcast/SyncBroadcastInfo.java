/*
 * Supplies the sync broadcast settings as two fixed strings: the intent action to broadcast and
 * the permission that goes with it.
 */
package app.broadcast;

import jp.co.sydatra.base.ebook.sync.SyncConfig;

public class SyncBroadcastInfo implements SyncConfig.BroadcastConfig {

    @Override
    public String getBroadcastAction() {
        return "jp.co.sydeza.ebooks.syncbroadcast";
    }

    @Override
    public String getPermission() {
        return "jp.co.sydeza.ebooks.permission.broadcast";
    }

}
