package host.net;

import java.util.UUID;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControl;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for the sign-in natives of hbnet (LoginService). It knows the member accounts set
 * up on this machine, the lines of accounts.tsv in the content server's folder (login id or mail
 * address, password, member id), signs those in and refuses any other with status 4, which the
 * callers treat as a wrong id or password. The app-control messages it hands out are the lines of
 * appcontrol.tsv (type, message, os, os min/max version, app min/max version); its answers carry
 * that file's time as the control key, so a changed file is fetched again.
 */
@Implements(LoginService.class)
public class ShadowLoginService {
    /** Status the callers read as "credentials invalid". */
    public static final int BAD_CREDENTIALS = 4;

    static String memberId = "";
    static String assertionId = "";

    /** The member id of a known account, or null. */
    static String check(String loginId, String password) {
        for (String[] row : ContentServer.get().rows("accounts.tsv")) {
            if (row.length >= 3 && (row[0].equals(loginId) || row[2].equals(loginId)) && row[1].equals(password)) {
                return row[2];
            }
        }
        return null;
    }

    static boolean signedIn() {
        return memberId.length() > 0;
    }

    private static NetResult signIn(String loginId, String password) {
        String member = check(loginId, password);
        if (member == null) {
            memberId = "";
            assertionId = "";
            return NetAnswers.result(false, BAD_CREDENTIALS, "Unknown account or wrong password");
        }
        memberId = member;
        assertionId = UUID.randomUUID().toString();
        return NetAnswers.result(true, 0, "");
    }

    /** The key of the app controls: appcontrol.tsv's time, "" while there is none. */
    private static NetResult withControl(NetResult r) {
        java.io.File f = new java.io.File(ContentServer.get().root, "appcontrol.tsv");
        r.control = f.exists() ? String.valueOf(f.lastModified()) : "";
        return r;
    }

    @Implementation
    protected NetResult login(String loginId, String password, boolean rememberMe) {
        return withControl(signIn(loginId, password));
    }

    @Implementation
    protected NetResult autoLogin(String loginId, String password, int uiVersion) {
        return withControl(signIn(loginId, password));
    }

    @Implementation
    protected NetAccount loginHyBook(String mailAddress, String password) {
        NetResult r = signIn(mailAddress, password);
        NetAccount account = NetAnswers.blank(NetAccount.class);
        account.status = r.status;
        account.message = r.message;
        account.memberId = r.bResult ? memberId : "";
        account.password = r.bResult ? password : "";
        return account;
    }

    /** No assertion codes are issued on this machine. */
    @Implementation
    protected NetAccount loginWithAssertionCode(String assertionCode) {
        NetAccount account = NetAnswers.blank(NetAccount.class);
        account.status = BAD_CREDENTIALS;
        account.message = "Unknown assertion code";
        account.memberId = "";
        account.password = "";
        return account;
    }

    /** nResult 0 while a member is signed in, -1 otherwise. */
    @Implementation
    protected NetResult checkLogin(boolean extraEnv, String password) {
        return withControl(signedIn() ? NetAnswers.result(true, 0, "") : NetAnswers.refused("Not signed in"));
    }

    @Implementation
    protected NetResult logout(String requestId) {
        memberId = "";
        assertionId = "";
        return NetAnswers.result(true, 0, "");
    }

    @Implementation
    protected String getMemberId() {
        return memberId;
    }

    @Implementation
    protected String getAssertionId() {
        return assertionId;
    }

    /** Guest (dummy) accounts are not handed out. */
    @Implementation
    protected NetAccount getDummyAccount(String key) {
        return loginWithAssertionCode(key);
    }

    /** A known account has this machine only. */
    @Implementation
    protected NetRegisteredMachineList getRegisteredMachines(String memberId, String password) {
        NetRegisteredMachineList list = NetAnswers.blank(NetRegisteredMachineList.class);
        boolean known = check(memberId, password) != null;
        list.status = known ? 0 : BAD_CREDENTIALS;
        list.message = known ? "" : "Unknown account or wrong password";
        list.machineArray = new RegisteredMachine[0];
        return list;
    }

    @Implementation
    protected NetResult unregistMachine(String machineNumber, String memberId, String password) {
        return NetAnswers.refused("No such machine");
    }

    /** The maintenance and version messages of appcontrol.tsv. */
    @Implementation
    protected AppControls getAppControl() {
        AppControls controls = NetAnswers.blank(AppControls.class);
        controls.key = withControl(NetAnswers.result(true, 0, "")).control;
        java.util.List<AppControl> list = new java.util.ArrayList<>();
        for (String[] row : ContentServer.get().rows("appcontrol.tsv")) {
            AppControl c = NetAnswers.blank(AppControl.class);
            c.type = Integer.parseInt(row[0]);
            c.message = row[1];
            c.os = row.length > 2 ? row[2] : "all";
            c.osMinVer = row.length > 3 ? row[3] : "";
            c.osMaxVer = row.length > 4 ? row[4] : "";
            c.appMinVer = row.length > 5 ? row[5] : "";
            c.appMaxVer = row.length > 6 ? row[6] : "";
            list.add(c);
        }
        controls.controls = list.toArray(new AppControl[0]);
        return controls;
    }
}
