/*
 * Registers a book described by bookInfo with native code. Null arguments become empty strings,
 * and a PreinstallLoader check becomes a 0/1 flag. A separate SyncService runs its native init
 * before registCloudBook is called with that flag.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import jp.co.sydatra.base.ebook.util.PreinstallLoader;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class CloudSync {

    public boolean registBookFromCloud(String bookInfo, String extraInfo) {
        if (bookInfo == null) {
            bookInfo = "";
        }

        if (extraInfo == null) {
            extraInfo = "";
        }

        PreinstallLoader pl = new PreinstallLoader(null);
        boolean hasProgram = pl.containsProgram(bookInfo);

        SyncService si = new SyncService();
        si.initCallback();
        return registCloudBook(bookInfo, extraInfo, hasProgram ? 1 : 0);
    }

    public final native boolean registCloudBook(String bookInfo, String extraInfo, int hasProgram);
}
