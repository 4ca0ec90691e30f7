/*
 * Starts thumbnail re-fetches on new plain threads rather than the Net executor: one through
 * ThumbnailRegetTask for a single program id, one through ThumbnailRecoveryTask with no id.
 */
package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.library.ThumbnailRecoveryTask;
import jp.co.sydatra.base.ebook.library.ThumbnailRegetTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class RegetThumbnailService {
    /**
     * Public, static and non-final, so any code can change this value for every instance.
     */
    public static long maxRetries = 26L;

    public static long getMaxRetries() {
        return maxRetries;
    }

    public void regetErrorThumbnail(int programId){
        new Thread(new ThumbnailRegetTask(this, programId)).start();
    }
    public void regetErrorThumnbnails() {
        new Thread(new ThumbnailRecoveryTask(this)).start();
    }
}
