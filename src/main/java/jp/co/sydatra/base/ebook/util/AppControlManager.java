/*
 * Decides which server-supplied app-control entries apply to the running device, and acts on them.
 * fetchAppControl asks LoginService for the controls and passes it appControlCallback, a forwarder
 * built around this manager. applyAppControls filters each AppControl by OS name and OS version
 * range (parsed by parseVersion, four levels) and by app version range (parsed by
 * parseLooseVersion, three levels). It then opens DialogActivity for notice and forced-update
 * entries. A control string is kept in the "appControl" preferences under the key "control". init
 * must run before applyAppControls, because it sets the context used to start activities.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControl;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.view.DialogActivity;

public class AppControlManager
{
    /**
     * Set by init and stays null until then; applyAppControls uses it to build intents, start
     * DialogActivity and clear the saved control.
     */
    public Context context;

    /**
     * Handed to LoginService.getAppControl by fetchAppControl; it is built with a reference to
     * this manager.
     */
    public AccountListener appControlCallback = new ControlsEventForwarder(this);

    /**
     * Writes to the same preferences name and key that loadControl reads, so a saved value is what
     * the next load returns.
     */
    public final void saveControl(final String control, Context context_) {
        final String KEY_CONTROL = "control";
        ProviderPreferences preferences = new ProviderPreferences("appControl", context_);
        preferences.putString(KEY_CONTROL, control);
    }

    /**
     * Compares against the stored value from loadControl and writes only when they differ,
     * returning true when it wrote; equals is called on control, so control must not be null.
     */
    public boolean saveControlIfChanged(final String control, Context context_) {
        if (control.equals(loadControl(context_)))
        {
            return false;
        }

        saveControl(control, context_);
        return true;
    }

    /**
     * Returns DEFAULT_CONTROL when no value has been stored under the key yet.
     */
    public final String loadControl(Context context_) {
        final String KEY_CONTROL = "control";
        final String DEFAULT_CONTROL = "";
        ProviderPreferences preferences = new ProviderPreferences("appControl", context_);
        return preferences.getString(KEY_CONTROL, DEFAULT_CONTROL);
    }

    /**
     * 文字列で指定されたバージョンを解析します。
     * パターンは1.1.1.1, 1.1.1, 1.1を許容
     */
    public final Map<String, String> parseLooseVersion(String version)
    {
        // With 2 to 4 dot-separated parts the map gets all four keys; any other count, including a
        // lone number such as "5", yields an empty map, and comparing with it later makes
        // Integer.valueOf throw NumberFormatException.
        String[] parts = version.split("\\.");
        Map<String, String> versions = new HashMap<String, String>();

        if (4 == parts.length) {
            versions.put("major", parts[0]);
            versions.put("minor", parts[1]);
            versions.put("rev", parts[2]);
            versions.put("build", parts[3]);
        } else if (3 == parts.length) {
            // メジャーが2以上ならR.R.R、それ未満ならR.R.Bと解釈する。
            Integer major = 0;
            try {
                major = Integer.parseInt(parts[0]);
            }
            catch (NumberFormatException e)
            {
                // nop
            }
            versions.put("major", parts[0]);
            versions.put("minor", parts[1]);

            // Example: "1.2.3" gives major 1, minor 2, rev 0, build 3, while "2.0.1" gives rev 1,
            // build 0; a non-numeric major stays 0 here and so takes the build reading.
            if (2 <= major) {
                versions.put("rev", parts[2]);
                versions.put("build", "0");
            } else {
                versions.put("rev", "0");
                versions.put("build", parts[2]);
            }
        } else if (2 == parts.length) {
            // R.Rと解釈する。
            versions.put("major", parts[0]);
            versions.put("minor", parts[1]);
            versions.put("rev", "0");
            versions.put("build", "0");
        }

        return versions;
    }

    public final Map<String, String> parseVersion(String version)
    {
        // Unlike parseLooseVersion, three parts always mean major.minor.rev and a single part is
        // accepted, with missing levels padded with "0"; e.g. "8.1" becomes 8, 1, 0, 0, and five
        // or more parts give an empty map.
        String[] parts = version.split("\\.");
        Map<String, String> versions = new HashMap<String, String>();

        if (4 == parts.length)
        {
            versions.put("major", parts[0]);
            versions.put("minor", parts[1]);
            versions.put("rev", parts[2]);
            versions.put("build", parts[3]);
        }
        else if (3 == parts.length)
        {
            versions.put("major", parts[0]);
            versions.put("minor", parts[1]);
            versions.put("rev", parts[2]);
            versions.put("build", "0");
        }
        else if (2 == parts.length)
        {
            versions.put("major", parts[0]);
            versions.put("minor", parts[1]);
            versions.put("rev", "0");
            versions.put("build", "0");
        }
        else if (1 == parts.length)
        {
            versions.put("major", parts[0]);
            versions.put("minor", "0");
            versions.put("rev", "0");
            versions.put("build", "0");
        }

        return versions;
    }

    /**
     * Compares the app's version name against the bounds level by level (major, then minor, then
     * rev); build is never compared. A lower level is read only when the higher ones are equal, so
     * current 2.3.1 fails a minimum of "2.4" at minor (3 < 4). It also fails a maximum of "2.3",
     * which parses to rev 0 and loses at rev (1 > 0).
     */
    public final boolean isAppVersionSupported(String minVersion, String maxVersion)
    {
        Map<String, String> curVersions;
        Map<String, String> tgtVersions;
        int curMajor;
        int tgtMajor;
        int curMinor;
        int tgtMinor;
        int curRev;
        int tgtRev;

        curVersions = parseLooseVersion(AppInfo.getVersionName());

        try
        {
            // A null or empty bound leaves that side of the range open.
            if (null != minVersion && 0 < minVersion.length())
            {
                tgtVersions = parseLooseVersion(minVersion);
                curMajor = Integer.valueOf(curVersions.get("major"));
                tgtMajor = Integer.valueOf(tgtVersions.get("major"));
                if (curMajor < tgtMajor)
                {
                    return false;
                }
                else if (curMajor == tgtMajor)
                {
                    curMinor = Integer.valueOf(curVersions.get("minor"));
                    tgtMinor = Integer.valueOf(tgtVersions.get("minor"));
                    if (curMinor < tgtMinor)
                    {
                        return false;
                    }
                    else if (curMinor == tgtMinor)
                    {
                        curRev = Integer.valueOf(curVersions.get("rev"));
                        tgtRev = Integer.valueOf(tgtVersions.get("rev"));
                        if (curRev < tgtRev)
                        {
                            return false;
                        }
                    }
                }
            }

            // Both bounds are inclusive: an equal version falls through every comparison and
            // passes.
            if (null != maxVersion && 0 < maxVersion.length())
            {
                tgtVersions = parseLooseVersion(maxVersion);
                curMajor = Integer.valueOf(curVersions.get("major"));
                tgtMajor = Integer.valueOf(tgtVersions.get("major"));
                if (curMajor > tgtMajor)
                {
                    return false;
                }
                else if (curMajor == tgtMajor)
                {
                    curMinor = Integer.valueOf(curVersions.get("minor"));
                    tgtMinor = Integer.valueOf(tgtVersions.get("minor"));
                    if (curMinor > tgtMinor)
                    {
                        return false;
                    }
                    else if (curMinor == tgtMinor)
                    {
                        curRev = Integer.valueOf(curVersions.get("rev"));
                        tgtRev = Integer.valueOf(tgtVersions.get("rev"));
                        if (curRev > tgtRev)
                        {
                            return false;
                        }
                    }
                }
            }
        }
        catch (NumberFormatException e)
        {
            // A non-numeric part, or a key missing from an empty parse map, ends here and the
            // entry counts as unsupported.
            return false;
        }

        return true;
    }

    /**
     * Same bound walk as isAppVersionSupported, but it covers four levels including build and is
     * checked against Build.VERSION.RELEASE. Unlike the app check, a version that cannot be parsed
     * counts as supported.
     */
    public final boolean isOsVersionSupported(String os, String minVersion, String maxVersion)
    {
        Map<String, String> curVersions;
        Map<String, String> tgtVersions;
        int curMajor;
        int tgtMajor;
        int curMinor;
        int tgtMinor;
        int curRev;
        int tgtRev;
        int curBuild;
        int tgtBuild;

        os = os.toLowerCase(Locale.getDefault());
        // After lower-casing, os matches if it contains "android" anywhere (e.g. "Android") or is
        // exactly "all"; any other value rejects the entry before versions are read.
        if (0 > os.indexOf("android") && !os.equals("all"))
        {
            return false;
        }

        // A release such as "8.1.0" parses to 8, 1, 0, 0.
        curVersions = parseVersion(Build.VERSION.RELEASE);

        try
        {
            if (null != minVersion && 0 < minVersion.length())
            {
                tgtVersions = parseVersion(minVersion);
                curMajor = Integer.valueOf(curVersions.get("major"));
                tgtMajor = Integer.valueOf(tgtVersions.get("major"));
                if (curMajor < tgtMajor)
                {
                    return false;
                }
                else if (curMajor == tgtMajor)
                {
                    curMinor = Integer.valueOf(curVersions.get("minor"));
                    tgtMinor = Integer.valueOf(tgtVersions.get("minor"));
                    if (curMinor < tgtMinor)
                    {
                        return false;
                    }
                    else if (curMinor == tgtMinor)
                    {
                        curRev = Integer.valueOf(curVersions.get("rev"));
                        tgtRev = Integer.valueOf(tgtVersions.get("rev"));
                        if (curRev < tgtRev)
                        {
                            return false;
                        }
                        else if (curRev == tgtRev)
                        {
                            curBuild = Integer.valueOf(curVersions.get("build"));
                            tgtBuild = Integer.valueOf(tgtVersions.get("build"));
                            if (curBuild < tgtBuild)
                            {
                                return false;
                            }
                        }
                    }
                }
            }

            if (null != maxVersion && 0 < maxVersion.length())
            {
                tgtVersions = parseVersion(maxVersion);
                curMajor = Integer.valueOf(curVersions.get("major"));
                tgtMajor = Integer.valueOf(tgtVersions.get("major"));
                if (curMajor > tgtMajor)
                {
                    return false;
                }
                else if (curMajor == tgtMajor)
                {
                    curMinor = Integer.valueOf(curVersions.get("minor"));
                    tgtMinor = Integer.valueOf(tgtVersions.get("minor"));
                    if (curMinor > tgtMinor)
                    {
                        return false;
                    }
                    else if (curMinor == tgtMinor)
                    {
                        curRev = Integer.valueOf(curVersions.get("rev"));
                        tgtRev = Integer.valueOf(tgtVersions.get("rev"));
                        if (curRev > tgtRev)
                        {
                            return false;
                        }
                        else if (curRev == tgtRev)
                        {
                            curBuild = Integer.valueOf(curVersions.get("build"));
                            tgtBuild = Integer.valueOf(tgtVersions.get("build"));
                            if (curBuild > tgtBuild)
                            {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        catch (NumberFormatException e)
        {
            // 解析できないバージョンは対応範囲内とみなす
        }

        return true;
    }

    /**
     * The context is stored before fetching, because applying controls needs it for intents and
     * preferences.
     */
    public void init(Context context) {
        this.context = context;
        fetchAppControl();
    }

    public void applyAppControls(AppControls appControls)
    {
        // A response without an array is ignored.
        if (appControls.getAppControlArray() == null) {
            return;
        }

        // Each entry is handled on its own, so several matching entries can each open a dialog.
        for (AppControl appControl : appControls.getAppControlArray())
        {
            // Entries outside the device's OS or app version range are skipped with no action.
            if (!isOsVersionSupported(appControl.getOs(), appControl.getOsMinVer(), appControl.getOsMaxVer()))
            {
                continue;
            }

            if (!isAppVersionSupported(appControl.getAppMinVer(), appControl.getAppMaxVer()))
            {
                continue;
            }

            // 通知
            if (appControl.getType() == 1) {
                // The entry's message travels under "dialog_message" for DialogActivity to show.
                Intent intent = new Intent(context, DialogActivity.class);
                intent.putExtra("dialog_message", appControl.getMessage());
                context.startActivity(intent);
            }

            appControl.getType();

            // 強制アップデート
            if (appControl.getType() == 3) {
                // Clears the stored control, then opens the dialog with "market" set to true plus
                // the message; types other than 1 and 3 cause no action in this loop.
                saveControl("", context);
                Intent intent = new Intent(context, DialogActivity.class);
                intent.putExtra("market", true);
                intent.putExtra("dialog_message", appControl.getMessage());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Starts the request through a new LoginService and always returns 0, whatever the request
     * does.
     */
    public final int fetchAppControl()
    {
        LoginService loginExec = new LoginService();
        loginExec.getAppControl(appControlCallback);

        return 0;
    }
}
