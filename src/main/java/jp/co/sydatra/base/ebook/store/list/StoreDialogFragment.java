/*
 * Builds the store's alert dialogs from a single fragment, picking one by the integer dialogType
 * argument in onCreateDialog. Every builder wraps the activity in the dialog theme and passes this
 * fragment as the positive-button or item listener, while each negative button gets its own
 * listener class. For sort dialogs, types 3 and 4, it first fetches sort conditions through
 * PageService. It then copies their labels and parameter values into parallel static lists that
 * are also mirrored into StoreActivity, so a row index chosen in the dialog matches the parameter
 * at the same index. The message dialogs read the message field, so it must be set before the
 * dialog is created.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ConditionItem;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class StoreDialogFragment extends BaseDialogFragment {

    /**
     * Body text for the three dialogs that call builder.setMessage(message); it is read only when
     * the dialog is built.
     */
    public String message;
    /**
     * Static lists that onCreateDialog replaces with new empty lists each time. sortLabels pairs
     * with sortParams and fletsSortLabels with fletsSortParams, index for index.
     */
    public static List<String> sortLabels;
    public static List<String> fletsSortLabels;
    public static List<String> sortParams;
    public static List<String> fletsSortParams;

    //パスワード入力ダイアログを表示
    public final Dialog createPasswordDialog() {
        // Inflates a checkbox and a password field. ConfirmPasswordToggleListener receives this
        // fragment and the field so the checkbox can act on it. Cancel goes to OpenDialogListener.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        final View view = View.inflate(wrapper, LayoutRes.store_password_dialog, null);

        final CheckBox check = (CheckBox)view.findViewById(ViewIds.dialog_pass_check);
        final EditText passText = (EditText) view.findViewById(ViewIds.dialog_edittext_pass);

        check.setOnCheckedChangeListener(new ConfirmPasswordToggleListener(this, passText));

        builder.setView(view);
        builder.setTitle(StringResourceIds.store_password_title);
        builder.setMessage(StringResourceIds.store_password_input);
        builder.setPositiveButton(getString(StringResourceIds.yes), this);
        builder.setNegativeButton(getString(StringResourceIds.cancel), new OpenDialogListener(this));

        return builder.create();
    }

    //検索ダイアログを表示
    public final Dialog createSearchDialog(){

        // Title and message with OK and cancel only; cancel is handled by ResetDialogListener.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.store_dialog_search_title);
        builder.setMessage(StringResourceIds.store_dialog_search_massage);
        builder.setPositiveButton(getString(StringResourceIds.ok), this);     // OK button

        builder.setNegativeButton(getString(StringResourceIds.cancel), new ResetDialogListener(this));

        return builder.create();
    }

    //新刊ダイアログを表示
    public final Dialog createDeleteReleaseDialog(){

        // Message with no title; cancel goes to RetryDialogListener.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setMessage(StringResourceIds.store_dialog_massage_delete_new_release);
        builder.setPositiveButton(getString(StringResourceIds.yes), this);     // OK button

        builder.setNegativeButton(getString(StringResourceIds.cancel), new RetryDialogListener(this));

        return builder.create();
    }

    //フレッツのメッセージを表示
    public final Dialog createFletsMessageDialog(){

        // Shows message under the purchase title with a single back button and no negative button.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.flets_purchase_title);
        builder.setMessage(message);         // setMessage
        builder.setPositiveButton(getString(StringResourceIds.store_dialog_back), this);      // OK button

        return builder.create();
    }

    //フレッツ購入確認ダイアログを表示
    public final Dialog createFletsPurchaseDialog(){

        // Same title and message source as the dialog above, but with yes and cancel; cancel goes
        // to ExitDialogListener.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.flets_purchase_title);
        builder.setMessage(message);         // setMessage
        builder.setPositiveButton(getString(StringResourceIds.yes), this);      // OK button

        builder.setNegativeButton(getString(StringResourceIds.cancel), new ExitDialogListener(this));

        return builder.create();
    }

    //購入確認ダイアログを表示
    public final Dialog createPurchaseDoneDialog(){

        // The positive label leads to the library and the negative one to continue shopping,
        // handled by DeleteDialogListener.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.store_dialog_purchase);
        builder.setMessage(StringResourceIds.store_dialog_ask_library);
        builder.setPositiveButton(getString(StringResourceIds.store_go_library), this);      // OK button

        builder.setNegativeButton(getString(StringResourceIds.store_continue_shopping), new DeleteDialogListener(this));

        return builder.create();
    }

    //データなしダイアログを表示
    public final Dialog createNoItemDialog(){

        // Fixed no-item message under the app's full name, with one back button.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.app_fullname);
        builder.setMessage(StringResourceIds.store_dialog_no_item);
        builder.setPositiveButton(getString(StringResourceIds.store_dialog_back), this);      // OK button

        return builder.create();
    }

    //一般のメッセージ表示ダイアログを表示
    public final Dialog createMessageDialog(){

        // General message under the app's full name with a single OK button.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.app_fullname);
        builder.setMessage(message);         // setMessage
        builder.setPositiveButton(getString(StringResourceIds.ok), this);      // OK button

        return builder.create();
    }

    /**
     * フレッツID・PASS入力ダイアログの作成
     * @return フレッツID・PASS入力ダイアログ
     */
    public final Dialog createFletsIdDialog(){
        // The checkbox uses PasswordToggleListener and the id dialog_pass_check_flets here, while
        // the password dialog uses ConfirmPasswordToggleListener and dialog_pass_check. Both
        // layouts use dialog_edittext_pass for the field. Cancel goes to ReloadDialogListener.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        final View view = View.inflate(wrapper, LayoutRes.store_flets_dialog, null);

        final EditText passText = (EditText) view.findViewById(ViewIds.dialog_edittext_pass);
        final CheckBox passCheck = (CheckBox)view.findViewById(ViewIds.dialog_pass_check_flets);
        passCheck.setOnCheckedChangeListener(new PasswordToggleListener(this, passText));

        builder.setView(view);
        builder.setTitle(StringResourceIds.flets_purchase_title);
        builder.setMessage(StringResourceIds.flets_input_id_text);
        builder.setPositiveButton(getString(StringResourceIds.ok), this);
        builder.setNegativeButton(getString(StringResourceIds.cancel), new ReloadDialogListener(this));

        return builder.create();
    }

    /**
     * フレッツエリア設定ダイアログの作成
     * @return フレッツエリア設定ダイアログ
     */
    public final Dialog createFletsAreaDialog(){
        // Single-choice list from a string array resource with row 0 checked at first. This
        // fragment receives both row taps, with the row index, and the OK button, with
        // DialogInterface.BUTTON_POSITIVE, so its handler must tell the two apart by value.
        String[] items = getResources().getStringArray(ArrayRes.store_list_flets_select_item);
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        builder.setTitle(StringResourceIds.flets_select_area_text);
        builder.setSingleChoiceItems(items, 0, this);      //リスト表示のチェックボタンの種類、初期選択の位置へのチェック
        builder.setPositiveButton(getString(StringResourceIds.ok), this);
        builder.setNegativeButton(getString(StringResourceIds.cancel), new SaveDialogListener(this));
        return builder.create();
    }

    //ログイン確認ダイアログを表示
	public final Dialog createNewBookInfoDialog(){

		// Shares the login message string with the not-login and wishlist dialogs; it differs only
		// in title and in its cancel listener, LoginDialogListener.
		final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
		final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.store_dialog_newbook_info_title);
		builder.setMessage(StringResourceIds.store_dialog_login_massage);
		builder.setPositiveButton(getString(StringResourceIds.yes), this);     // OK button

		builder.setNegativeButton(getString(StringResourceIds.cancel), new LoginDialogListener(this));

		return builder.create();
	}

    /**
     * 未ログイン通知ダイアログを表示
     */
    public final Dialog createNotLoginDialog(){
        // Login prompt with the not-logged-in title; cancel goes to CancelDialogListener.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.store_dialog_not_login);
        builder.setMessage(StringResourceIds.store_dialog_login_massage);
        builder.setPositiveButton(getString(StringResourceIds.yes), this);     // OK button

        builder.setNegativeButton(getString(StringResourceIds.cancel), new CancelDialogListener(this));

        return builder.create();
    }

	//ログイン確認ダイアログを表示
	public final Dialog createWishlistLoginDialog(){

		// Login prompt under the wishlist title; cancel goes to SkipDialogListener.
		final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
		final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.store_wishlist_text);
		builder.setMessage(StringResourceIds.store_dialog_login_massage);
		builder.setPositiveButton(getString(StringResourceIds.yes), this);     // OK button

		builder.setNegativeButton(getString(StringResourceIds.cancel), new SkipDialogListener(this));

		return builder.create();
	}

    //セーフサーチ確認ダイアログを表示
    public final Dialog createSafeSearchDialog(){

        // Safe search confirmation; cancel goes to StoreDialogSafeSearchListener.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.store_dialog_attention);
        builder.setMessage(StringResourceIds.store_dialog_safe_search_confirm);
        builder.setPositiveButton(getString(StringResourceIds.yes), this);     // OK button

        builder.setNegativeButton(getString(StringResourceIds.cancel), new StoreDialogSafeSearchListener(this));

        return builder.create();
    }

    public final Dialog createFletsSortDialog(){

        // A list with no buttons: tapping a row closes the dialog and passes the row index to this
        // fragment. That index matches the same position in fletsSortParams.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.store_btn_name_sort);

        // An empty fletsSortLabels gives a dialog with a title and no rows.
        builder.setItems(toStringArray(fletsSortLabels), this);
        return builder.create();
    }

    public final Dialog createSortDialog(){

        final ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        builder.setTitle(StringResourceIds.store_btn_name_sort);

        // Row i shows sortLabels.get(i), whose value sits at sortParams.get(i).
        builder.setItems(toStringArray(sortLabels), this);
        return builder.create();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // New empty lists on each creation, so entries from an earlier dialog are dropped before
        // the sort conditions are fetched again.
        sortLabels = new ArrayList<String>();;
        fletsSortLabels = new ArrayList<String>();
        sortParams  = new ArrayList<String>();
        fletsSortParams  = new ArrayList<String>();

        // initialize() runs before the PageService request below.
        NetUtility util = new NetUtility();
        util.initialize();

        // ソートダイアログの場合はソート条件を取得する
        if (getArguments() != null && (getArguments().getInt("dialogType") == 3 || getArguments().getInt("dialogType") == 4)
                && (sortLabels.size() <= 0 || fletsSortLabels.size() <= 0)){
            // Only types 3 and 4 fetch sort conditions; a null argument bundle skips the fetch.
            PageService pageService = new PageService();
            // Requests conditions with 0, StoreActivity.pageCount and an empty string, and keeps
            // only the sort items.
            List<ConditionItem> sort = Arrays.asList(pageService.getListCondition(0, StoreActivity.pageCount, "").getSortItemArray());

            if (sort != null) {
                // Type 3 fills the general lists and mirrors labels into
                // StoreActivity.recentTitles and params into cachedTitles. Each list is cleared
                // first so entries from earlier dialogs do not pile up.
                if (getArguments().getInt("dialogType") == 3){
                    sortLabels.clear();
                    sortParams.clear();
                    StoreActivity.recentTitles.clear();
                    StoreActivity.cachedTitles.clear();
                    // Example: three sort items leave sortLabels, sortParams, recentTitles and
                    // cachedTitles each holding three entries in the same order.
                    for (int i = 0; i < sort.size(); i++) {
                        String sortLable = sort.get(i).getLabel();
                        String sortParam = sort.get(i).getParamValue();

                        sortLabels.add(sortLable);
                        sortParams.add(sortParam);

                        StoreActivity.recentTitles.add(sortLable);
                        StoreActivity.cachedTitles.add(sortParam);
                    }

                } else if (getArguments().getInt("dialogType") == 4) {
                    // Type 4 fills the flets lists; here labels are mirrored into
                    // StoreActivity.cachedUrls and params into historyUrls, each cleared first.
                    fletsSortLabels.clear();
                    fletsSortParams.clear();
                    StoreActivity.cachedUrls.clear();
                    StoreActivity.historyUrls.clear();
                    for (int i = 0; i < sort.size(); i++) {
                        String fletssortLable = sort.get(i).getLabel();
                        String fletssortParam = sort.get(i).getParamValue();

                        fletsSortLabels.add(fletssortLable);
                        fletsSortParams.add(fletssortParam);

                        StoreActivity.cachedUrls.add(fletssortLable);
                        StoreActivity.historyUrls.add(fletssortParam);
                    }
                }
            }
        }

        // Any value not listed, such as 14, falls through to the base class dialog. getArguments()
        // must be non-null here.
        switch (getArguments().getInt("dialogType")) {
            case 1:
                return this.createPurchaseDoneDialog();
            case 2:
                return this.createNoItemDialog();
            case 3:
                // recentUrls is cleared and then holds exactly the labels shown in this dialog.
                StoreActivity.recentUrls.clear();
                StoreActivity.recentUrls.addAll(sortLabels);
                return this.createSortDialog();
            case 4:
                // Same as type 3 but with the labels of the type 4 list.
                StoreActivity.recentUrls.clear();
                StoreActivity.recentUrls.addAll(fletsSortLabels);
                return this.createFletsSortDialog();
            case 5:
                return this.createFletsAreaDialog();
            case 6:
                return this.createFletsIdDialog();
            case 7:
                return this.createFletsPurchaseDialog();
            case 8:
                return this.createFletsMessageDialog();
            case 9:
                return this.createPasswordDialog();
            case 10:
                return this.createMessageDialog();
            case 11:
                return this.createNewBookInfoDialog();
            case 12:
                return this.createWishlistLoginDialog();
            case 13:
                return this.createSafeSearchDialog();
            case 15:
                return this.createSearchDialog();
            case 16:
                return this.createDeleteReleaseDialog();
            case 17:
                return this.createNotLoginDialog();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    // リストを配列に変換
    public static String[] toStringArray(List<String> aList) {
        // Sizing the array to the list lets toArray fill it in place; an empty list gives an empty
        // array.
        return aList.toArray(new String[aList.size()]);
    }

    /**
     * Must be called before onCreateDialog for the dialogs that show message, since they read it
     * only at creation.
     */
    public void setMessage(String message){
        this.message = message;
    }
}
