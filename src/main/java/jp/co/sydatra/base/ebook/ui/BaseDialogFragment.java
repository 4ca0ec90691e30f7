/*
 * Builds and shows the app's standard alert dialogs from a Bundle of arguments. showDialog stores
 * a dialog type and content keys as fragment arguments and attaches the fragment, then
 * onCreateDialog picks a builder method by that type. Every instance is added under the single tag
 * "dialog", and the static helpers use that tag to find, test and dismiss whichever dialog is
 * current. Button presses and cancellation are forwarded to an optional Callback, so callers learn
 * the outcome through onDialogItemSelected or onDialogCancelled rather than through a return
 * value.
 */
package jp.co.sydatra.base.ebook.ui;

import android.text.InputType;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.DisplayUtils;

public class BaseDialogFragment extends DialogFragment implements android.content.DialogInterface.OnClickListener {

    /**
     * Receives selection and cancel events; when it is null the notify methods do nothing.
     */
    public Callback callback;

    @Override
    public void onStart() {
        super.onStart();

        // On API 19 and above the dialog window gets the fullscreen flag, so the status bar stays
        // hidden while the dialog shows.
        if ( Build.VERSION.SDK_INT >= 19 ) {
            Window window = getDialog().getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }
    }

    public void notifyCancelled()
    {
        if (this.callback != null)
        {
            this.callback.onDialogCancelled(this);
        }
    }

    /**
     * The tag argument is ignored: the fragment is always added under "dialog" in its own
     * committed transaction, which is the tag that isDialogShowing, isDialogOfTypeShowing and
     * dismissIfShowing look up.
     */
    @Override
    public void show(FragmentManager manager, String tag)
    {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "dialog");
        transaction.commit();
    }

    public void showOrReplaceDialog(FragmentManager fragmentManager, int dialogType, Bundle bundle, Callback callback)
    {
        // Any showing dialog is dismissed first, so this one is the only dialog under the tag.
        if (isDialogShowing(fragmentManager)) {
            dismissIfShowing(fragmentManager);
        }
        showDialog(fragmentManager, dialogType, bundle, callback);
    }

    /**
     * Dismisses this instance and adds it again under "dialog", keeping its current arguments and
     * callback.
     */
    public void showNewDialog(FragmentManager fragmentManager)
    {
        dismiss();
        show(fragmentManager, "dialog");
    }

    public void dismissDialog()
    {
        dismiss();
    }

    public void notifyItemSelected(int which)
    {
        if (this.callback != null)
        {
            this.callback.onDialogItemSelected(this, which);
        }
    }

    /**
     * Maps the stored dialogType to a builder: 1000 OK only, 1001 positive and negative, 1002
     * positive, neutral and negative, 1003 text input, 1004 list, 1005 web page; any other value
     * returns null.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        int dialogType = getArguments().getInt("dialogType");
        switch (dialogType)
        {
            case 1000:
                return createOkDialog();
            case 1001:
                return createYesNoDialog();
            case 1002:
                return createYesNoCancelDialog();
            case 1003:
                return createEditTextDialog();
            case 1004:
                return createListDialog();
            case 1005:
                return createWebViewDialog();
        }
        return null;
    }


    /**
     * A cancel, for example from the back key, is reported to the callback before the superclass
     * handles it.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        notifyCancelled();
        super.onCancel(dialog);
    }

    /**
     * Serves every button wired to this fragment; which is the framework's button constant, such
     * as DialogInterface.BUTTON_POSITIVE, and is passed to the callback unchanged.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        notifyItemSelected(which);
    }

    public final Dialog createOkDialog()
    {
        Context context = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        Bundle bundle = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTitleAndMessage(builder);
        // "positiveId" holds a string resource id for a custom label; without it the default OK
        // string is used.
        if (bundle.containsKey("positiveId")) {
            builder.setPositiveButton(bundle.getInt("positiveId"), this);
        } else {
            builder.setPositiveButton(StringResourceIds.ok, this);
        }
        return builder.create();
    }

    public final Dialog createYesNoDialog()
    {
        Context context = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        Bundle bundle = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTitleAndMessage(builder);
        if (bundle.containsKey("positiveId")) {
            builder.setPositiveButton(bundle.getInt("positiveId"), this);
        } else {
            builder.setPositiveButton(StringResourceIds.yes, this);
        }
        // With a custom "negativeId" the negative button uses CloseDialogListener; with the
        // default cancel label it uses CancelButtonListener.
        if (bundle.containsKey("negativeId")) {
            builder.setNegativeButton(bundle.getInt("negativeId"), new CloseDialogListener(this));
        } else {
            builder.setNegativeButton(StringResourceIds.cancel, new CancelButtonListener(this));
        }
        return builder.create();
    }

    public final Dialog createYesNoCancelDialog()
    {
        Context context = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        Bundle bundle = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTitleAndMessage(builder);
        if (bundle.containsKey("positiveId")) {
            builder.setPositiveButton(bundle.getInt("positiveId"), this);
        } else {
            builder.setPositiveButton(StringResourceIds.yes, this);
        }
        // The neutral button also reports through onClick, so callers tell it apart from the
        // positive button by its which value.
        if (bundle.containsKey("neutralId")) {
            builder.setNeutralButton(bundle.getInt("neutralId"), this);
        } else {
            builder.setNeutralButton(StringResourceIds.no, this);
        }
        if (bundle.containsKey("negativeId")) {
            builder.setNegativeButton(bundle.getInt("negativeId"), new ConfirmButtonListener(this));
        } else {
            builder.setNegativeButton(StringResourceIds.cancel, new DismissButtonListener(this));
        }
        return builder.create();
    }

    public final Dialog createEditTextDialog()
    {
        Bundle bundle = getArguments();
        Context context = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTitleAndMessage(builder);
        // The message set by applyTitleAndMessage is cleared here because this dialog shows the
        // message in the layout's own TextView.
        builder.setMessage(null);
        View view = View.inflate(context, LayoutRes.dialog_common_edittext, null);
        builder.setView(view);
        TextView textView = (TextView)view.findViewById(ViewIds.dialog_edittext_message);
        if (bundle.containsKey("messageId"))
        {
            textView.setText(bundle.getInt("messageId"));
        }
        else if (bundle.containsKey("message"))
        {
            textView.setText(bundle.getString("message"));
        }
        EditText editText = (EditText)view.findViewById(ViewIds.dialog_edittext);
        // For the field text the literal "text" wins over "textId", the reverse of the message
        // keys, where the resource id wins.
        if (bundle.containsKey("text"))
        {
            editText.setText(bundle.getString("text"));
        }
        else if (bundle.containsKey("textId"))
        {
            editText.setText(bundle.getInt("textId"));
        }
        if (bundle.containsKey("hint"))
        {
            editText.setHint(bundle.getString("hint"));
        }
        else if (bundle.containsKey("hintId"))
        {
            editText.setHint(bundle.getInt("hintId"));
        }
        if (bundle.containsKey("inputType"))
        {
            editText.setInputType(bundle.getInt("inputType"));
        }
        else
        {
            // Without "inputType" the field takes plain text input.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // When "maxLength" is present, setFilters replaces every filter the field had with one
        // LengthFilter; for example, 10 limits the entry to ten characters.
        if (bundle.containsKey("maxLength"))
        {
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(bundle.getInt("maxLength", 0));
            editText.setFilters(new InputFilter[] { filter });
        }
        builder.setPositiveButton(StringResourceIds.ok, this);
        builder.setNegativeButton(StringResourceIds.cancel, new ExitDialogListener(this));
        Dialog dialog = builder.create();
        // Places the cursor after any prefilled text, so that typing appends to it; for example,
        // "abc" gives selection index 3.
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
        return dialog;
    }

    public final Dialog createListDialog()
    {
        Bundle bundle = getArguments();
        Context context = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTitleAndMessage(builder);
        // Items come from the first key present of "stringArrayId" (a string-array resource),
        // "stringArray" or "stringList".
        if (bundle.containsKey("stringArrayId"))
        {
            String[] strArray = getResources().getStringArray(bundle.getInt("stringArrayId"));
            builder.setItems(strArray, new StringChoiceListener(this, strArray));
        }
        else if (bundle.containsKey("stringArray"))
        {
            String[] strArray = bundle.getStringArray("stringArray");
            builder.setItems(strArray, new StringOptionListener(this, strArray));
        }
        else if (bundle.containsKey("stringList"))
        {
            // The listener gets the original list so it can store the picked string in the
            // arguments under "stringListResult".
            ArrayList stringList = bundle.getStringArrayList("stringList");
            builder.setItems((String[])stringList.toArray(new String[stringList.size()]), new StringListClickListener(this, stringList));
        }
        // Cancel goes through ListCancelClickListener, which calls notifyCancelled, so it reaches
        // onDialogCancelled just as a back-key cancel does.
        builder.setNegativeButton(StringResourceIds.cancel, new ListCancelClickListener(this));
        AlertDialog dialog = builder.create();
        ListView listView = dialog.getListView();
        // Indents the list on the left by 20dp converted to pixels.
        listView.setPadding(DisplayUtils.dpToPxRounded(20.0F), 0, 0, 0);
        return dialog;
    }

    public final Dialog createWebViewDialog()
    {
        Bundle bundle = getArguments();
        Context context = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTitleAndMessage(builder);
        // The WebView is built on the activity rather than the themed context; zoom controls are
        // built in, and UTF-8 is the default text encoding.
        WebView webView = new WebView(getActivity());
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // "webUrl" is loaded as given and takes precedence; otherwise "webAssets" is read as a
        // path inside the app's assets folder.
        if (bundle.containsKey("webUrl")) {
            webView.loadUrl(bundle.getString("webUrl"));
        } else if (bundle.containsKey("webAssets")) {
            webView.loadUrl("file:///android_asset/" + bundle.getString("webAssets"));
        }
        builder.setView(webView);
        if (bundle.containsKey("positiveId")) {
            builder.setPositiveButton(bundle.getInt("positiveId"), this);
        } else {
            builder.setPositiveButton(StringResourceIds.ok, this);
        }
        return builder.create();
    }

    /**
     * Returns true only when a BaseDialogFragment is registered under "dialog" and its dialog is
     * currently showing; a null manager gives false.
     */
    public static boolean isDialogShowing(FragmentManager fragmentManager)
    {
        if (fragmentManager != null)
        {
            BaseDialogFragment dialogFragment = (BaseDialogFragment)fragmentManager.findFragmentByTag("dialog");
            if ((dialogFragment != null) && (dialogFragment.getDialog() != null) && (dialogFragment.getDialog().isShowing())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The caller's bundle, or a new one when it is null, gets "dialogType" overwritten with the
     * given type, so a type already in the bundle never wins.
     */
    public void showDialog(FragmentManager fragmentManager, int dialogType, Bundle bundle, Callback callback)
    {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (bundle.containsKey("dialogType")) {
            bundle.remove("dialogType");
        }
        bundle.putInt("dialogType", dialogType);
        // A reused instance refills its existing arguments in place instead of calling
        // setArguments again, which the fragment library rejects once the fragment's state has
        // been saved.
        if (getArguments() == null) {
            setArguments(bundle);
        } else {
            // Existing arguments are cleared and refilled, so no keys from an earlier show remain.
            getArguments().clear();
            getArguments().putAll(bundle);
        }
        setCallback(callback);
        show(fragmentManager, "dialog");
    }

    /**
     * Uses the same lookup as isDialogShowing but also requires the stored "dialogType" to match;
     * for example, 1003 matches only a showing text-input dialog.
     */
    public static boolean isDialogOfTypeShowing(FragmentManager fragmentManager, int dialogType)
    {
        if (fragmentManager != null)
        {
            BaseDialogFragment dialogFragment = (BaseDialogFragment)fragmentManager.findFragmentByTag("dialog");
            if ((dialogFragment != null) && (dialogFragment.getDialog() != null) && (dialogFragment.getDialog().isShowing()) && (dialogFragment.getArguments().getInt("dialogType") == dialogType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dismisses the dialog under "dialog" only if it is showing, and returns whether it did;
     * showOrReplaceDialog relies on this before showing a new dialog.
     */
    public static boolean dismissIfShowing(FragmentManager fragmentManager)
    {
        if (fragmentManager != null)
        {
            BaseDialogFragment dialogFragment = (BaseDialogFragment)fragmentManager.findFragmentByTag("dialog");
            if ((dialogFragment != null) && (dialogFragment.getDialog() != null) && (dialogFragment.getDialog().isShowing()))
            {
                dialogFragment.dismiss();
                return true;
            }
        }
        return false;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Title and message each accept a string resource id or literal text. The id key wins when
     * both are present, and when neither is present the builder is left unchanged.
     */
    public void applyTitleAndMessage(AlertDialog.Builder builder)
    {
        Bundle bundle = getArguments();
        if (bundle.containsKey("titleId")) {
            builder.setTitle(bundle.getInt("titleId"));
        } else if (bundle.containsKey("title")) {
            builder.setTitle(bundle.getString("title"));
        }
        if (bundle.containsKey("messageId")) {
            builder.setMessage(bundle.getInt("messageId"));
        } else if (bundle.containsKey("message")) {
            builder.setMessage(bundle.getString("message"));
        }
    }

    /**
     * Implemented by callers to receive results; which is either a button constant or a list
     * position.
     */
    public static abstract interface Callback {
        public abstract void onDialogItemSelected(BaseDialogFragment dialogFragment, int which);

        public abstract void onDialogCancelled(BaseDialogFragment dialogFragment);
    }
}
