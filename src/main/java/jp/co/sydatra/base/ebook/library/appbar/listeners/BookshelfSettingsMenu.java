/*
 * Builds the library's bookshelf settings popup and keeps the screen in step with it. The
 * constructor runs setupContent and then setupListeners, and that order matters. setupContent
 * fills the spinners for display type, background, section sort and side range from resource
 * arrays and app config, and attaches listener objects. setupListeners then preselects each
 * spinner from the bookshelf model and the shared settings, and shows or hides the action rows.
 * The listeners get this popup and call back into its public helpers. Those helpers find the
 * fragment in the library_main_frame container, open dialogs with fixed request codes, post events
 * to the shared executor, or capture the screen into a JPEG for TweetActivity.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseActivity;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.LibraryListFragment;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.popup.SpinnerPopup;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.task.BookshelfDisplay;
import jp.co.sydatra.base.ebook.task.SmartSectionType;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceModels;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.ResultInfo;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.TweetActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;

/**
 * The popup context must be a LibraryBaseActivity, because every fragment helper casts
 * getPopupContext() to that type.
 */
public class BookshelfSettingsMenu extends SpinnerPopup {
    /**
     * The bookshelf the popup was opened for. It picks the section array and the background
     * filter, and most preselections read it. setupListeners also uses the model held by the main
     * frame, so the two can differ.
     */
    public final BookShelfModel bookshelfData;
    /**
     * Reset and reassigned on every capture. It keeps the chosen path even when writing the JPEG
     * failed.
     */
    public File captureFile;

    public BookshelfSettingsMenu(Context context, BookShelfModel bookShelfModel) {
        super(context, LayoutRes.library_menupopup_others, true);
        // Assigned before setupContent runs, because filterBackgroundsByMode and the section
        // spinner choice both read bookshelfData.
        this.bookshelfData = bookShelfModel;
        // Must run before setupListeners, which selects positions in the spinners filled here.
        setupContent();
        setupListeners();
    }

    @Override
    public void setupContent() {
        // Binds every spinner and button to its listener. Preselecting current values is left to
        // setupListeners.
        final SimpleSpinner spinnerDisplayType = (SimpleSpinner) findContentView(ViewIds.library_spinner_displaytype);
        TooltipManager.showNewBadge(getPopupContext(), TooltipManager.FeatureTooltipKey.LIBRARY_BOOKSHELF_BACKGROUND_TYPE,
                findContentView(ViewIds.library_setting_background));
        SimpleSpinner bookshelfBackgroundSpinner = (SimpleSpinner) findContentView(ViewIds.library_spinner_background);
        final SimpleSpinner spinnerFilterType = (SimpleSpinner) findContentView(ViewIds.library_spinner_sectiontype);
        SimpleSpinner spinnerSearchRange = (SimpleSpinner) findContentView(ViewIds.library_spinner_siderange);

        // The filtered list feeds the spinner labels and also goes to the choice listener, so a
        // clicked index is looked up in this same list.
        List<ResultInfo> backgroundList = filterBackgroundsByMode(AppConfig.backgrounds);

        bindSpinner(spinnerDisplayType, ArrayRes.library_settings_displaytype, new BookshelfDisplayItemClickListener(this));

        List<String> backgroundItems = new ArrayList<>();
        // Each background gets a label by its code. A code with no case below adds no label, so
        // backgroundItems can end up shorter than backgroundList.
        for (ResultInfo background : backgroundList) {
            BookshelfBackground backgroundType = BookshelfBackground.fromValue(background.getCode());
            switch (backgroundType) {
                case BOOKSHELF_BACKGROUND_PATTERN:
                    backgroundItems.add(getPopupContext().getString(StringResourceIds.library_background_wood));
                    break;
                case BOOKSHELF_BACKGROUND_COLOR:
                    // Color entries are told apart only by their id. One fixed id gets the light
                    // label and any other id gets the dark label.
                    if (background.getId().equals("ライト")) {
                        backgroundItems.add(getPopupContext().getString(StringResourceIds.library_background_light));
                    } else {
                        backgroundItems.add(getPopupContext().getString(StringResourceIds.library_background_dark));
                    }
                    break;
                case BOOKSHELF_BACKGROUND_WALLPAPER:
                    backgroundItems.add(getPopupContext().getString(StringResourceIds.library_background_wallpaper));
                    break;
            }
        }
        // The background spinner is bound through bindSpinnerWithListener rather than bindSpinner,
        // so a click goes through BackgroundTypeClickListener with the label list.
        bindSpinnerWithListener(bookshelfBackgroundSpinner, backgroundItems, new BookShelfBackgroundChoiceListener(this, backgroundList));

        // Smart and normal shelves use different section arrays but the same listener. The
        // positions set in setupListeners depend on which array was bound here.
        if (bookshelfData.isSmart()) {
            bindSpinner(spinnerFilterType, ArrayRes.library_settings_smartsectiontype, new SortSectionListener(this));
        } else {
            bindSpinner(spinnerFilterType, ArrayRes.library_settings_sectiontype, new SortSectionListener(this));
        }

        bindSpinner(spinnerSearchRange, ArrayRes.settings_siderange, new DrawerMarginListener(this));

        findContentView(ViewIds.library_button_rename_bookshelf).setOnClickListener(new LeftMenuCloseListener(this));
        findContentView(ViewIds.library_button_add_shelf).setOnClickListener(new ClearMainFrameListener(this));
        findContentView(ViewIds.library_button_default_scale).setOnClickListener(new MainFrameCancelListener(this));

        // With no download running, the cancel-all row is greyed out and disabled. It still gets a
        // click listener at the end of this method.
        if (!EbookApplication.getAppState().isDownloading()) {
            ((TextView) findContentView(ViewIds.library_text_cancel_all_download)).setTextColor(Color.GRAY);
            findContentView(ViewIds.library_button_cancel_download).setEnabled(false);
        }

        findContentView(ViewIds.library_button_smart_condition).setOnClickListener(new LeftMenuOpenListener(this));

        // The secret bookshelf button gets a listener only when the feature is on and credentials
        // exist. Whether it is visible is decided in setupListeners.
        if (AppConfig.secretBookshelf && AppSettings.hasCredentials()) {
            findContentView(ViewIds.library_button_set_secret_bookshelf).setOnClickListener(new SecretBookshelfClickListener(this));
        }
        TooltipManager.showNewBadge(getPopupContext(), TooltipManager.FeatureTooltipKey.LIBRARY_BOOKSHELF_CAPTURE,
                findContentView(ViewIds.library_button_bookshelf_capture));
        findContentView(ViewIds.library_button_bookshelf_capture).setOnClickListener(new BookshelfCaptureClickListener(this));
        findContentView(ViewIds.library_button_cancel_download).setOnClickListener(new BookshelfDialogClickListener(this));
    }

    @Override
    public void setupListeners() {
        // Despite its name, this method sets the initial selection of every spinner and the
        // visibility of the action rows from the current state; no listeners are attached here.
        final SimpleSpinner spinnerDisplayType = (SimpleSpinner) findContentView(ViewIds.library_spinner_displaytype);
        final SimpleSpinner spinnerBackgroundType = (SimpleSpinner) findContentView(ViewIds.library_spinner_background);
        final SimpleSpinner spinnerFilterType = (SimpleSpinner) findContentView(ViewIds.library_spinner_sectiontype);
        final SimpleSpinner spinnerRangePosition = (SimpleSpinner) findContentView(ViewIds.library_spinner_siderange);
        // Null when the main frame is not a LibraryBaseFragment. The normal-shelf branch below
        // dereferences it, so that branch expects the frame to hold one.
        final BookShelfModel libraryData = getBookShelfModelFromFrame();

        // display type
        switch (BookshelfDisplay.fromValue(this.bookshelfData.getBookShelf().getDisplayType())) {
            // The positions are hard-coded and must follow the order of
            // library_settings_displaytype. Any other display value leaves the spinner as it was.
            case BOOKSHELF_DISPLAY_BIAXIAL:
                spinnerDisplayType.selectPosition(0, false);
                break;
            case BOOKSHELF_DISPLAY_GRID:
                spinnerDisplayType.selectPosition(1, false);
                break;
            case BOOKSHELF_DISPLAY_LIST:
                spinnerDisplayType.selectPosition(2, false);
                break;
        }
        // background type
        if (AppConfig.backgroundListType == 0) {
            // In mode 0 the spinner shows every background, so preselection only happens when each
            // entry got a label. If any code was skipped, the counts differ and nothing is
            // selected.
            if (spinnerBackgroundType.getCount() == AppConfig.backgrounds.size()) {
                switch (BookshelfBackground.fromValue(this.bookshelfData.getBookShelf().getBackgroundType())) {
                    case BOOKSHELF_BACKGROUND_PATTERN:
                        // The loop does not break, so when several entries match, the last one
                        // wins.
                        for (int i = 0; i < AppConfig.backgrounds.size(); i++) {
                            ResultInfo background = AppConfig.backgrounds.get(i);
                            if (this.bookshelfData.getBookShelf().getBackgroundType() == background.getCode()) {
                                spinnerBackgroundType.selectPosition(i, false);
                            }
                        }
                        break;
                    case BOOKSHELF_BACKGROUND_COLOR:
                        // Color backgrounds are matched by color string. For example, with
                        // backgrounds [pattern, light, dark, wallpaper] and a shelf color equal to
                        // the dark entry's color, position 2 is selected.
                        for (int i = 0; i < AppConfig.backgrounds.size(); i++) {
                            ResultInfo backgrounds = AppConfig.backgrounds.get(i);
                            if (this.bookshelfData.getBookShelf().getBackgroundColor().equals(backgrounds.getColor())) {
                                spinnerBackgroundType.selectPosition(i, false);
                            }
                        }
                        break;
                    case BOOKSHELF_BACKGROUND_WALLPAPER:
                    // Dropbox and server backgrounds have no spinner entry of their own, so all
                    // three types select the wallpaper entry.
                    case BOOKSHELF_BACKGROUND_DROPBOX:
                    case BOOKSHELF_BACKGROUND_SERVER:
                        for (int i = 0; i < AppConfig.backgrounds.size(); i++) {
                            ResultInfo backgrounds = AppConfig.backgrounds.get(i);
                            if (BookshelfBackground.BOOKSHELF_BACKGROUND_WALLPAPER.getValue() == backgrounds.getCode()) {
                                spinnerBackgroundType.selectPosition(i, false);
                            }
                        }
                        break;
                }
            }
        } else {
            // the spinner holds one entry less than the full background list
            if (spinnerBackgroundType.getCount() == AppConfig.backgrounds.size() - 1) {
                switch (BookshelfBackground.fromValue(this.bookshelfData.getBookShelf().getBackgroundType())) {
                    case BOOKSHELF_BACKGROUND_PATTERN:
                        for (int i = 0; i < AppConfig.backgrounds.size(); i++) {
                            ResultInfo background = AppConfig.backgrounds.get(i);
                            if (BookshelfBackground.BOOKSHELF_BACKGROUND_PATTERN.getValue() == background.getCode()) {
                                // In the pattern case the matching index is shifted down by one.
                                // The color and wallpaper cases below use the index from the full
                                // list unshifted.
                                spinnerBackgroundType.selectPosition(i - 1, false);
                            }
                        }
                        break;
                    case BOOKSHELF_BACKGROUND_COLOR:
                        for (int i = 0; i < AppConfig.backgrounds.size(); i++) {
                            ResultInfo background = AppConfig.backgrounds.get(i);
                            // Both code and color must match here, unlike mode 0, which compares
                            // the color alone.
                            if (BookshelfBackground.BOOKSHELF_BACKGROUND_COLOR.getValue() == background.getCode()
                                    && this.bookshelfData.getBookShelf().getBackgroundColor().equals(background.getColor())) {
                                spinnerBackgroundType.selectPosition(i, false);
                            }
                        }
                        break;
                    case BOOKSHELF_BACKGROUND_WALLPAPER:
                    case BOOKSHELF_BACKGROUND_DROPBOX:
                    case BOOKSHELF_BACKGROUND_SERVER:
                        for (int i = 0; i < AppConfig.backgrounds.size(); i++) {
                            ResultInfo background = AppConfig.backgrounds.get(i);
                            if (BookshelfBackground.BOOKSHELF_BACKGROUND_WALLPAPER.getValue() == background.getCode()) {
                                spinnerBackgroundType.selectPosition(i, false);
                            }
                        }
                        break;
                }
            }
        }

        // filter type
        if (this.bookshelfData.isSmart()) {
            // For smart shelves the selection comes from the last section type. The four types map
            // to positions 0 through 3 of the smart section array.
            switch (SmartSectionType.fromValue(this.bookshelfData.getLastSectionType())) {
                case SMART_REGIST_SECTION:
                    spinnerFilterType.selectPosition(0, false);
                    break;
                case SMART_TITLE_SECTION:
                    spinnerFilterType.selectPosition(1, false);
                    break;
                case SMART_READING_SECTION:
                    spinnerFilterType.selectPosition(2, false);
                    break;
                case SMART_AUTHOR_SECTION:
                    spinnerFilterType.selectPosition(3, false);
                    break;
            }
            // Smart shelves cannot be renamed or get a shelf added. The smart condition button
            // shows only when sections are editable.
            ViewUtils.setHidden(findContentView(ViewIds.library_button_rename_bookshelf), true);
            ViewUtils.setHidden(findContentView(ViewIds.library_button_add_shelf), true);
            ViewUtils.setHidden(findContentView(ViewIds.library_button_smart_condition), !AppConfig.sectionEditable);
        } else {
            if (this.bookshelfData.isSorted()) {
                // A sorted normal shelf keeps its own last sort section, which is also read as a
                // SmartSectionType.
                switch (SmartSectionType.fromValue(this.bookshelfData.getSortLastSectionType())) {
                    case SMART_REGIST_SECTION:
                        spinnerFilterType.selectPosition(0, false);
                        break;
                    case SMART_TITLE_SECTION:
                        spinnerFilterType.selectPosition(1, false);
                        break;
                    case SMART_READING_SECTION:
                        spinnerFilterType.selectPosition(2, false);
                        break;
                    case SMART_AUTHOR_SECTION:
                        spinnerFilterType.selectPosition(3, false);
                        break;
                }
            } else {
                // An unsorted shelf selects position 4, the entry after the four section types.
                spinnerFilterType.selectPosition(4, false);
            }
            ViewUtils.setHidden(findContentView(ViewIds.library_button_rename_bookshelf), false);
            // The add-shelf row is hidden once the shelf is sorted.
            ViewUtils.setHidden(findContentView(ViewIds.library_button_add_shelf), this.bookshelfData.isSorted());
            ViewUtils.setHidden(findContentView(ViewIds.library_button_smart_condition), true);
            // Visibility here uses the main-frame shelf's default flag, while the badge check
            // below uses bookshelfData's. The button shows only if the feature is on, credentials
            // exist and the main-frame shelf is not the default one.
            ViewUtils.setHidden(findContentView(ViewIds.library_button_set_secret_bookshelf),
                    (!AppConfig.secretBookshelf || !AppSettings.hasCredentials() || libraryData.getBookShelf().isDefaultFlag()));
            if (AppConfig.secretBookshelf && !this.bookshelfData.getBookShelf().isDefaultFlag()) {
                TooltipManager.showNewBadge(getPopupContext(), TooltipManager.FeatureTooltipKey.LIBRARY_BOOKSHELF_SERCRET_BOOKSHELF,
                        findContentView(ViewIds.library_button_set_secret_bookshelf));
            }
            // The label follows the main-frame shelf's lock flag: "unset" while locked, "set"
            // otherwise.
            if (libraryData.getBookShelf().isLockFlag()) {
                ((TextView) findContentView(ViewIds.library_text_secret_bookshelf)).setText(StringResourceIds.library_setting_unset_secret_bookshelf);
            } else {
                ((TextView) findContentView(ViewIds.library_text_secret_bookshelf)).setText(StringResourceIds.library_setting_set_secret_bookshelf);
            }
        }

        // side range
        int siderange = AppSettings.getCommonSideRange();
        // A stored value of -1 selects position 2. Values 0 and 1 select the matching position,
        // and any other value leaves the selection unchanged.
        if (siderange != -1) {// 設定有り
            switch (siderange) {
                case 0:
                    spinnerRangePosition.selectPosition(0, false);
                    break;
                case 1:
                    spinnerRangePosition.selectPosition(1, false);
                    break;
            }
        } else {
            spinnerRangePosition.selectPosition(2, false);
        }

        // The list layout hides the default-scale row and the background row.
        final boolean isListFragment =
                getFragmentManagerInstance().findFragmentById(ViewIds.library_main_frame) instanceof LibraryListFragment;
        ViewUtils.setHidden(findContentView(ViewIds.library_button_default_scale), isListFragment);
        // The background row is also hidden when config offers at most one background or
        // background editing is off.
        ViewUtils.setHidden(findContentView(ViewIds.library_setting_background), (AppConfig.backgrounds.size() <= 1) ||
                !AppConfig.backgroundEditable || isListFragment);
    }

    /**
     * Returns the library data of the fragment in the main frame, or null when that slot is empty
     * or holds another fragment type.
     */
    public final BookShelfModel getBookShelfModelFromFrame() {
        final androidx.fragment.app.Fragment fragment = getFragmentManagerInstance().findFragmentById(ViewIds.library_main_frame);
        if (fragment instanceof LibraryBaseFragment) {
            return ((LibraryBaseFragment) fragment).getLibraryData();
        }
        return null;
    }

    /**
     * The spinner only gets its labels here. Its click listener holds the labels, the inner
     * listener and the spinner, and the inner listener receives the chosen item.
     */
    public final void bindSpinnerWithListener(SimpleSpinner spinner, List<String> values, AdapterView.OnItemClickListener listener) {
        setSpinnerItems(spinner, values, null);
        spinner.setOnClickListener(new BackgroundTypeClickListener(this, values, listener, spinner));
    }

    public final androidx.fragment.app.FragmentManager getFragmentManagerInstance() {
        return getLibraryActivityInstance().getSupportFragmentManager();
    }

    /**
     * The cast throws ClassCastException if the popup was created from any other context.
     */
    public final LibraryBaseActivity getLibraryActivityInstance() {
        return (LibraryBaseActivity) getPopupContext();
    }

    /**
     * Runs refreshShelfView and then reloadLibraryData on the main fragment. Does nothing when the
     * frame holds no LibraryBaseFragment.
     */
    public final void refreshMainFrameInstance() {
        final androidx.fragment.app.Fragment fragment = getLibraryActivityInstance().getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
        if (fragment instanceof LibraryBaseFragment) {
            ((LibraryBaseFragment) fragment).refreshShelfView();
            ((LibraryBaseFragment) fragment).reloadLibraryData();
        }
    }

    /**
     * A lighter refresh than refreshMainFrameInstance: it only redraws the book views and does not
     * reload data.
     */
    public final void notifyMainFrameChanged() {
        final androidx.fragment.app.Fragment fragment = getFragmentManagerInstance().findFragmentById(ViewIds.library_main_frame);
        if (fragment instanceof LibraryBaseFragment) {
            ((LibraryBaseFragment) fragment).refreshBookView();
        }
    }

    /**
     * Shows the secret-lock message with a listener that receives the result.
     */
    public final void showSecretLockPrompt() {
        showMessageDialog(StringResourceIds.library_secret_lock, StringResourceIds.library_secret_bookshelf_set,
                new SecretLockSetListener(this));
    }

    /**
     * Opens a list popup of wallpaper sources. The chosen index goes to
     * BookshelfSourceItemClickListener.
     */
    public final void showWallpaperDialog() {
        createListPopup(ArrayRes.library_background_wallpaper_array, new BookshelfSourceItemClickListener(this));
    }

    public final void showSecretBookshelfPrompt() {
        // When either flag is set, only a SyncRequiredEvent is posted and no dialog is shown.
        if (AppConfig.storeLink || AppSettings.isWallpaperSyncCaution()) {
            SharedExecutorHolder.getSharedExecutor().post(new SyncRequiredEvent());
            return;
        }

        Bundle param = new Bundle();
        param.putInt("titleId", StringResourceIds.library_secret_lock_notification_title);
        param.putInt("messageId", StringResourceIds.library_setting_background_not_sync);
        // Request code 14 with a title and message from the bundle. The result is handled by
        // SecretCheckboxConfirmListener.
        new MessageDialogFragment().showDialog(getFragmentManagerInstance(), 14, param,
                new SecretCheckboxConfirmListener(this));
    }

    /**
     * Captures the library screen into a JPEG and, only when the write succeeds, opens
     * TweetActivity.
     */
    public final void captureScreenInstance() {
        final androidx.fragment.app.Fragment libraryFragment = getFragmentManagerInstance().findFragmentById(ViewIds.library_main_frame);
        final ViewGroup view = (ViewGroup) getLibraryActivityInstance().findViewById(android.R.id.content);
        final ViewGroup contentView = (ViewGroup) view.getChildAt(0);
        Bitmap bitmap = null;
        // from API 28 the view is drawn onto a canvas, below that the drawing cache is copied
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            final Drawable drawable = contentView.getBackground();
            if (drawable != null) {
                drawable.draw(canvas);
            } else {
                canvas.drawColor(-3881788);
            }
            contentView.draw(canvas);
        } else {
            // The older path enables the drawing cache on the fragment view and the content view.
            // destroyDrawingCache drops any stale cache so getDrawingCache builds a fresh one
            // before it is copied.
            libraryFragment.getView().setDrawingCacheEnabled(true);
            contentView.setDrawingCacheEnabled(true);
            contentView.destroyDrawingCache();
            bitmap = Bitmap.createBitmap(contentView.getDrawingCache());
            contentView.setDrawingCacheEnabled(false);
        }
        captureFile = null;
        // Uses a strict comparison, unlike the render check above. On API 28 the canvas path
        // renders, but the file still goes to the external storage root; from API 29 it goes to
        // the app's pictures directory.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            captureFile = new File(getPopupContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/capture.jpeg");
        } else {
            captureFile = new File(Environment.getExternalStorageDirectory() + "/capture.jpeg");
        }
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            // Opens without append, so any earlier capture is overwritten. The image is compressed
            // at full JPEG quality.
            fos = new FileOutputStream(captureFile, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // Set only after compress and flush both return. Either caught exception leaves it
            // false.
            saved = true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // The bitmap is recycled whether or not the write worked, so it cannot be used after
            // this block.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        // Only the pre-28 path turned on the fragment view's cache. On API 28 the canvas path
        // never enabled it, so nothing is turned off here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            libraryFragment.getView().setDrawingCacheEnabled(false);
        }
        // A failed write ends the capture silently. captureFile still holds the attempted path.
        if (!saved) {
            return;
        }
        // The intent carries only the imageTweet flag and no file path.
        Intent intent = new Intent(getLibraryActivityInstance().getApplicationContext(), TweetActivity.class);
        intent.putExtra("imageTweet", true);
        // Combined flags: an existing TweetActivity is reused rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Started from the fragment rather than the activity.
        libraryFragment.startActivity(intent);
    }

    /**
     * A null listener is replaced with SecretDialogEmptyListener, so the dialog always gets a
     * callback. Every call uses request code 1000.
     */
    public final void showMessageDialog(int title, int message, BaseDialogFragment.Callback listener) {
        if (listener == null) {
            listener = new SecretDialogEmptyListener(this);
        }
        Bundle param = new Bundle();
        param.putInt("titleId", title);
        param.putInt("messageId", message);
        new BaseDialogFragment().showDialog(getFragmentManagerInstance(), 1000, param, listener);
    }

    /**
     * Mode 0 returns the source list itself, so callers share AppConfig.backgrounds. Mode 1 copies
     * it without one code, and any other mode returns an empty list.
     */
    public final List<ResultInfo> filterBackgroundsByMode(List<ResultInfo> source) {
        List<ResultInfo> filtered = new ArrayList<>();
        switch (AppConfig.backgroundListType) {
            case 0:
                // 全て
                return source;
            case 1:
                // a smart bookshelf leaves out code 1, any other bookshelf code 3
                for (ResultInfo background : source) {
                    if (!bookshelfData.isSmart()) {
                        if (background.getCode() != 3) {
                            filtered.add(background);
                        }
                    } else {
                        if (background.getCode() != 1) {
                            filtered.add(background);
                        }
                    }
                }
                return filtered;
        }
        return filtered;
    }

    /**
     * On API 28 and above, unless the device-model flag is set, a message dialog with the
     * biometric listener is shown. The request id is passed as the dialog's titleId.
     */
    public final void showBiometricOrPassword(int editRequestId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !DeviceModels.isSamsungManufacturer) {
            Bundle param = new Bundle();
            param.putInt("messageId", StringResourceIds.library_secret_touchid_first_message);
            param.putInt("titleId", editRequestId);
            new MessageDialogFragment().showDialog(getFragmentManagerInstance(),
                    16, param,
                    new SecretFingerprintDialogListener(this, editRequestId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceModels.isSamsungManufacturer) {
            FingerprintManager manager = (FingerprintManager) getPopupContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (manager != null && manager.isHardwareDetected()) {
                Bundle param = new Bundle();
                param.putInt("messageId", StringResourceIds.library_secret_touchid_first_message);
                param.putInt("titleId", editRequestId);
                new MessageDialogFragment().showDialog(getFragmentManagerInstance(),
                        16, param,
                        new SecretFingerprintPromptListener(this, manager, editRequestId));
            } else {
                showSecretLockPrompt();
            }
        } else {
            showSecretLockPrompt();
        }
    }

    /**
     * A Dropbox background is refused with DropboxNotLinkedEvent only while storage is not ready.
     * Once storage is ready, Dropbox goes through BackgroundChangeEvent like every other type.
     */
    public final void changeBackgroundType(BookshelfBackground backgroundType) {
        if (backgroundType == BookshelfBackground.BOOKSHELF_BACKGROUND_DROPBOX && !EbookApplication.getInstance().isStorageReady()) {
            SharedExecutorHolder.getSharedExecutor().post(new DropboxNotLinkedEvent());
        } else {
            SharedExecutorHolder.getSharedExecutor().post(new BackgroundChangeEvent(backgroundType));
        }
    }

    public final void toggleSecretBookshelf(BookShelfModel libraryData) {
        // While sync is active, a toast is shown and neither the lock state nor any password is
        // touched.
        if (EbookApplication.getInstance().isSyncActive()) {
            Toast.makeText(getPopupContext(), StringResourceIds.library_secret_lock_cannot, Toast.LENGTH_SHORT).show();
        } else {
            if (LibrarySecretUtils.hasSecretPassword()) {
                // The lock flag is flipped before the check below, so that check sees whatever
                // state setLocked leaves.
                libraryData.setLocked(!libraryData.getBookShelf().isLockFlag());
                // The message depends on the library-wide lock state, not on this shelf alone.
                int message = LibrarySecretUtils.isLibraryLocked() ? StringResourceIds.library_secret_bookshelf_lock_set :
                        StringResourceIds.library_secret_bookshelf_set;
                // Locking shows a dialog whose callback continues the auth flow. Unlocking posts
                // SecretLibraryLockedEvent(false) right away.
                if (libraryData.getBookShelf().isLockFlag()) {
                    showMessageDialog(StringResourceIds.library_secret_bookshelf_lock_set_title, message, new SecretAuthCallback(this));
                } else {
                    SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(false));
                }
            } else {
                // Without a password, the confirmation dialog (request code 14) appears until the
                // former-opinion setting is true. After that the flow goes straight to password
                // setup.
                if (!AppSettings.isFormerOpinion()) {
                    Bundle param = new Bundle();
                    param.putInt("messageId", StringResourceIds.library_secret_password_former_opinion);
                    new MessageDialogFragment().showDialog(getFragmentManagerInstance(), 14, param,
                            new CheckboxConfirmCallback(this, libraryData));
                } else {
                    showSetPasswordDialog(libraryData);
                }
            }
        }
    }

    /**
     * Opens the password entry dialog (request code 8). The registration listener keeps the shelf
     * model so it can act on it once a password is set.
     */
    public void showSetPasswordDialog(BookShelfModel libraryData) {
        Bundle param = new Bundle();
        param.putInt("messageId", StringResourceIds.library_secret_edit_password_message);
        new MessageDialogFragment().showDialog(getFragmentManagerInstance(),
                8, param,
                new SecretPasswordRegistListener(this, libraryData));
    }

    /**
     * Has no fields; posting the type itself is the message.
     */
    public static final class SyncRequiredEvent {
    }

    /**
     * Has no fields; posted instead of a background change when the Dropbox background is chosen
     * while storage is not ready.
     */
    public static final class DropboxNotLinkedEvent {
    }

    /**
     * Carries the chosen background type to whatever handles the change, through the shared
     * executor.
     */
    public static final class BackgroundChangeEvent {
        public final BookshelfBackground backgroundType;

        public BackgroundChangeEvent(BookshelfBackground backgroundType) {
            this.backgroundType = backgroundType;
        }
    }

    /**
     * A finished wallpaper download of one bookshelf, as LibraryActivity.onWallpaperDownloadedEvent
     * reads it: the shelf, whether it is smart, the background, whether loading is skipped, and the
     * download result.
     */
    public static final class BookshelfSettingsState {
        public final int bookShelfId;
        public final boolean smart;
        public final BookShelfBackgroundData backgroundData;
        public final boolean skipLoad;
        public final boolean success;

        public BookshelfSettingsState(int bookShelfId, boolean smart, BookShelfBackgroundData backgroundData, boolean skipLoad, boolean success) {
            this.bookShelfId = bookShelfId;
            this.smart = smart;
            this.backgroundData = backgroundData;
            this.skipLoad = skipLoad;
            this.success = success;
        }
    }
}
