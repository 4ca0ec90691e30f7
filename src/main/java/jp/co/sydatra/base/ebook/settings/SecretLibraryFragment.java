/*
 * Drives the secret-library settings screen: password lock, optional fingerprint or biometric
 * unlock, password editing, reset and a reminder dialog. onCreateView binds the views, runs
 * refreshFingerprintState and wires click listeners that call back into the public methods here;
 * most actions open a MessageDialogFragment or BaseDialogFragment whose callback object carries
 * the flow on. Lock state is stored through LibrarySecretUtils, the fingerprint choice through
 * AppSettings, and lock changes are posted on the shared executor, which this fragment joins in
 * onAttach and leaves in onDetach. API 28 and up authenticates with androidx BiometricPrompt, API
 * 23 to 27 with FingerprintManager plus an own dialog.
 */
package jp.co.sydatra.base.ebook.settings;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.BaseActivity;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceModels;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class SecretLibraryFragment extends androidx.fragment.app.Fragment {

    public View mLockLayout;
    public View mPasswordLayout;
    public CheckBox mLockCheckBox;
    public CheckBox mTouchIdCheckBox;
    public TextView mPasswordEditBtn;
    public TextView mLockTextView;
    public TextView mSecretTextView;
    public TextView mLockTextView2;
    public TextView mSecretTextView2;
    public View mPasswordLayout2;
    /**
     * Replaced on each API 28+ run of the three-argument fingerprintAuth.
     */
    public androidx.biometric.BiometricPrompt mBiometricPrompt;
    public androidx.biometric.BiometricManager mBiometricManager;
    /**
     * Cached by refreshFingerprintState and the API 23 to 27 paths; onCreateView reads the value
     * its earlier refreshFingerprintState call stored.
     */
    public FingerprintManager mFingerprintManager;


    @Override
    public void onPause() {
        super.onPause();
        new BaseActivity().recordPauseTime();
    }



    @Override
    public void onResume() {
        super.onResume();
        new BaseActivity().recordActiveTime();
        // Re-checking on each resume switches off and unchecks a fingerprint setting that can no
        // longer authenticate.
        refreshFingerprintState();

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with register in onAttach, so onSecretLibraryLockedEvent stops receiving events
        // once detached.
        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }

    /**
     * Only the lock checkbox and the two lock texts change: true shows the unlock wording, false
     * the lock wording.
     */
    public void updateLockState(boolean isSecurity) {
        if (isSecurity) {
            mLockCheckBox.setChecked(true);
            mLockTextView.setText(StringResourceIds.preference_library_secret_lock_unlock_lite);
            mSecretTextView.setText(StringResourceIds.preference_library_secret_unlock);
        } else {
            mLockCheckBox.setChecked(false);
            mLockTextView.setText(StringResourceIds.preference_library_secret_lock_do_lite);
            mSecretTextView.setText(StringResourceIds.preference_library_secret_lock);
        }
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        SharedExecutorHolder.getSharedExecutor().register(this);
    }



    /**
     * Dialog id 13 is the same one used for password entry by handleAuthLimit and resetPassword;
     * the entered password goes to the given callback.
     */
    public void showPasswordPrompt(androidx.fragment.app.FragmentManager fm, BaseDialogFragment.Callback callback) {
        Bundle args = new Bundle();
        args.putInt("titleId", StringResourceIds.library_secret_unlock_password_title);
        args.putInt("messageId", StringResourceIds.library_secret_enter_password_message);
        args.putInt("hintId", StringResourceIds.library_secret_password_hint);
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.showDialog(fm, 13, args, callback);
    }


    /**
     * Chooses one action in order: a running sync blocks any change with a toast; a locked library
     * is unlocked by fingerprint when AppSettings.isTouchId() is on, otherwise by password; an
     * unlocked library with a stored password is locked at once; with no password yet the
     * register-password dialog opens first. For example, unlocked with a stored password goes
     * straight to lockLibrary.
     */
    public final void onLockToggleClick() {
        EbookApplication eb = EbookApplication.getInstance();
        if (eb.isSyncActive()) {
            Toast.makeText(getContext(), StringResourceIds.library_secret_lock_cannot,
                    Toast.LENGTH_SHORT).show();
        } else if (LibrarySecretUtils.isLibraryLocked()) {
            if (AppSettings.isTouchId()){
                // Both callbacks are null, so below API 28 createAuthCallback picks
                // PasswordSetupListener, and handleAuthLimit takes its password-dialog fallback on
                // lockout.
                fingerprintAuth(StringResourceIds.library_secret_unlock_password_title, 0, null, null);
            }else{
                showPasswordPrompt(getFragmentManager(), new PasswordVerifyDialogCallback(this));
            }
        } else if (LibrarySecretUtils.hasSecretPassword()) {
            lockLibrary();
        } else {
            Bundle args = new Bundle();
            args.putInt("messageId", StringResourceIds.library_secret_edit_password_message);
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.showDialog(getFragmentManager(), 8, args, new PasswordRegisterDialogCallback(this));
        }
    }

    /**
     * Lets a caller of fingerprintAuth learn the outcome; handleAuthLimit reports onFailed through
     * it for the lockout errors it handles.
     */
    public interface LockResultCallback {
        public void onSucceeded();
        public void onFailed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Gate before authenticating: below API 23 nothing happens; on API 28+ it proceeds only with
     * AppSettings.isTouchId() on; on API 23 to 27 it stops only when a manager exists, has no
     * hardware and the setting is off. The overload it calls takes the two callbacks in swapped
     * order.
     */
    public final void fingerprintAuth(int title_message, int message, LockResultCallback lockCallback, BaseDialogFragment.Callback callBack){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if(!AppSettings.isTouchId()){
                return;
            }
        }else{
            mFingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            if(mFingerprintManager!=null && !mFingerprintManager.isHardwareDetected() && !AppSettings.isTouchId()){
                return ;
            }
        }
        fingerprintAuth(title_message, callBack, lockCallback);
    }

    @TargetApi(28)
    public final androidx.biometric.BiometricPrompt.PromptInfo buildPromptInfo(int title_message, int negative_message, int positive_message) {
        final androidx.biometric.BiometricPrompt.PromptInfo.Builder builder = new androidx.biometric.BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(getString(title_message==0?StringResourceIds.library_secret_regist_password_title:title_message));
        builder.setDescription(negative_message==0?"":getString(negative_message));
        builder.setNegativeButtonText(getString(positive_message));
        return builder.build();
    }

    /**
     * positive_message 0 selects the first-time touch-id message; titleId is stored as given, even
     * when 0.
     */
    public final Bundle createArgument(int title_message, int positive_message){
        Bundle args = new Bundle();
        if(positive_message == 0){
            args.putInt("messageId", StringResourceIds.library_secret_touchid_first_message);
        }else{
            args.putInt("messageId", positive_message);
        }
        args.putInt("titleId", title_message);
        return args;
    }

    /**
     * On API 28+ dialog 16 opens with TouchIdPromptListener; on API 23 to 27 it opens with
     * FingerprintPromptListener only when fingerprint hardware is detected. With the DeviceModels
     * manufacturer flag set, or below API 23, nothing is shown.
     */
    public void fingerprintCallback(int title_message, int positive_message){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !DeviceModels.isSamsungManufacturer){
            Bundle args =createArgument(title_message, positive_message);
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.showDialog(getFragmentManager(), 16, args, new TouchIdPromptListener(this,title_message, positive_message));
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceModels.isSamsungManufacturer){
            mFingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            if(null != mFingerprintManager && mFingerprintManager.isHardwareDetected()){

                Bundle args =createArgument(title_message, positive_message);
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.showDialog(getFragmentManager(), 16, args, new FingerprintPromptListener(this,title_message));
            }
        }
    }

    @TargetApi(23)
    public final void fingerprintAuth(int title_message, BaseDialogFragment.Callback callBack, LockResultCallback callback){
        // One CancellationSignal is shared by the dialog callbacks, the authentication callback
        // and the scan, so a dialog button or an error handler can stop the running scan.
        CancellationSignal cancellationSignal = new CancellationSignal();
        MessageDialogFragment mDialog = new MessageDialogFragment();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // The dialog and signal are handed to RetryAuthCallback although this branch never
            // shows the dialog; results arrive on the main executor.
            mBiometricPrompt = new androidx.biometric.BiometricPrompt(getActivity(),getActivity().getMainExecutor(), new RetryAuthCallback(this,callback, cancellationSignal, mDialog, title_message));
            mBiometricPrompt.authenticate(buildPromptInfo(title_message,StringResourceIds.library_secret_touchid_check_message,StringResourceIds.cancel));
        }else {
            Bundle args = new Bundle();
            args.putInt("messageId", StringResourceIds.library_secret_touchid_check_message);
            args.putInt("titleId", title_message);
            args.putInt("positiveId", StringResourceIds.library_secret_enter_password_title);
            args.putInt("negativeId", StringResourceIds.cancel);
            if (callBack == null) {
                callBack = createAuthCallback(title_message, cancellationSignal, null);
            } else {
                callBack = createAuthCallback(title_message, cancellationSignal, callBack);
            }
            // The dialog is shown before the scan starts; its listener and FingerprintCallback
            // share mDialog and the signal.
            mDialog.showDialog(getFragmentManager(), 16, args, callBack);
            mFingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            if (null != mFingerprintManager) {
                FingerprintCallback fingerprintCallback = new FingerprintCallback( this, callback, mDialog, cancellationSignal, title_message);
                // No crypto object and flags 0; new Handler() delivers the callbacks on the
                // calling thread's looper.
                mFingerprintManager.authenticate(null, cancellationSignal, 0, fingerprintCallback, new Handler());
            }
        }
    }

    // Without a result callback, error 7 (lockout) or 13 falls back to password entry
    public final void handleAuthLimit(int errMsgId,LockResultCallback callback,CancellationSignal signal, MessageDialogFragment fragment, int title_message){
        // Any other error code is ignored here. With a callback, 7 or 13 cancels the scan and
        // reports onFailed. Below API 28 the own dialog from fingerprintAuth is also passed to
        // dismiss().
        if((errMsgId != FingerprintManager.FINGERPRINT_ERROR_LOCKOUT && errMsgId != 13) || callback!=null){
            if((errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errMsgId == 13) && callback!=null)
            {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                    fragment.dismiss();
                signal.cancel();
                callback.onFailed();
            }
            return;
        }
        // The scan is cancelled before the password dialog replaces the fingerprint prompt, so no
        // further fingerprint results arrive for it.
        signal.cancel();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            fragment.dismiss();
        Bundle args = new Bundle();
        args.putInt("titleId", title_message);
        // FINGERPRINT_ERROR_LOCKOUT shows the attempt-limit message; error 13 shows the ordinary
        // enter-password message.
        args.putInt("messageId", errMsgId==FingerprintManager.FINGERPRINT_ERROR_LOCKOUT?StringResourceIds.library_secret_touchid_limit_message:StringResourceIds.library_secret_enter_password_message);
        args.putInt("hintId", StringResourceIds.library_secret_enter_password_title);
        MessageDialogFragment dialog2 = new MessageDialogFragment();
        dialog2.showDialog(getFragmentManager(), 13, args, new PasswordVerifyListener(this, title_message));
    }

    /**
     * A supplied callBack is wrapped in CancelableDialogListener together with the signal; without
     * one, PasswordSetupListener gets the signal and title instead.
     */
    public final BaseDialogFragment.Callback createAuthCallback(int title_message, CancellationSignal signal, BaseDialogFragment.Callback callBack){
        return callBack!=null?new CancelableDialogListener(this, signal, callBack):new PasswordSetupListener(this,signal,title_message);
    }

    /**
     * Stores the lock first, then posts the event, toasts and refreshes the views. The posted
     * event also reaches onSecretLibraryLockedEvent here, which repeats updateLockState(true) when
     * AppConfig.secretBookshelf is set.
     */
    public final void lockLibrary() {
        LibrarySecretUtils.setLibraryLocked(true);
        SharedExecutorHolder.getSharedExecutor().post( new LibraryActivity.SecretLibraryLockedEvent(true));
        Toast.makeText(getActivity(), StringResourceIds.library_secret_set_locked,
                Toast.LENGTH_SHORT).show();
        updateLockState(true);
    }

    /**
     * onSecretLibraryLockedEvent ignores unlocked events, so the views here change only through
     * the updateLockState(false) call.
     */
    public final void unlockLibrary() {
        LibrarySecretUtils.setLibraryLocked(false);
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(false));
        Toast.makeText(getActivity(), StringResourceIds.library_secret_set_unlocked,
                Toast.LENGTH_SHORT).show();
        updateLockState(false);
    }

    /**
     * Turns the whole feature off. The password is reset before updatePasswordViews so that method
     * takes its no-password branch; the posted event reads the lock state back, which is false
     * after the first step.
     */
    public final void disableSecretLock() {
        LibrarySecretUtils.setLibraryLocked(false);
        LibrarySecretUtils.resetSecretPassword();
        updatePasswordViews();
        updateLockState(false);
        mTouchIdCheckBox.setChecked(false);
        AppSettings.setTouchId(false);
        SharedExecutorHolder.getSharedExecutor().post( new LibraryActivity.SecretLibraryLockedEvent(LibrarySecretUtils.isLibraryLocked()));
    }

    /**
     * Uses a plain BaseDialogFragment with id 1000 rather than MessageDialogFragment, passing only
     * title and message.
     */
    public final void showPasswordDialog(int title, int message, BaseDialogFragment.Callback callback) {
        Bundle args = new Bundle();
        args.putInt("titleId", title);
        args.putInt("messageId", message);
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.showDialog(getFragmentManager(), 1000, args, callback);

    }

    /**
     * fpSuccessFlag goes both into the dialog arguments and into PasswordChangeListener.
     */
    public final void updatePassword(boolean fpSuccessFlag) {
        Bundle args = new Bundle();
        args.putInt("messageId", StringResourceIds.library_secret_edit_password_message);
        args.putBoolean("fpSuccessFlag", fpSuccessFlag);
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.showDialog(getFragmentManager(), 15, args, new PasswordChangeListener(this, fpSuccessFlag));
    }

    /**
     * Dialog id 1001 with a continue button; SettingsDialogListener receives the answer.
     */
    public final void confirmResetApp() {
        Bundle args = new Bundle();
        args.putInt("titleId", StringResourceIds.preference_library_secret_reminder);
        args.putInt("messageId", StringResourceIds.library_secret_reset_app_dialog_message);
        args.putInt("positiveId", StringResourceIds.continue_processing);
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.showDialog(getFragmentManager(), 1001, args, new SettingsDialogListener(this));
    }


    /**
     * With a stored password both password rows show with edit texts. Without one they are hidden,
     * the texts switch to registration, and the fingerprint setting is forced off, so it is never
     * left on without a password.
     */
    public void updatePasswordViews() {
        if (LibrarySecretUtils.hasSecretPassword()) {
            mPasswordEditBtn.setText(StringResourceIds.preference_library_secret_password_edit);
            mPasswordLayout.setVisibility(View.VISIBLE);
            mPasswordLayout2.setVisibility(View.VISIBLE);
            mSecretTextView2.setText(StringResourceIds.setting);
            mLockTextView2.setText(StringResourceIds.preference_library_secret_password_edit_summary);
        } else {
            mPasswordEditBtn.setText(StringResourceIds.library_secret_regist_password_title);
            mPasswordLayout.setVisibility(View.GONE);
            mPasswordLayout2.setVisibility(View.GONE);
            mSecretTextView2.setText(StringResourceIds.preference_library_secret_section_new);
            mLockTextView2.setText(StringResourceIds.preference_library_secret_section_new_password_summary);
            AppSettings.setTouchId(false);
        }
    }

    public final void showReminderDialog() {
        createReminderDialog().show();
    }

    /**
     * Reuses the common edit-text layout as a plain message dialog: the input is hidden and the
     * builder message is null, so only the layout's message view shows text. The themed context
     * applies AppTheme_Dialog to both the inflated form and the dialog.
     */
    public final Dialog createReminderDialog() {
        Context context = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        View form = View.inflate(context, LayoutRes.dialog_common_edittext, null);
        TextView messageView = (TextView) form.findViewById(ViewIds.dialog_edittext_message);
        EditText editText = (EditText) form.findViewById(ViewIds.dialog_edittext);

        editText.setVisibility(View.GONE);
        messageView.setText(StringResourceIds.preference_library_secret_section_reminder_summary);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(StringResourceIds.preference_library_secret_section_reminder);
        builder.setMessage((CharSequence) null);
        builder.setView(form);
        builder.setPositiveButton(StringResourceIds.preference_reminder_send, new PasswordDialogListener(this));
        builder.setNegativeButton(StringResourceIds.cancel, new EmptyDialogListener(this));
        return builder.create();
    }

    /**
     * Same sync guard as onLockToggleClick; otherwise dialog 13 asks for the password with reset
     * texts, and ResetPasswordListener receives the result.
     */
    public final void resetPassword() {
        EbookApplication eb = EbookApplication.getInstance();
        if (eb.isSyncActive()) {
            Toast.makeText(getContext(), StringResourceIds.library_secret_lock_cannot, Toast.LENGTH_SHORT).show();
        } else {
            Bundle args = new Bundle();
            args.putInt("titleId", StringResourceIds.preference_library_secret_section_reset);
            args.putInt("messageId", StringResourceIds.library_secret_reset_password_message);
            args.putInt("hintId", StringResourceIds.library_secret_password_hint);
            args.putInt("positiveId", StringResourceIds.preference_library_secret_section_reset);
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.showDialog(getFragmentManager(), 13, args, new ResetPasswordListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // container.
        View contentView = inflater.inflate(LayoutRes.preference_library_secret, null);
        mTouchIdCheckBox = (CheckBox) contentView.findViewById(ViewIds.sercret_check_touchid);
        mPasswordEditBtn = (TextView) contentView.findViewById(ViewIds.preference_library_secret_password_button);
        mPasswordLayout2 = contentView.findViewById(ViewIds.preference_secret_Linear3);
        mSecretTextView2 = (TextView) contentView.findViewById(ViewIds.preference_secret_setting);
        mLockTextView2 = (TextView)contentView.findViewById(ViewIds.preference_library_secret_password_button_summary);
        mLockLayout = contentView.findViewById(ViewIds.preference_secret_linear1);
        mPasswordLayout = contentView.findViewById(ViewIds.preference_secret_Linear2);
        mLockCheckBox = (CheckBox) contentView.findViewById(ViewIds.sercret_check_rock);
        mSecretTextView = (TextView) contentView.findViewById(ViewIds.preference_secret_lock_title);
        mLockTextView = (TextView) contentView.findViewById(ViewIds.preference_secret_lock_text);
        // Runs after mTouchIdCheckBox is bound, since it may uncheck it, and before the touch-id
        // row setup below, which reads the mFingerprintManager it caches on API 23 to 27.
        refreshFingerprintState();
        updatePasswordViews();
        // Set after refreshFingerprintState so the box reflects any setting it just turned off.
        mTouchIdCheckBox.setChecked(AppSettings.isTouchId());
        // The lock row's click listener is fixed here from the lock state at creation;
        // updateLockState later changes only checkbox and texts.
        if (LibrarySecretUtils.isLibraryLocked()) {
            updateLockState(true);
            mLockLayout.setOnClickListener(new ConfirmClickListener(this));
        } else {
            updateLockState(false);
            mLockLayout.setOnClickListener(new SecretSettingsClickListener(this));
        }

        contentView.findViewById(ViewIds.preference_library_secret_password_linear).setOnClickListener(new SecretClickListener(this));
        contentView.findViewById(ViewIds.preference_library_secret_reset_button).setOnClickListener(new SecretResetClickListener(this));
        // The reminder row opens the reminder-mail dialog whatever AppConfig.storeLink holds.
        if (AppConfig.storeLink) {
            contentView.findViewById(ViewIds.preference_library_secret_reminder).setOnClickListener(new SecretChangeClickListener(this));
        } else {
            contentView.findViewById(ViewIds.preference_library_secret_reminder).setOnClickListener(new SecretChangeClickListener(this));
        }

        // Touch-id row: visible on API 28+, on API 23 to 27 only with fingerprint hardware
        // (clearing the setting when nothing is enrolled), otherwise INVISIBLE, which keeps its
        // space in the layout.
        if(!DeviceModels.isSamsungManufacturer){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                contentView.findViewById(ViewIds.preference_secret_touchid).setVisibility(View.VISIBLE);
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != mFingerprintManager){
                if(mFingerprintManager.isHardwareDetected()){
                    contentView.findViewById(ViewIds.preference_secret_touchid).setVisibility(View.VISIBLE);
                    if(!mFingerprintManager.hasEnrolledFingerprints()){
                        contentView.findViewById(ViewIds.preference_secret_touchid).setSelected(false);
                        AppSettings.setTouchId(false);
                    }
                }else{
                    contentView.findViewById(ViewIds.preference_secret_touchid).setVisibility(View.INVISIBLE);
                }

            }else{
                contentView.findViewById(ViewIds.preference_secret_touchid).setVisibility(View.INVISIBLE);
            }
        }else{
            contentView.findViewById(ViewIds.preference_secret_touchid).setVisibility(View.INVISIBLE);
        }

        // The listener is attached whatever visibility the row was given above.
        contentView.findViewById(ViewIds.preference_secret_touchid).setOnClickListener(new TouchIdToggleListener(this));

        return contentView;
    }

    /**
     * Turns the fingerprint setting off when it cannot be used. API 28+: the DeviceModels
     * manufacturer flag forces it off, and an enabled setting is also cleared and unchecked when
     * no BiometricManager is obtained or canAuthenticate() returns 11. API 23 to 27: the flag
     * forces it off; otherwise a missing manager or no enrolled fingerprints clears and unchecks
     * it. Below API 23 nothing changes.
     */
    public final void refreshFingerprintState() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if(DeviceModels.isSamsungManufacturer){
                AppSettings.setTouchId(false);
            }
            if(AppSettings.isTouchId()) {
                mBiometricManager = androidx.biometric.BiometricManager.from(getContext());
                if (null == mBiometricManager || 11 == mBiometricManager.canAuthenticate()) {
                    AppSettings.setTouchId(false);
                    mTouchIdCheckBox.setChecked(false);
                }
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!DeviceModels.isSamsungManufacturer) {
                mFingerprintManager = (FingerprintManager)getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
                if (null == mFingerprintManager || !mFingerprintManager.hasEnrolledFingerprints()) {
                    AppSettings.setTouchId(false);
                    mTouchIdCheckBox.setChecked(false);
                }
            }else{
                AppSettings.setTouchId(false);
            }
        }
    }


   /**
    * Same register dialog id 8 as onLockToggleClick, but with PasswordRegisterListener as the
    * callback.
    */
   public final void showPasswordEdit(){
        Bundle args = new Bundle();
        args.putInt("messageId", StringResourceIds.library_secret_edit_password_message);
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.showDialog(getFragmentManager(), 8, args, new PasswordRegisterListener(this));
    }

    /**
     * Received while registered between onAttach and onDetach; only locked events, and only with
     * AppConfig.secretBookshelf set, update the views.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onSecretLibraryLockedEvent( LibraryActivity.SecretLibraryLockedEvent e) {
        if (AppConfig.secretBookshelf) {
            if (e.locked) {
                updateLockState(true);
            }
        }
    }
}
