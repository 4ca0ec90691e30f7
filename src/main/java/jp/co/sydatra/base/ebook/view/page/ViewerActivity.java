/*
 * Hosts the book reader. onCreate finishes at once unless the intent carries a data URI; otherwise
 * readIntent builds a BookAnnotations session and puts fresh overlay, page and left-menu fragments
 * into their frames, and the activity binds to the DataStoreClient service. onNewIntent repeats
 * readIntent after releasing the old page fragment. onResume registers the sync receiver, sets the
 * drawer drag margin, refreshes the upload and download flags and may lock the secret library.
 * onPause saves reading state and records when the activity went to background. onDestroy
 * unregisters the receiver, unbinds the service, clears temp files and broadcasts a sync request
 * before running ProcessKiller.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.WindowManager;
import android.view.Window;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.FirebaseApp;

import app.reader.page.PageView;

import java.util.Arrays;

import jp.co.sydatra.base.ebook.BaseActivity;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.database.remote.DataStoreClient;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.sync.SyncClient;
import jp.co.sydatra.base.ebook.sync.SyncConfig;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.ScreenOrientationHelper;
import jp.co.sydatra.base.ebook.startscreen.ScreenTypePrefs;
import jp.co.sydatra.base.ebook.tutorial.TutorialPages;
import jp.co.sydatra.base.ebook.viewer.listener.FullscreenHelper;
import jp.co.sydatra.base.ebook.viewer.listener.ProcessKiller;
import jp.co.sydatra.base.ebook.viewer.listener.SearchDialogFragment;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerInitRunnable;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerPageFragment;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerPanelListener;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerServiceConnection;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerSyncReceiver;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceModels;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;
import jp.co.sydatra.base.ebook.util.TitleNavigator;
import jp.co.sydatra.base.ebook.remoteconfig.RemoteConfigUtil;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial;
import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

public class ViewerActivity extends BaseActivity {
    /**
     * Replaced on every readIntent call and null before the first one; onDestroy checks it because
     * onCreate can finish before reading the intent.
     */
    public BookAnnotations bookSession;
    public boolean canAnnotate;
    public DrawerLayoutMenu drawerLayout;
    public boolean inGraffitiMode;
    public boolean isSample;
    public ViewerLeftMenuFragment leftMenuFragment;
    public ViewerPageFragment mainFragment;
    public ViewerOverlay overlay;
    /**
     * Set true in onPause and false only at the very end of onResume, so isPaused stays true while
     * the resume checks run.
     */
    public boolean paused;
    /**
     * Bound to its service in onCreate and unbound in onDestroy. The same instance is handed to
     * every BookAnnotations that readIntent creates.
     */
    public final DataStoreClient viewerManager = new DataStoreClient();
    public SyncBroadcastReceiver syncReceiver = new ViewerSyncReceiver(this);
    /**
     * Stays 0 until onPause records a time. onResume runs its lock check only when this is
     * nonzero.
     */
    public long backgroundTime = 0;
    public boolean closeButtonClicked;

    /**
     * These static accessors let listener and runnable classes in other packages read and change
     * private-looking state. The two setters return the value they store.
     */
    public static BookAnnotations bookSessionOf(ViewerActivity activity) {
        return activity.bookSession;
    }

    public static void refreshViewsOf(ViewerActivity activity) {
        activity.refreshViews();
    }

    public static DrawerLayoutMenu drawerLayoutOf(ViewerActivity activity) {
        return activity.drawerLayout;
    }

    public static ViewerOverlay overlayOf(ViewerActivity activity) {
        return activity.overlay;
    }

    public static boolean isPaused(ViewerActivity activity) {
        return activity.paused;
    }

    public static ViewerPageFragment mainFragmentOf(ViewerActivity activity) {
        return activity.mainFragment;
    }

    public static boolean setCanAnnotate(ViewerActivity activity, boolean canAnnotate) {
        activity.canAnnotate = canAnnotate;
        return canAnnotate;
    }

    public static boolean setInGraffitiMode(ViewerActivity activity, boolean inGraffitiMode) {
        activity.inGraffitiMode = inGraffitiMode;
        return inGraffitiMode;
    }

    public void setCloseButtonClicked(boolean closeButtonClicked) {
        this.closeButtonClicked = closeButtonClicked;
    }

    public BookAnnotations getBookSession() {
        return this.bookSession;
    }

    public DataStoreClient getViewerManager() {
        return this.viewerManager;
    }

    /**
     * Delegates to the current session, so it needs readIntent to have run.
     */
    public TitleNavigator getBook() {
        return this.bookSession.getPageStore();
    }

    public ViewerLeftMenuFragment getLeftMenu() {
        return this.leftMenuFragment;
    }

    /**
     * Returns orientationSensor, a field this class does not declare, so it comes from the base
     * class.
     */
    public ScreenOrientationHelper getNavigator() {
        return orientationSensor;
    }

    public ViewerOverlay getOverlay() {
        return this.overlay;
    }

    /**
     * Needs mainFragment to be set; releaseMainFragment clears it until readIntent creates a new
     * one.
     */
    public PageView getReaderView() {
        return this.mainFragment.getPageView();
    }

    public ViewerPageFragment getMainFragment() {
        return this.mainFragment;
    }

    public int getViewMode2() {
        return this.mainFragment.getReflowState();
    }

    public DrawerLayoutMenu getDrawerLayout() {
        return this.drawerLayout;
    }

    /**
     * Returns true only when viewerManager.updateEnabled accepts the book. It returns false with
     * no dialog when graffiti mode or annotation is already active, a dialog is showing, the
     * reader's view mode is 2, graffiti is off in config or page settings, the book is a demo, or
     * the book id is negative. For example, an intent with no bookId extra gives -1 and stops here
     * before the service is asked. Any other refusal shows the limit dialog and still returns
     * false.
     */
    public boolean tryShowGraffitiLimit() {
        if (this.inGraffitiMode || this.canAnnotate || BaseDialogFragment.isDialogShowing(getSupportFragmentManager())) {
            return false;
        }
        int bookId = this.bookSession.getBookId();
        boolean isDemo = this.bookSession.isDemo();
        if (getReaderView().getViewMode() == 2 || !AppConfig.graffiti || isDemo || bookId < 0 || !AppSettings.isPageEnableGraffiti()) {
            return false;
        }
        if (this.viewerManager.updateEnabled(bookId, isDemo, null)) {
            return true;
        }
        // The bundle carries the string resource ids for the dialog's title and message; it is
        // passed to showDialog together with the request number 1000.
        Bundle data = new Bundle();
        data.putInt("titleId", StringResourceIds.menu_annotaion);
        data.putInt("messageId", StringResourceIds.viewer_graffiti_limit_message);
        new SearchDialogFragment().showDialog(getSupportFragmentManager(), 1000, data, null);
        return false;
    }

    /**
     * Below API 26, or before the page fragment exists, the answer is false. Root insets are null
     * until the view is attached, which also gives false.
     */
    public final boolean hasDisplayCutout() {
        if (Build.VERSION.SDK_INT < 26 || this.mainFragment == null) {
            return false;
        }
        WindowInsets windowInsets = this.mainFragment.getView().getRootWindowInsets();
        if (windowInsets == null) {
            return false;
        }
        // DisplayCutout arrives with API 28, so on API 26–27 the device model is matched against a
        // remote-config list instead. This happens only when the storeLink config is on, and
        // Firebase is initialised first so the list can be read. For example, an API 27 device
        // whose Build.MODEL is in the devices array returns true.
        if (Build.VERSION.SDK_INT < 28) {
            if (!AppConfig.storeLink) {
                return false;
            }
            FirebaseApp.initializeApp(this);
            return Arrays.asList(RemoteConfigUtil.getNotchDeviceList().devices).contains(Build.MODEL);
        } else if (windowInsets.getDisplayCutout() != null) {
            return true;
        } else {
            return false;
        }
    }

    public void showTutorial() {
        ViewPagerTutorial tutorial = new ViewPagerTutorial();
        this.drawerLayout.closeMenus();
        ScreenOrientationHelper.applyOrientationLock(this, true);
        tutorial.showTutorial(this, getSupportFragmentManager(), TutorialPages.createPages(), true, null);
    }

    /**
     * Marks the viewer as the last activity and caches the cutout result in FullscreenHelper's
     * static flag. It then refreshes the left menu and restores reading state, so all three
     * fragments must exist and the page view must be attached for its insets.
     */
    public final void refreshViews() {
        AppSettings.setLibraryProp("lastactivity", ViewerActivity.class.getName(), false);
        FullscreenHelper.hasDisplayCutout = hasDisplayCutout();
        this.leftMenuFragment.updateViewerState();
        this.mainFragment.restoreReadingState();
    }

    /** The floating lock button turns with the device while reading. */
    @Override
    public boolean isScreenLockEnabled() {
        return true;
    }

    /**
     * A back press is recorded in settings the same way as a press of the viewer's close button.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        AppSettings.setClickViewerCloseButton(true);
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new width in dp so the drawer menu width follows rotation and resizing.
        this.drawerLayout.updateMenuWidth(newConfig.screenWidthDp);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        // Window features must be requested before any content is set, so this line has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(LayoutRes.viewer_base_layout);
        // With the secret-bookshelf config on, FLAG_SECURE keeps the reader window out of
        // screenshots and non-secure displays.
        if (AppConfig.secretBookshelf) {
            // FLAG_SECURE
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // On these device models the page status bar setting is forced off each time the activity
        // is created.
        if (DeviceModels.isFireOrSamsungModel) {
            AppSettings.setPageStatusbar(false);
        }
        // readIntent reads the book path from the data URI, so without one the activity finishes
        // before the service is bound or any fragment is created.
        if (getIntent().getData() == null) {
            finish();
            return;
        }
        readIntent(getIntent());
        this.viewerManager.bindService(this, new ViewerServiceConnection(this));
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and later, WebView needs a distinct data directory per process, and the
            // suffix must be set before any WebView is created in this process.
            WebView.setDataDirectorySuffix(AppSettings.getProcessDataDirectory());
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(this.syncReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver is registered in onResume, which does not run when onCreate finishes early.
        }
        DataStoreClient dataStoreClient = this.viewerManager;
        if (dataStoreClient != null) {
            dataStoreClient.unbindService(this);
        }
        if (this.mainFragment != null) {
            releaseMainFragment();
        }
        // Temp files are deleted on every destroy, including after an early finish in onCreate.
        StoragePaths.deleteRecursively(StoragePaths.getTempDir());
        Intent sendUpload = null;
        BookAnnotations bookAnn = this.bookSession;
        // The sync broadcast is sent only for a loaded, non-demo book. It is restricted to
        // receivers that hold the permission taken from SyncConfig.
        if (!(bookAnn == null || !bookAnn.hasBook() || bookAnn.isDemo())) {
            Intent intent = new Intent(SyncConfig.getConfig().getAction());
            intent.putExtra("status", 3);
            intent.putExtra("type", 12);
            sendUpload = intent;
        }
        if (sendUpload != null) {
            EbookApplication.getInstance().sendBroadcast(sendUpload, SyncConfig.getConfig().getPermission());
        }
        // onDestroy runs on the main thread, so runOnUiThread runs ProcessKiller at once. It must
        // stay after the cleanup and the broadcast above.
        runOnUiThread(new ProcessKiller(this));
    }

    /**
     * Volume up (24) and volume down (25) are swallowed on key down whenever the volume-button
     * page setting is nonzero, so the system volume does not change; the page action is taken on
     * key up through handleVolumeKey. In the AUDIO and GRAFFITI sections the keys always reach
     * super, so volume works during playback and drawing. With the setting at 0, super handles
     * them everywhere.
     */
    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (this.overlay.getCurrentSection()) {
            case AUDIO:
            case GRAFFITI:
                break;
            default:
                int keyCode2 = event.getKeyCode();
                if (keyCode2 != 24) {
                    if (keyCode2 != 25) {
                        break;
                    } else if (AppSettings.getPageVolumebuttonValue() != 0) {
                        return true;
                    }
                } else if (AppSettings.getPageVolumebuttonValue() != 0) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The page fragment gets the first chance at every key-up, ahead of the back and menu
        // handling.
        if (this.mainFragment.handleVolumeKey(keyCode, event)) {
            return true;
        }
        int keyCode2 = event.getKeyCode();
        // For Back (4), the first match among these is handled: an open drawer is closed; the
        // graffiti section saves its annotation and ends drawing; a visible non-MAIN overlay
        // section returns to MAIN. Only when none of these applies does super run its default back
        // handling, which reaches onBackPressed.
        if (keyCode2 == 4) {
            if (this.drawerLayout.isMenuOpen()) {
                this.drawerLayout.closeMenus();
                return true;
            } else if (this.overlay.getCurrentSection() == ViewerOverlay.Section.GRAFFITI) {
                // In the GRAFFITI section the overlay's current fragment is expected to be a
                // ViewerGraffitiFragment.
                ViewerGraffitiFragment graffiti = (ViewerGraffitiFragment) this.overlay.getCurrentFragment();
                graffiti.addAnnotation();
                graffiti.finishDrawing();
                return true;
            } else if (this.overlay.isOverlayVisible() && this.overlay.getCurrentSection() != ViewerOverlay.Section.MAIN) {
                this.overlay.showSection(ViewerOverlay.Section.MAIN, null);
                return true;
            }
        } else if (keyCode2 == 82) {
            if (this.overlay.isOverlayVisible()) {
                this.drawerLayout.toggleMenu();
            } else {
                this.overlay.showOverlay();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The activity is being reused for a new book. The old page fragment is disposed before
     * readIntent replaces all three fragments, and initialisation is posted to run on a later
     * main-thread pass rather than inside this call.
     */
    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() == null) {
            finish();
            return;
        }
        if (this.mainFragment != null) {
            releaseMainFragment();
        }
        readIntent(intent);
        this.drawerLayout.post(new ViewerInitRunnable(this));
    }

    @Override // android.app.Activity
    public void onPause() {
        // Reading settings are saved only while the page fragment's reflow state is 2.
        if (this.bookSession != null && this.mainFragment.getReflowState() == 2) {
            this.bookSession.saveReadingSettings(this.mainFragment.createReadingState());
        }
        // This replaces the result code 20 that readIntent set, so a caller sees RESULT_OK once
        // the viewer has paused.
        setResult(RESULT_OK, new Intent());
        // The background start time is stored only when a secret password exists; onResume
        // measures the lock timeout from the stored value.
        if (AppConfig.secretBookshelf && LibrarySecretUtils.hasSecretPassword()) {
            this.backgroundTime = System.currentTimeMillis();
            AppSettings.setViewerLockTimeStart(this.backgroundTime);
        }
        this.paused = true;
        StoreAnalytics.setInvokeType(0);
        StoreAnalytics.sendEvent("app_background", new Bundle(), getApplicationContext());
        // The screen selection time is reset to -1 on both pause and resume.
        AppSettings.setScreenSelectionTime(-1L);
        super.onPause();
    }

    @Override // android.app.Activity
    public void onRestart() {
        super.onRestart();
        // The overlay is shown again whenever the activity returns from being stopped.
        this.overlay.showOverlay();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        long curTime = System.currentTimeMillis();
        // Locks the secret library after more than 300000 ms (5 minutes) in background. The lock
        // is skipped when the recorded last activity is StoreActivity, when the library is already
        // locked, or when the login-and-graffiti check fails. For example, resuming 301000 ms
        // after the stored start locks it, while exactly 300000 ms does not. If the open book
        // belongs to the secret library, the last bookshelf id is reset to 0 and the viewer
        // closes.
        if (this.backgroundTime != 0 && LibrarySecretUtils.hasSecretPassword()) {
            long elapseTime = curTime - AppSettings.getViewerLockTimeStart();
            if (!AppSettings.getLibraryProp("lastactivity", false).equals(StoreActivity.class.getName()) && !LibrarySecretUtils.isLibraryLocked() && AppSettings.isLoggedInAndGraffitiReady() && elapseTime > 300000) {
                LibrarySecretUtils.setLibraryLocked(true);
                SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
                Toast.makeText(this, StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
                if (LibrarySecretUtils.isBookSecret(getBookSession().getBookId())) {
                    AppSettings.setLibraryLastBookshelfId(0);
                    finish();
                }
            }
        }
        AppSettings.setScreenSelectionTime(-1L);
        // The screen type is recorded as VIEWER only for non-sample openings.
        if (!getIntent().getBooleanExtra("isSample", false)) {
            ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.VIEWER);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SyncConfig.getConfig().getAction());
        // The receiver is registered on every resume; onDestroy unregisters it and tolerates an
        // IllegalArgumentException when it was never registered.
        registerReceiver(this.syncReceiver, intentFilter);
        AppSettings.setLibraryProp("lastactivity", ViewerActivity.class.getName(), false);
        if (this.drawerLayout != null) {
            // When the side menu is always available, range -1 gives a 0 dp drag margin, 0 gives
            // 12 dp and 1 gives 24 dp, and any other value leaves the margin unchanged. When it is
            // not always available, the margin is 24 dp.
            if (AppSettings.isPageSidemenuAlways()) {
                switch (AppSettings.getPageSidemenuRange()) {
                    case -1:
                        this.drawerLayout.setDragMarginDP(0);
                        break;
                    case 0:
                        this.drawerLayout.setDragMarginDP(12);
                        break;
                    case 1:
                        this.drawerLayout.setDragMarginDP(24);
                        break;
                }
            } else {
                this.drawerLayout.setDragMarginDP(24);
            }
        }
        // Both flags are recomputed for the current book on each resume and feed the early false
        // in tryShowGraffitiLimit. While a download is running, text selection is cancelled and
        // the overlay goes back to MAIN.
        this.canAnnotate = new SyncClient().isUploading(this.bookSession.getBookId());
        this.inGraffitiMode = new SyncClient().isDownloading(this.bookSession.getBookId());
        if (this.inGraffitiMode) {
            getReaderView().cancelTextSelection();
            this.overlay.showSection(ViewerOverlay.Section.MAIN, null);
        }
        this.paused = false;
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops the fromFirst key from the saved bundle, so a recreated instance does not keep it.
        outState.remove("fromFirst");
    }

    /**
     * Callers have already checked that the intent has data, because the path is read from it
     * below. A missing bookId extra gives -1. Each call builds a new session and three new
     * fragments. The panel listener is added only when the drawer field was still null, so a
     * second call from onNewIntent does not add it twice.
     */
    public final void readIntent(Intent intent) {
        int bookId = intent.getIntExtra("bookId", -1);
        this.isSample = intent.getBooleanExtra("isSample", false);
        boolean isTakeOverSample = intent.getBooleanExtra("isTakeOverSample", false);
        this.bookSession = new BookAnnotations(this.viewerManager, bookId, this.isSample, isTakeOverSample);
        intent.putExtra("LockFlag", false);
        setResult(20, intent);
        boolean firstRead = this.drawerLayout == null;
        this.drawerLayout = (DrawerLayoutMenu) findViewById(ViewIds.drawer);
        this.drawerLayout.updateMenuWidth(getResources().getConfiguration().screenWidthDp);
        if (firstRead) {
            this.drawerLayout.addDrawerListener(new ViewerPanelListener(this));
        }
        Bundle args = new Bundle();
        args.putString("path", intent.getData().getPath());
        args.putBoolean("progressive", intent.getBooleanExtra("progressive", false));
        args.putBoolean("fromFirst", intent.getBooleanExtra("fromFirst", false));
        this.overlay = FragmentFactory.createFragment(ViewerOverlay.class, null);
        this.mainFragment = FragmentFactory.createFragment(ViewerPageFragment.class, args);
        this.leftMenuFragment = FragmentFactory.createFragment(ViewerLeftMenuFragment.class, null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.viewer_frame_overlay, this.overlay);
        transaction.replace(ViewIds.viewer_frame_main, this.mainFragment);
        transaction.replace(ViewIds.frame_leftmenu, this.leftMenuFragment);
        // commit is asynchronous, so the new fragments are not yet attached when this method
        // returns.
        transaction.commit();
    }

    /**
     * Callers check mainFragment for null before calling this. Methods that dereference
     * mainFragment need readIntent to assign a new one first.
     */
    public final void releaseMainFragment() {
        this.mainFragment.disposeView();
        this.mainFragment = null;
    }
}
