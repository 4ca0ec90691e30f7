/*
 * Requests a password reset mail through a native call, either on the calling thread, recording
 * status and message and returning the success flag, or, with a listener, by queueing PasswordTask
 * on the Net executor and returning true at once.
 */
package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.library.PasswordListener;
import jp.co.sydatra.base.ebook.library.PasswordTask;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

public class PasswordService {
    public int statusCode;
    public String message;

    public boolean sendSecretResetMailWithCallback(PasswordListener listener) {
        if (listener == null) {
            NetResult result = sendSecretResetMail();
            statusCode = result.getStatus();
            message = result.getMessage();
            return result.isbResult();
        } else {
            new PasswordTask(this, SequentialTask.ExecutorType.Net, listener).execute2();
            return true;
        }
    }
	
	public final native NetResult sendSecretResetMail();
	
	/**
	 * Calls the native method directly and leaves statusCode and message unchanged.
	 */
	public static NetResult requestSecretResetMail(PasswordService self) {
		return self.sendSecretResetMail();
	}
}
