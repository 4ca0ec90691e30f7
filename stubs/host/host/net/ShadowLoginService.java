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
 * callers treat as a wrong id or password. An account's line may name, in a fourth column, other
 * machines (comma-separated) that hold its device slots: until each is unregistered from this
 * machine, sign-in and the session check answer status 26 (device limit reached). The app-control messages it hands out are the lines of
 * appcontrol.tsv (type, message, os, os min/max version, app min/max version); its answers carry
 * that file's time as the control key, so a changed file is fetched again.
 */
@Implements(LoginService.class)
public class ShadowLoginService {
    /** Status the callers read as "credentials invalid". */
    public static final int BAD_CREDENTIALS = 4;

    /** Status of "device limit reached": another machine holds the account's slot. */
    public static final int DEVICE_LIMIT = 26;

    static String memberId = "";
    /** Machines unregistered by this process. */
    static final java.util.Set<String> unregistered = new java.util.HashSet<>();

    /** The other machines holding the slots of the account (login id or member id). */
    static java.util.List<String> otherMachines(String account) {
        java.util.List<String> machines = new java.util.ArrayList<>();
        for (String[] row : ContentServer.get().rows("accounts.tsv")) {
            if (row.length >= 4 && (row[0].equals(account) || row[2].equals(account))) {
                for (String m : row[3].split(",")) {
                    if (m.length() > 0 && !unregistered.contains(m)) machines.add(m);
                }
            }
        }
        return machines;
    }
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
        if (!otherMachines(member).isEmpty()) {
            memberId = "";
            assertionId = "";
            return NetAnswers.result(false, DEVICE_LIMIT, "The account's devices have reached the limit");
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
        // with the device limit reached, the account is named so that a machine can be unregistered
        boolean named = r.bResult || r.status == DEVICE_LIMIT;
        account.memberId = named ? check(mailAddress, password) : "";
        account.password = named ? password : "";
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
        if (signedIn() && !otherMachines(memberId).isEmpty()) {
            memberId = "";
            return withControl(NetAnswers.result(false, DEVICE_LIMIT, "The account's devices have reached the limit"));
        }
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

    /** The other machines of a known account (this machine holds no slot the list would show). */
    @Implementation
    protected NetRegisteredMachineList getRegisteredMachines(String memberId, String password) {
        NetRegisteredMachineList list = NetAnswers.blank(NetRegisteredMachineList.class);
        boolean known = check(memberId, password) != null;
        list.status = known ? 0 : BAD_CREDENTIALS;
        list.message = known ? "" : "Unknown account or wrong password";
        java.util.List<RegisteredMachine> machines = new java.util.ArrayList<>();
        for (String name : known ? otherMachines(memberId) : new java.util.ArrayList<String>()) {
            RegisteredMachine m = NetAnswers.blank(RegisteredMachine.class);
            m.machineId = name;
            m.machineName = name;
            machines.add(m);
        }
        list.machineArray = machines.toArray(new RegisteredMachine[0]);
        return list;
    }

    @Implementation
    protected NetResult unregistMachine(String machineNumber, String memberId, String password) {
        if (check(memberId, password) == null || !otherMachines(memberId).contains(machineNumber)) {
            return NetAnswers.refused("No such machine");
        }
        unregistered.add(machineNumber);
        return NetAnswers.result(true, 0, "");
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
