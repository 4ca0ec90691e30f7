/*
 * Sends a reminder request for a mail address through MemberService as a SequentialTask and
 * reports the outcome to MemberEventListener.onRemindResult.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.MemberService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class RemindTask extends SequentialTask<String, Void, NetResult> {

    public final MemberService memberService;
    public final MemberEventListener listener;

    public RemindTask(MemberService memberService, SequentialTask.ExecutorType type, MemberEventListener listener) {
        super(type);
        this.memberService = memberService;
        this.listener = listener;
    }

    @Override
    public NetResult doInBackground(String... params) {
        // Only the first String parameter is used as the address; executing with none throws
        // ArrayIndexOutOfBoundsException.
        String mailAddress = params[0];
        return memberService.remind(mailAddress);
    }

    @Override
    public void onPostExecute(NetResult netResult) {
        // Only the boolean outcome, status and message reach the listener; a null NetResult would
        // throw NullPointerException before it is called.
        listener.onRemindResult(netResult.isbResult(),
                netResult.getStatus(),
                netResult.getMessage(),
                null);
        super.onPostExecute(netResult);
    }
}
