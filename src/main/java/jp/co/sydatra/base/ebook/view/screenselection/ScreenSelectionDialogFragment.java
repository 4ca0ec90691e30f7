/*
 * Shows a dialog for picking the start screen from three fixed options, with login, guest, inquiry
 * and OK actions. showWithCallback stores the caller's callback, marks a result as pending and
 * shows the custom dialog type. The login, inquiry and OK paths save the selection and call the
 * matching callback method; clearCallback then reports onDismiss, clears the pending flag and
 * dismisses. The guest path instead opens a terms dialog whose agree button is handled by a
 * separate listener. Rows highlight the current screenType, which row clicks change through the
 * static accessors.
 */
package jp.co.sydatra.base.ebook.view.screenselection;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.startscreen.ScreenSelectionApplyListener;
import jp.co.sydatra.base.ebook.startscreen.ScreenSelectionConfirmListener;
import jp.co.sydatra.base.ebook.startscreen.ScreenTypeClickListener;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager.ScreenType;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

public class ScreenSelectionDialogFragment extends BaseDialogFragment {

    /**
     * Fields are filled by the generated ButterKnife binding when the holder is constructed.
     */
    public class ScreenSelectionViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TintableImageView icon;
        public TextView titleView;
        public TextView descriptionView;

        public ScreenSelectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    public class ScreenListAdapter extends RecyclerView.Adapter<ScreenSelectionViewHolder> {

        /**
         * Lets listeners built from the adapter reach the enclosing dialog.
         */
        public final ScreenSelectionDialogFragment fragment = ScreenSelectionDialogFragment.this;

        public ArrayList<ScreenType> items = new ArrayList<>();

        /**
         * Rows are fixed as BROWSE, STORE, LIBRARY, in that order.
         */
        public ScreenListAdapter() {
            items.add(ScreenType.BROWSE);
            items.add(ScreenType.STORE);
            items.add(ScreenType.LIBRARY);
        }

        @Override
        public ScreenSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(ScreenSelectionDialogFragment.this.getActivity(), LayoutRes.library_screen_selection_list_item, null);
            return new ScreenSelectionViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ScreenSelectionViewHolder holder, final int position) {

            // The highlight compares the enum ordinal with the row position, while text and icon
            // come from items.get(position). The two agree only while the list order matches the
            // enum's declaration order. Example: with screenType at ordinal 1, row 1 is
            // highlighted, whatever type row 1 shows.
            if (ScreenSelectionDialogFragment.this.screenType.ordinal() == position) {
                holder.layout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.main_clearer));
                holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.layout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.transparent));
                holder.titleView.setTypeface(Typeface.DEFAULT);
            }

            holder.itemView.setOnClickListener(new ScreenTypeClickListener(this, holder));

            holder.icon.setTintColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.text_primary));

            ScreenType screenType = items.get(position);
            holder.titleView.setText(screenType.titleId());
            holder.descriptionView.setText(screenType.descriptionId());
            holder.icon.setImageResource(screenType.resId());

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface ScreenSelectionCallback {
        void onLogin();

        void onOk();

        void onInquiry();

        void onDismiss();
    }

    /**
     * Set only by showWithCallback and may be null; every call site checks it.
     */
    public ScreenSelectionCallback callback2;

    public RecyclerView recyclerView;

    public TextView inquiryView;

    public AppCompatButton loginButton;

    public AppCompatButton guestButton;

    public AppCompatButton okButton;

    /**
     * Default until a row click changes it; saveSelection persists whatever value is current.
     */
    public ScreenType screenType = ScreenType.BROWSE;

    /**
     * True from showWithCallback until clearCallback runs.
     */
    public boolean awaitingResult = false;

    // Accessors used by the click listeners
    public static ScreenType getScreenType(ScreenSelectionDialogFragment fragment) {
        return fragment.screenType;
    }

    public static void saveSelection(ScreenSelectionDialogFragment fragment) {
        fragment.saveSelection();
    }

    public static ScreenSelectionCallback getCallback(ScreenSelectionDialogFragment fragment) {
        return fragment.callback2;
    }

    public static void clearCallback(ScreenSelectionDialogFragment fragment) {
        fragment.clearCallback();
    }

    public static ScreenType setScreenType(ScreenSelectionDialogFragment fragment, ScreenType screenType) {
        fragment.screenType = screenType;
        return screenType;
    }

    /**
     * Runs after each of the login, inquiry and OK callbacks, so onDismiss follows each of them.
     * It also dismisses this dialog.
     */
    public final void clearCallback() {
        if (callback2 != null) {
            callback2.onDismiss();
        }
        awaitingResult = false;
        dismiss();
    }


    public boolean isAwaitingResult() {
        return awaitingResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), LayoutRes.library_screen_selection_dialog_fragment, null);
        ButterKnife.bind(this, view);
        // Must come after bind, since setupViews uses the bound views.
        setupViews();
        return view;
    }

    public final void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ScreenListAdapter adapter = new ScreenListAdapter();
        recyclerView.setAdapter(adapter);

        // Adds the underline while keeping the view's other paint flags.
        inquiryView.setPaintFlags(inquiryView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // When isLoginMissing is false, the login and guest buttons are hidden and only OK is
        // offered; otherwise the layout's own visibility stands.
        if (!LoginInfo.isLoginMissing()) {
            loginButton.setVisibility(View.GONE);
            guestButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        }
    }

    public final Dialog createDialog() {
        // Touches outside the dialog do not close it.
        Dialog dialog = new Dialog(getActivity(), AppThemes.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Type 1 comes from showWithCallback and selects the custom dialog; other values use the
        // base class dialog.
        int dialogType = getArguments().getInt("dialogType");
        switch (dialogType) {
            case 1:
                return createDialog();
            default:
                return super.onCreateDialog(savedInstanceState);

        }
    }

    /**
     * Stores the choice under the login ID and marks the start screen as selected. It runs before every
     * action callback.
     */
    public final void saveSelection() {
        // The choice is stored per login ID, so each account keeps its own start screen.
        String loginId = AppSettings.loadCredentials().get("loginId");
        ScreenSelectionManager.setScreenType(loginId, screenType);
        ScreenSelectionManager.setScreenSelected(true);
    }

    /**
     * Login and inquiry also mark the selection screen as shown; the OK path does not.
     */
    public void onClickLoginButton() {
        ScreenSelectionManager.setScreenSelectionShown(true);
        saveSelection();
        if (callback2 != null) {
            callback2.onLogin();
        }
        clearCallback();
    }

    public void onClickInquiry() {
        ScreenSelectionManager.setScreenSelectionShown(true);
        saveSelection();
        if (callback2 != null) {
            callback2.onInquiry();
        }
        clearCallback();
    }

    public void onClickOkButton() {
        saveSelection();
        if (callback2 != null) {
            callback2.onOk();
        }
        clearCallback();
    }

    /**
     * Nothing is saved here; any saving is left to the listener on the agree button. Disagree has
     * no listener, so it only closes the terms dialog, and this dialog stays open.
     */
    public void onClickGuestButton() {
        String termsSource = AppConfig.getTermsOfUse();
        if (termsSource != null && termsSource.length() > 0) {
            showTermsDialog(getContext(), StringResourceIds.preference_general_termsofuse, termsSource);
        } else {
            showAgreementDialog(getContext(), StringResourceIds.preference_general_termsofuse, StringResourceIds.message_general_termsofuse);
        }
    }

    /**
     * Works like the settings web dialog but is not cancelable and has agree and disagree buttons.
     * http and https addresses load directly; other values load from the app's assets.
     */
    public void showTermsDialog(Context context, int titleResId, String url) {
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
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getText(StringResourceIds.screen_selection_button_agree), new ScreenSelectionApplyListener(this));
        builder.setNegativeButton(getResources().getText(StringResourceIds.screen_selection_button_disagree), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * HTML counterpart of showTermsDialog, used when no terms source is configured.
     */
    public final void showAgreementDialog(Context context, int titleResId, int messageResId) {
        String title = context.getString(titleResId);
        String message = context.getString(messageResId);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        } else {
            builder.setMessage(Html.fromHtml(message));
        }
        builder.setCancelable(false);

        builder.setPositiveButton(getResources().getText(StringResourceIds.screen_selection_button_agree), new ScreenSelectionConfirmListener(this));
        builder.setNegativeButton(getResources().getText(StringResourceIds.screen_selection_button_disagree), null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view exists only after show(). Link movement makes its HTML anchors
        // clickable, and a single color is kept for every state.
        TextView message_tv = (TextView) dialog.findViewById(android.R.id.message);
        message_tv.setMovementMethod(LinkMovementMethod.getInstance());
        message_tv.setTextColor(message_tv.getTextColors().getDefaultColor());
    }

    /**
     * The callback and the pending flag are set before showing, so any click can already reach
     * them. Type 1 makes onCreateDialog build the custom dialog.
     */
    public void showWithCallback(androidx.fragment.app.FragmentManager fm, Bundle args, ScreenSelectionCallback callback) {
        this.callback2 = callback;
        awaitingResult = true;
        super.showDialog(fm, 1, args, null);
    }
}
