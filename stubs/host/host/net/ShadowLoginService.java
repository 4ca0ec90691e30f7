package host.net;

import java.util.UUID;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControl;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SecureXmlStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for the sign-in natives of hbnet (LoginService). It knows the member accounts set
 * up on this machine, the lines of accounts.tsv in the content server's folder (login id or mail
 * address, password, member id), signs those in and refuses any other with status 4, which the
 * callers treat as a wrong id or password. An account's line may name, in a fourth column, other
 * machines (comma-separated) that hold its device slots, and in a fifth the number of slots (1
 * when absent): while they fill every slot, sign-in and the session check answer status 26
 * (device limit reached) until one is unregistered from this machine. The list of an account's
 * machines holds them and, while it is signed in, this machine (SecureXmlStore's id and name). The
 * assertion codes issued for the web sign-in are the lines of assertions.tsv beside accounts.tsv
 * (code, then the account's login id or member id): a code signs its account in, any other is
 * refused with status 4. The app-control messages it hands out are the lines of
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

    /** A full slot list: the other machines take every slot of the account (fifth column, else 1). */
    static boolean atLimit(String account) {
        for (String[] row : ContentServer.get().rows("accounts.tsv")) {
            if (row.length >= 3 && (row[0].equals(account) || row[2].equals(account))) {
                return otherMachines(account).size() >= (row.length >= 5 ? Integer.parseInt(row[4]) : 1);
            }
        }
        return false;
    }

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
        if (atLimit(member)) {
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

    /** Signs in the account that assertions.tsv gives the code; any other code is refused. */
    @Implementation
    protected NetAccount loginWithAssertionCode(String assertionCode) {
        for (String[] code : ContentServer.get().rows("assertions.tsv")) {
            for (String[] row : ContentServer.get().rows("accounts.tsv")) {
                if (code[0].equals(assertionCode) && row.length >= 3 && (row[0].equals(code[1]) || row[2].equals(code[1]))) {
                    return loginHyBook(row[0], row[1]);
                }
            }
        }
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
        if (signedIn() && atLimit(memberId)) {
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

    /** The account of a key: that of an assertion code, as loginWithAssertionCode; no guest accounts. */
    @Implementation
    protected NetAccount getDummyAccount(String key) {
        return loginWithAssertionCode(key);
    }

    /** The machines of a known account: this machine while it is signed in to it, then its other machines. */
    @Implementation
    protected NetRegisteredMachineList getRegisteredMachines(String memberId, String password) {
        NetRegisteredMachineList list = NetAnswers.blank(NetRegisteredMachineList.class);
        boolean known = check(memberId, password) != null;
        list.status = known ? 0 : BAD_CREDENTIALS;
        list.message = known ? "" : "Unknown account or wrong password";
        java.util.List<RegisteredMachine> machines = new java.util.ArrayList<>();
        java.util.List<String> names = known ? otherMachines(memberId) : new java.util.ArrayList<String>();
        String self = SecureXmlStore.getHashedMachineId();
        if (known && check(memberId, password).equals(ShadowLoginService.memberId)) names.add(0, self);
        for (String name : names) {
            RegisteredMachine m = NetAnswers.blank(RegisteredMachine.class);
            m.machineId = name;
            m.machineName = name.equals(self) ? SecureXmlStore.getDeviceName() : name;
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
