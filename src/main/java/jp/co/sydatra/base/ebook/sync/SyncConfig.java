/*
 * Holds the process-wide BroadcastConfig that sync broadcasts take their action and permission
 * from; it starts as DefaultBroadcastConfig.
 */
package jp.co.sydatra.base.ebook.sync;

public class SyncConfig {
    public interface BroadcastConfig{
        public String getBroadcastAction();
        public String getPermission();
        /**
         * Both aliases return getBroadcastAction.
         */
        default String getAction() { return getBroadcastAction(); }
        default String getSyncAction() { return getBroadcastAction(); }
    }

    public static BroadcastConfig config = new DefaultBroadcastConfig();

    public static void setConfig(BroadcastConfig config) {
        // A null argument is ignored and the previous config stays.
        if(config!=null){
            SyncConfig.config = config;
        }
    }

    public static BroadcastConfig getConfig() {
        return config;
    }
}
