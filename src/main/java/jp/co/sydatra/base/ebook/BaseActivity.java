/*
 * Base activity that adds a screen-lock button, permission prompts, storage dialogs and tracking
 * of when the app goes to the background or comes back. onCreate adds a hidden lock button over
 * the decor view and wires an orientation helper whose resolved orientations drive
 * updateLockButton; FadeOutRunnable fades the button out two seconds after it is shown. onPause
 * stores this class name as the last activity, and onResume compares against it to send the
 * appactive broadcast. onResume also measures the time since the lock-time start to decide whether
 * to lock the library. Permission prompts go from showPermissionDialog through
 * PermissionDialogListener to onRequestPermissionsResult, which reports to the stored
 * PermissionCallback.
 */
package jp.co.sydatra.base.ebook;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.ScreenOrientationHelper;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceStorageMap;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SampleSaleStore;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {

	public ImageView lockButton;
	public BaseDialogFragment confirmDialog;
	/**
	 * Cleared by onActivityResult when the result code is 10 or 60.
	 */
	public boolean awaitingResult = false;
	/**
	 * Result code of the most recent onActivityResult call.
	 */
	public int resultCode = 0;
	/**
	 * Class name of the activity that was paused last, read back from library properties in
	 * onResume.
	 */
	public String lastActivityClass;
	/**
	 * One-shot flag: when true, the next onPause skips the app_background event, and onPause then
	 * resets it to false.
	 */
	public boolean suppressBackground = false;
	/**
	 * Receives the outcome of the permission request started from showPermissionDialog; each
	 * dialog that is shown replaces it.
	 */
	public PermissionCallback permissionCallback = null;
	public ScreenOrientationHelper orientationSensor;
	/**
	 * Fade-out task for the lock button; every post removes it first, so at most one delayed fade
	 * is pending.
	 */
	public Runnable hideButtonTask = new FadeOutRunnable(this);
	/**
	 * Activity code taken over from AppSettings in onResume; it is set back to 0 before onResume
	 * leaves its lock check.
	 */
	public int pendingRequest;

	/**
	 * These static accessors let the helper classes in this package reach the lock button, the
	 * fade task and the permission callback.
	 */
	public static ImageView getLockButton(BaseActivity activity) {

		return activity.lockButton;
	}

	public static Runnable getHideButtonTask(BaseActivity activity) {

		return activity.hideButtonTask;
	}

	public static BaseActivity.PermissionCallback getPermissionCallback(BaseActivity activity) {

		return activity.permissionCallback;
	}

	/**
	 * Hides the floating action button with the given view id; nothing happens when the id is not
	 * found in this layout.
	 */
	public void hideFloatingButton(int id) {

		FloatingActionButton button = (FloatingActionButton)findViewById(id);
		if (button != null) {
			button.hide();
		}
	}

	/**
	 * Maps a request code to the runtime permission it asks for: 0 is storage write, 1 is camera,
	 * and any other code gives an empty string.
	 */
	public final String permissionForCode(int requestCode) {

		String permission = "";
		switch(requestCode) {

			case 0:
				permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				break;
			case 1:
				permission = Manifest.permission.CAMERA;
				break;
		}
		return permission;
	}

	/**
	 * Checks the permission that permissionForCode maps from the code, using the application
	 * context.
	 */
	public boolean isPermissionGranted(int requestCode) {

		Context context = getApplicationContext();
		int permission = androidx.core.content.ContextCompat.checkSelfPermission(context, this.permissionForCode(requestCode));
		return (permission == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * OrientationChangeListener calls this each time the helper resolves an orientation; it turns
	 * the lock button, shows it and restarts its two-second hide timer.
	 */
	public void updateLockButton(int orientation) {
		// Hide the lock button when screen lock is not enabled
		if (!isScreenLockEnabled()) {

			// Cancels any pending fade so it does not run on the hidden button.
			lockButton.removeCallbacks(hideButtonTask);
			lockButton.setVisibility(View.GONE);
			return;
		}
		// Only orientations 1 and 2 change the rotation; other values leave it as it is.
		if (orientation == 1 || orientation == 2) {
			if (orientationSensor.isLocked()) {

				// The turn still needed is the saved angle minus the current angle minus the
				// rotation already applied, folded into -180..180 so the button takes the short
				// way; for example saved 270, current 0 and rotation 0 give 270, which folds to
				// -90.
				int degrees = orientationSensor.getSavedAngle() - orientationSensor.getAngle() - (int)lockButton.getRotation();
				if (degrees > 180) {

					degrees -= 360;
				}
				if (degrees < -180) {

					degrees += 360;
				}
				lockButton.animate().rotationBy(degrees).setDuration(400);
			} else {

				// While the orientation is unlocked, the button sits upright.
				lockButton.setRotation(0);
			}
		}

		// A new click listener is attached on every update; bringToFront keeps the button above
		// views added after onCreate.
		lockButton.setOnClickListener(new LockButtonClickListener(this));
		lockButton.bringToFront();
		// Only a hidden button is reset to full opacity, so a button that is still showing keeps
		// its current alpha.
		if(!lockButton.isShown()) {

			lockButton.setVisibility(View.VISIBLE);
			lockButton.setAlpha(1f);
		}
		// Removing before posting restarts the two-second timer instead of stacking fades.
		lockButton.removeCallbacks(hideButtonTask);
		lockButton.postDelayed(hideButtonTask, 2000);
	}

	public void dismissFloatingButton(int id) {

		FloatingActionButton button = (FloatingActionButton)findViewById(id);
		if (button != null) {

			button.hide();
			button.show();
		}
	}

	/**
	 * True when the activity paused last, as read in onResume, is of this same class.
	 */
	public boolean isLastActivity() {

		String activityName = this.getActivityName();
		return (activityName.equals(lastActivityClass));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		this.resultCode = resultCode;
		// Only result codes 10 and 60 end the wait marked by awaitingResult.
		if (resultCode == 10 || resultCode == 60) {

			awaitingResult = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Account type 1 turns off the store link for the whole app, which also changes the extra
		// name that startLoginActivity uses.
		if (AppSettings.getMemberAccountType() == 1) {

			AppConfig.storeLink = false;
		}

		// The lock button is added straight to the window's decor view, centred and hidden, so it
		// floats over any layout the subclass sets later.
		orientationSensor = new ScreenOrientationHelper(this);
		orientationSensor.setListener(new OrientationChangeListener(this));
		lockButton = new ImageView(this);
		lockButton.setImageResource(R.drawable.button_screenlock);
		lockButton.setBackgroundResource(R.drawable.button_roundrect);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lockButton.setLayoutParams(lp);
		ViewGroup contentView = (ViewGroup)this.getWindow().getDecorView();
		contentView.addView(lockButton);
		lockButton.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onPause() {

		super.onPause();

		// The app_background event is sent on every pause unless setSuppressBackground(true) was
		// called just before.
		if (!suppressBackground) {

			StoreAnalytics.setInvokeType(0);
			StoreAnalytics.sendEvent("app_background", new Bundle(), this.getApplicationContext());
		}
		// Stores this class name so the next onResume can tell whether the same activity is coming
		// back.
		AppSettings.setLibraryProp("lastactivity", this.getActivityName(), true);
		// onResume enables the sensor again only when screen lock is on.
		orientationSensor.disable();
		suppressBackground = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without a stored callback the result is dropped; only the first grant result is checked,
		// since each request asks for one permission.
		if(permissionCallback != null) {

			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				permissionCallback.onPermissionGranted();
			} else {

				permissionCallback.onPermissionDenied();
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// Runs only when a lock start time was recorded, the user is logged in and ready, and the
		// library is not already locked.
		if (AppSettings.getLockTimeStart() > 0 && AppSettings.isLoggedInAndGraffitiReady() && !LibrarySecretUtils.isLibraryLocked()) {

			// Sets the end time to now, so the duration is the time since the lock start; for
			// example start 1,000,000 and end 1,400,000 give 400,000 ms, which is above the
			// 300,000 ms limit.
			this.recordActiveTime();
			long activeTime = this.getActiveDuration();
			if (AppSettings.getActivityCode() != 0) {

				// A saved activity code moves into pendingRequest and is cleared in settings, so
				// it is used only once.
				pendingRequest = AppSettings.getActivityCode();
				AppSettings.setActivityCode(0);
			}
			// Clearing the start time stops later resumes from measuring the same gap again.
			AppSettings.setLockTimeStart(0);
			if (activeTime > 5 * 60 * 1000) {

				// Codes 10 and 40 keep this return from locking the library.
				if (pendingRequest != 10 && pendingRequest != 40) {

					AppSettings.setLockFlag(true);
					AppSettings.setOpenDefaultBookshelf(true);
				}
			}
			pendingRequest = 0;
		} else {

			pendingRequest = 0;
		}
		// When the same class pauses and resumes with no other activity of this app resuming in
		// between, the app is treated as coming to the foreground.
		String className = this.getActivityName();
		lastActivityClass = AppSettings.getLibraryProp("lastactivity", true);
		boolean isCurrentActivity = className.equals(lastActivityClass);

		if (isCurrentActivity) {

			StoreAnalytics.incrementAppBecomeActive();
			StoreAnalytics.recordLaunchTime();
			StoreAnalytics.recordLaunchMonth();
			StoreAnalytics.recordSessionGroup();
			Intent appActive = new Intent("appactive");
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(appActive);
		}
		// Only the store and library screens clear the saved sample date and delete the caches
		// directory, and only once that date is before today.
		if (this instanceof StoreActivity || this instanceof LibraryActivity) {

			if (SampleSaleStore.isSampleDateBeforeToday(SampleSaleStore.SampleStorage.SAVE_SAMPLE)) {

				SampleSaleStore.clearSampleDate(SampleSaleStore.SampleStorage.SAVE_SAMPLE);
				StoragePaths.deleteRecursively(StoragePaths.getCachesDir());
			}
		}
		if (isScreenLockEnabled()) {

			orientationSensor.enable();
		}
	}

	/**
	 * Records the end of the gap, but only when a secret password and credentials exist;
	 * getActiveDuration checks the same pair.
	 */
	public void recordActiveTime() {

		if (LibrarySecretUtils.hasSecretPassword() && AppSettings.hasCredentials()) {

			AppSettings.setLockTimeEnd(System.currentTimeMillis());
		}
	}

	public void logout2() {

		EbookApplication.getInstance().onLogout();
		this.startLoginActivity(false);
	}

	public final String getActivityName() {

		return this.getClass().getName();
	}

	/**
	 * Returns false here, so unless it is overridden the lock button stays hidden and the
	 * orientation sensor stays off.
	 */
	public boolean isScreenLockEnabled() {

		return false;
	}

	/**
	 * Internal storage always counts as valid; removable storage must have its directory present
	 * and its path available in DeviceStorageMap.
	 */
	public boolean isStorageValid() {

		if (StoragePaths.isRemovableStorage()) {

			File storageDir = StoragePaths.getStorageDir();
			if (storageDir.exists()) {

				return DeviceStorageMap.isAvailable(StoragePaths.getStoragePath());
			}
			return false;
		}
		return true;
	}

	/**
	 * Difference between the recorded end and start times in milliseconds, or 0 without a secret
	 * password and credentials.
	 */
	public long getActiveDuration() {

		if (LibrarySecretUtils.hasSecretPassword() && AppSettings.hasCredentials()) {

			long startTime = AppSettings.getLockTimeStart();
			long endTime = AppSettings.getLockTimeEnd();
			return endTime - startTime;
		}
		return 0;
	}

	/**
	 * Both storage dialogs use this as their cancel path, and it logs the user out.
	 */
	public void onDialogCancelled() {

		this.logout2();
	}

	public void restartLogin() {

		this.startLoginActivity(false);
	}

	/**
	 * Asks before resetting storage; confirming goes to StorageResetDialogListener, which resets
	 * storage and restarts login.
	 */
	public void showStorageResetDialog() {

		Bundle args = new Bundle();
		args.putInt("titleId", R.string.preference_library_destination);
		args.putInt("messageId", R.string.storage_reset_confirm_text);
		args.putInt("positiveId", R.string.storage_change_continue);
		args.putInt("negativeId", R.string.cancel);
		BaseDialogFragment dialog = new BaseDialogFragment();
		dialog.showDialog(getSupportFragmentManager(), 1001, args,
			new StorageResetDialogListener(this));
	}

	/**
	 * Shown when storage is missing; confirming moves on to showStorageResetDialog.
	 */
	public void showStorageNotFoundDialog() {

		Bundle args = new Bundle();
		args.putInt("titleId", R.string.error);
		args.putInt("messageId", R.string.storage_notfound_text);
		args.putInt("positiveId", R.string.storage_change_continue);
		args.putInt("negativeId", R.string.cancel);
		BaseDialogFragment.Callback listener = new StorageNotFoundDialogListener(this);
		BaseDialogFragment dialog = new BaseDialogFragment();
		dialog.showDialog(getSupportFragmentManager(), 1001, args, listener);
	}

	/**
	 * Counterpart of recordActiveTime: stores the start of the gap under the same condition.
	 */
	public void recordPauseTime() {

		if (LibrarySecretUtils.hasSecretPassword() && AppSettings.hasCredentials()) {

			AppSettings.setLockTimeStart(System.currentTimeMillis());
		}
	}

	public static String getPermissionName(BaseActivity activity, int requestCode) {

		return activity.permissionForCode(requestCode);
	}

	public void setSuppressBackground(boolean suppressBackground) {

		this.suppressBackground = suppressBackground;
	}

	/**
	 * When a dialog of type 1001 is already showing, the new request is not shown and the callback
	 * stored earlier is cancelled; otherwise the new callback is stored before the dialog is
	 * shown.
	 */
	public void showPermissionDialog(final int requestCode, int messageId, int positiveId, int negativeId, final PermissionCallback callback) {

		Bundle args = new Bundle();
		args.putInt("titleId", R.string.app_name);
		args.putInt("messageId", messageId);
		args.putInt("positiveId", positiveId);
		args.putInt("negativeId", negativeId);
		if (BaseDialogFragment.isDialogOfTypeShowing(getSupportFragmentManager(), 1001)) {

			if (permissionCallback != null) {
				permissionCallback.cancel();
			}
			return;
		}
		permissionCallback = callback;
		confirmDialog = new BaseDialogFragment();
		new BaseDialogFragment().showDialog(getSupportFragmentManager(), 1001, args,
			new PermissionDialogListener(this, this, requestCode));
	}

	/**
	 * CLEAR_TOP removes the activities above an existing login activity; the web-login flag goes
	 * under flag_login when the store link is on and under flag_loginactivity otherwise.
	 */
	public void startLoginActivity(boolean isWebLogin) {

		final EbookApplication app = EbookApplication.getInstance();
		Intent i = new Intent(this, app.getLoginActivityClass());
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (AppConfig.storeLink) {
			i.putExtra("flag_login", isWebLogin);
		} else {
			i.putExtra("flag_loginactivity", isWebLogin);
		}
		this.startActivity(i);
	}


	public interface PermissionCallback {

		void onPermissionGranted();

		void onPermissionDenied();

		void cancel();
	}
}
