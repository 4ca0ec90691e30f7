/*
 * Popup menu of store settings built from the store_setting_menu layout. setupContent attaches the
 * button handlers and fills the view-mode and side-range spinners. setupListeners then moves the
 * spinners and the safe-search button to the saved settings, so it relies on the spinner items
 * already being set. showLoginDialog opens the password dialog when logged in, or the reserve
 * confirmation dialog when login info is missing. Because the popup context is cast to
 * StoreActivity, the menu must be created with that activity.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.popup.SpinnerPopup;
import jp.co.sydatra.base.ebook.store.list.StoreDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.ResourceUtils;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;

/**
 * 店舗設定メニュー
 */
public class StoreSettingMenu extends SpinnerPopup {

    /**
     * コンストラクタ
     *
     * @param context　コンテキスト
     */
    public StoreSettingMenu(Context context) {
        super(context, LayoutRes.store_setting_menu);
    }

    /**
     * Static entry points that the listener classes use to reach this menu and its activity.
     */
    public static void requestLogin(StoreSettingMenu settingMenu) {
        settingMenu.showLoginDialog();
    }

    public static StoreActivity activityOf(StoreSettingMenu settingMenu) {
        return settingMenu.getStoreActivity();
    }

    @Override
    public void setupContent() {
        SimpleSpinner viewMode = (SimpleSpinner) findContentView(ViewIds.store_spinner_view_mode);
        SimpleSpinner siderange = (SimpleSpinner) findContentView(ViewIds.store_spinner_sidemenu);
        //アカウント設定ボタン
        findContentView(ViewIds.store_button_control_account).setOnClickListener(new DialogDismissListener(this));
        //未合本表示設定ボタン
        findContentView(ViewIds.store_button_control_reserve).setSelected(AppSettings.isStoreDisplayNotReserve());
        // The view's own selected flag and ViewUtils.setSelectedState are both set from the same
        // saved isStoreDisplayNotReserve value.
        ViewUtils.setSelectedState(findContentView(ViewIds.store_button_control_reserve),
                AppSettings.isStoreDisplayNotReserve());
        findContentView(ViewIds.store_button_control_reserve).setOnClickListener(new ToggleClickListener(this));
        //セーフサーチボタン
        findContentView(ViewIds.store_button_control_safe_serch).setOnClickListener(new ConfirmClickListener(this));

        // The tablet entry goes in at position 0 and the smartphone entry at position 1.
        List<String> list = new ArrayList<String>();
        list.add(ResourceUtils.getResources2().getString(StringResourceIds.store_menu_viewer_tablet));
        list.add(ResourceUtils.getResources2().getString(StringResourceIds.store_menu_viewer_smartphone));
        setSpinnerItems(viewMode, list, new SpinnerSelectionListener(this));
        // Side-range entries come from an array resource, and SideMenuSelectListener reads its
        // positions as 0, 1 and 2.
        setSpinnerItems(siderange, ArrayRes.settings_siderange, new SideMenuSelectListener(this));
    }

    @Override
    public void setupListeners() {
        SimpleSpinner viewMode = (SimpleSpinner) findContentView(ViewIds.store_spinner_view_mode);
        SimpleSpinner siderange = (SimpleSpinner) findContentView(ViewIds.store_spinner_sidemenu);
        // The safe-search button reflects the saved safe-search flag.
        ViewUtils.setSelectedState(findContentView(ViewIds.store_button_control_safe_serch), AppSettings.isStoreSafeSearch());
        // 保存済みの設定値をスピナーの位置に反映する
        switch (AppSettings.getStoreDeviceSelect()) {
            case 0:
                // Saved device select 0 picks the smartphone entry at position 1, and 1 picks the
                // tablet entry at position 0; any other value leaves the spinner unchanged.
                viewMode.selectPosition(1, false);
                break;
            case 1:
                viewMode.selectPosition(0, false);
                break;
        }
        // Saved side range 0, 1 and -1 pick positions 0, 1 and 2, the reverse of
        // SideMenuSelectListener; any other value leaves the spinner unchanged.
        switch (AppSettings.getCommonSideRange()) {
            case 0:
                siderange.selectPosition(0, false);
                break;
            case -1:
                siderange.selectPosition(2, false);
                break;
            case 1:
                siderange.selectPosition(1, false);
                break;
        }
    }

    public final StoreActivity getStoreActivity() {
        Context context = getPopupContext();
        // The cast throws ClassCastException if the popup was built with a context other than
        // StoreActivity.
        return (StoreActivity) context;
    }

    public final void showLoginDialog() {
        // When logged in, dialog kind 9 with PasswordDialogListener checks the password; when
        // login info is missing, dialog kind 17 with ReserveConfirmListener offers to reload with
        // login.
        if (!LoginInfo.isLoginMissing()) {
            StoreDialogFragment dialogFragment = new StoreDialogFragment();
            dialogFragment.showDialog(getStoreActivity().getSupportFragmentManager(), 9, null, new PasswordDialogListener(this));
        } else {
            StoreDialogFragment dialogFragment = new StoreDialogFragment();
            dialogFragment.showDialog(getStoreActivity().getSupportFragmentManager(), 17, null, new ReserveConfirmListener(this));
        }
    }
}
