/*
 * Account requests for provisional registration and reminders, made through native calls in
 * blocking or callback mode. Each wrapper turns a null ID into "". Without a listener, it runs the
 * native call on the calling thread, stores its status and message in the fields and returns its
 * boolean result. With a listener, it starts a task on the Net executor with the ID in a
 * one-element String array and returns true at once.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.netcallback.MemberEventListener;
import jp.co.sydatra.base.ebook.netcallback.RegisterTask;
import jp.co.sydatra.base.ebook.netcallback.RemindTask;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class MemberService {

	/**
	 * Overwritten by each blocking call, together with statusCode.
	 */
	public String message;
	
	public int statusCode;
	
	public native NetResult registerRequest(String accountGroupId);
	
	public native NetResult remind(String accountNo);
	
	/**
	 * アカウントの仮登録をリクエストします
	 * @param accountGroupId アカウント情報
	 * @return 処理結果
	 */
	public boolean registerRequest(String accountGroupId, MemberEventListener listener) {
		
		if (accountGroupId == null) accountGroupId = "";
		
		if (listener == null) {
			NetResult result =  registerRequest(accountGroupId);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result.isbResult();			
		}
		
		// True here means only that the task was started.
		new RegisterTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new String[]{accountGroupId});
		
		return true;
	}
	
	/**
	 * リマインドをリクエストします
	 * @param accountGroupId アカウント情報
	 * @return 処理結果
	 */
	public boolean remind(String accountGroupId, MemberEventListener listener) {
		
		if (accountGroupId == null) accountGroupId = "";
		
		if (listener == null) {
			// The argument goes to the native remind, whose parameter is named accountNo.
			NetResult result =  remind(accountGroupId);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result.isbResult();			
		}
		
		new RemindTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new String[]{accountGroupId});
		
		return true;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
		
	public int getStatusCode() {
		return statusCode;
	}
}
