/*
 * Sends a registration request through MemberService as a SequentialTask and reports the outcome
 * to MemberEventListener.onRegisterResult.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.MemberService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class RegisterTask extends SequentialTask<String, Void, NetResult> {

    public final MemberService memberService;
    public final MemberEventListener listener;

    public RegisterTask(MemberService memberService, SequentialTask.ExecutorType type, MemberEventListener listener) {
        super(type);
        this.memberService = memberService;
        this.listener = listener;
    }

    @Override
    public NetResult doInBackground(String... params) {
        // The first String parameter is passed to registerRequest as the mail type; further
        // parameters are ignored, and none at all throws ArrayIndexOutOfBoundsException.
        String mailType = params[0];
        return memberService.registerRequest(mailType);
    }

    @Override
    public void onPostExecute(NetResult netResult) {
        // The listener gets the boolean outcome, status and message taken from the NetResult, not
        // the NetResult itself.
        listener.onRegisterResult(netResult.isbResult(),
                netResult.getStatus(),
                netResult.getMessage(),
                null);
        super.onPostExecute(netResult);
    }
}
