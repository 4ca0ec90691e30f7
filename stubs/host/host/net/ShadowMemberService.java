package host.net;

import jp.co.sydatra.base.ebook.net.library.PasswordService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.MemberService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for hbnet's member mails (MemberService). No mail leaves this machine: a reminder
 * for an account of accounts.tsv is answered as sent, any other account and every registration
 * request are refused.
 */
@Implements(MemberService.class)
public class ShadowMemberService {
    @Implementation
    protected NetResult remind(String accountNo) {
        for (String[] row : ContentServer.get().rows("accounts.tsv")) {
            if (row.length >= 3 && (row[0].equals(accountNo) || row[2].equals(accountNo))) {
                return NetAnswers.result(true, 0, "");
            }
        }
        return NetAnswers.refused("Unknown account");
    }

    @Implementation
    protected NetResult registerRequest(String accountGroupId) {
        return NetAnswers.refused("Registration is not available");
    }

    /** Stand-in for hbnet's PasswordService.sendSecretResetMail: refused, no mail is sent. */
    @Implements(PasswordService.class)
    public static class ShadowPasswordService {
        @Implementation
        protected NetResult sendSecretResetMail() {
            return NetAnswers.refused("Mail is not available");
        }
    }
}
