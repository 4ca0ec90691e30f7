/*
 * Hosts the settings screen: onCreate places an app-bar fragment and the preference list, and
 * sub-pages change the toolbar title through setTitleResource. Back presses read that title to
 * tell a sub-page from the top list, and they put the list back before the activity may close.
 * With the secret bookshelf enabled, onPause stores a timestamp, and onResume locks the secret
 * library once more than five minutes have passed. The static dialog helpers show legal texts
 * either as a web page or as HTML from string resources.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.sydatra.base.ebook.BaseActivity;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.ui.BaseFabFragment;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.settings.LibraryPreferenceFragment;
import jp.co.sydatra.base.ebook.settings.ToolbarNavigationListener;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class PreferenceActivity extends BaseActivity {
    /**
     * Created in onCreate. Its toolbar exists only after the fragment's onActivityCreated, so
     * title calls must come after that.
     */
    public AppBarFragment appBarFragment;
    /**
     * Stays 0 until an onPause runs with the secret bookshelf enabled; onResume treats a non-zero
     * value as proof that a lock time was stored.
     */
    public long lastActiveTime;

    /**
     * The secret password is reset before logging out. No listener is passed, so nothing here
     * waits on the logout's outcome before the login screen starts.
     */
    public void logout3() {
        LibrarySecretUtils.resetSecretPassword();
        new LoginService().logout((AccountListener) null);
        startLoginActivity(false);
    }

    public void setTitleResource(int resId) {
        // Values of 0 or below are ignored, so 0 can mean keep the current title.
        if (resId > 0) {
            appBarFragment.setToolbarTitle(resId);
        }
    }

    @Override
    public void onBackPressed() {

        // Back to the preference menu
        if (!getString(StringResourceIds.setting).equals(appBarFragment.getToolbarTitle())) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // 8194 is FragmentTransaction.TRANSIT_FRAGMENT_CLOSE, the closing transition.
            ft.setTransition(8194);
            ft.replace(ViewIds.content, new LibraryPreferenceFragment());
            ft.commit();
            setTitleResource(StringResourceIds.setting);
        } else {
            super.onBackPressed();
        }
    }

    public static class AppBarFragment extends BaseFabFragment {
        public Toolbar toolbar;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(LayoutRes.preference_appbar, null);
            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The toolbar is found here rather than in onCreateView, so it stays null until this
            // callback has run.
            toolbar = (Toolbar) getView().findViewById(ViewIds.appbar_toolbar);
            toolbar.setTitle(StringResourceIds.setting);

            int textColor = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.apptextcolor);
            toolbar.setTitleTextColor(textColor);
            int color = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.appcolor);
            toolbar.setBackgroundColor(color);
            DeviceUtil.tintStatusBar(getActivity(), color);

            Drawable drawable = AppCompatDrawableManager.get().getDrawable(getContext(), DrawableIds.arrow_back);
            // The back arrow takes the title text color, so icon and title match on the
            // app-colored bar.
            toolbar.setNavigationIcon(TintUtils.tintDrawable(drawable, androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.apptextcolor)));
        }

        public void setToolbarTitle(int resId) {
            toolbar.setTitle(resId);
        }

        public String getToolbarTitle() {
            return toolbar.getTitle().toString();
        }

        public void setNavigationClickListener(View.OnClickListener listener) {
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(listener);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.preference_base_layout);

        appBarFragment = new AppBarFragment();
        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
        ft1.replace(ViewIds.appbar_frame, appBarFragment);
        ft1.commit();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(ViewIds.content, new LibraryPreferenceFragment());
        ft.commit();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause time goes into both the field and persistent settings; onResume reads the
        // persisted copy.
        if (AppConfig.secretBookshelf) {
            lastActiveTime = System.currentTimeMillis();
            AppSettings.setPreferenceLockTime(lastActiveTime);
        }
        AppSettings.setLibraryProp("lastactivity", this.getClass().getName(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        if (lastActiveTime != 0) {
            long diff = now - AppSettings.getPreferenceLockTime();
            // Locks only after a stored pause, only while unlocked, only when
            // isLoggedInAndGraffitiReady holds, and only when more than 5 * 60 * 1000 = 300000 ms
            // have passed. Example: resuming six minutes after the pause gives 360000 ms and
            // locks; resuming after four minutes gives 240000 ms and changes nothing.
            if (!LibrarySecretUtils.isLibraryLocked() && AppSettings.isLoggedInAndGraffitiReady() && diff > 5 * 60 * 1000) {
                // The flag is set first. Then LibraryActivity is told through an event posted on
                // the shared executor, and a toast informs the user.
                LibrarySecretUtils.setLibraryLocked(true);

                // LibraryActivityへ通知
                SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
                Toast.makeText(this, StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        appBarFragment.setNavigationClickListener(new ToolbarNavigationListener(this));
    }

    
    /**
     * Uses paragraph-separator line breaks on Android N and later, and the older single-argument
     * parse below that.
     */
    public static void showHtmlDialog(Context context, int titleResId, int messageResId) {
        String title = context.getString(titleResId);
        String message = context.getString(messageResId);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        } else {
            builder.setMessage(Html.fromHtml(message));
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view exists only after show(). Link movement makes the anchors in the HTML
        // clickable.
        TextView message_tv = (TextView) dialog.findViewById(android.R.id.message);
        message_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Replacing the color list with its default color fixes the text to a single color for
        // every view state.
        message_tv.setTextColor(message_tv.getTextColors().getDefaultColor());
    }

    public static void showUrlDialog(Context context, int titleResId, String url) {
        String title = context.getString(titleResId);
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("file:///android_asset/" + url);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title); // Title
        builder.setView(webView); // Layout view
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A non-null, non-empty configured source is shown as a web page; otherwise the built-in HTML
     * text is shown. This guest variant reads getTermsOfUse, while showTermsOfUseDialog reads
     * getTermsOfUse2 with the same fallback.
     */
    public static void showGuestTermsDialog(Context context) {
        String termsSource = AppConfig.getTermsOfUse();
        if (termsSource != null && termsSource.length() > 0) {
            showUrlDialog(context, StringResourceIds.preference_general_termsofuse, termsSource);
        } else {
            showHtmlDialog(context, StringResourceIds.preference_general_termsofuse, StringResourceIds.message_general_termsofuse);
        }
    }

    public static void showTermsOfUseDialog(Context context) {
        String termsSource = AppConfig.getTermsOfUse2();
        if (termsSource != null && termsSource.length() > 0) {
            showUrlDialog(context, StringResourceIds.preference_general_termsofuse, termsSource);
        } else {
            showHtmlDialog(context, StringResourceIds.preference_general_termsofuse, StringResourceIds.message_general_termsofuse);
        }
    }

    public static void showCommercialLawDialog(Context context) {
        String termsSource = AppConfig.getCommercialLaw();
        if (termsSource != null && termsSource.length() > 0) {
            showUrlDialog(context, StringResourceIds.preference_general_specifiedcommercialtransactionlaw, termsSource);
        } else {
            showHtmlDialog(context, StringResourceIds.preference_general_specifiedcommercialtransactionlaw, StringResourceIds.message_general_specifiedcommercialtransactionlaw);
        }
    }

    public static void showPersonalInfoDialog(Context context) {
        String pi = AppConfig.getPersonalInfo();
        if (pi != null && pi.length() > 0) {
            showUrlDialog(context, StringResourceIds.preference_general_personalinfo, pi);
        } else {
            showHtmlDialog(context, StringResourceIds.preference_general_personalinfo, StringResourceIds.message_general_personalinfo);
        }
    }
}
