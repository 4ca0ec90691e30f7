/*
 * Builds the bookshelf screen's AlertDialogs, choosing one builder by the integer "dialogType" in
 * the fragment arguments. Each builder reads its options from that same arguments Bundle and
 * inflates a layout through a context wrapped in the dialog theme. It then hands button and row
 * clicks either to this fragment or to small listener objects constructed with it. The static
 * helpers turn those clicks into notifyItemSelected or notifyCancelled calls on the fragment.
 * Arguments must be set before the dialog is created, and several builders also write values back
 * into them, such as a title id or the resolved date.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Pattern;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

/**
 * 本棚画面のダイアログ。引数 "dialogType" に応じたダイアログを生成する。
 */
public class MessageDialogFragment extends BaseDialogFragment {
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // After the superclass has handled the change, showNewDialog is called with the same
      // fragment manager, so each configuration change leads to another show request for this
      // fragment.
      this.showNewDialog(this.getFragmentManager());
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // getArguments must not be null here. A missing "dialogType" reads as 0 and, like 4, 10 or
      // any other unlisted value, falls through to the superclass dialog.
      switch(this.getArguments().getInt("dialogType")) {
      case 1:
         return this.createBookInfoDialog();
      case 2:
         return this.createDeleteChoiceDialog();
      case 3:
         return this.createDatePickerDialog();
      case 5:
         return this.createNumberPickerDialog();
      case 6:
         return this.createCheckboxConfirmDialog();
      case 7:
         return this.createTextInputDialog();
      case 8:
         return this.createPasswordRegistDialog();
      case 9:
         return this.createSortDialog();
      case 11:
         return this.createReserveDeleteDialog();
      case 12:
         return this.createReserveConfirmDialog();
      case 13:
         return this.createPasswordCheckDialog();
      case 14:
         return this.createConfirmCheckboxDialog();
      case 15:
         return this.createPasswordRegistCheckDialog();
      case 16:
         return this.createTouchIdDialog();
      case 17:
         return this.createShelfTweetDialog();
      case 18:
         return this.createYesNoDialog2();
      default:
         return super.onCreateDialog(savedInstanceState);
      }
   }

   // Button and row handlers of the listeners above: a choice goes to the callback with its
   // button or row, every cancel-type button reports a cancel.
   public static void onListItemClick(MessageDialogFragment f, int position) { f.notifyItemSelected(position); f.dismiss(); }
   public static void setHeightFromValue(MessageDialogFragment f, int which) { f.notifyItemSelected(which); }
   public static void setHeightFromValue3(MessageDialogFragment f, int which) { f.notifyItemSelected(which); }
   public static void setHeightFromValue4(MessageDialogFragment f, int which) { f.notifyItemSelected(which); }
   public static void setHeightFromValue5(MessageDialogFragment f, int which) { f.notifyItemSelected(which); }
   /**
    * Unlike its neighbours, this helper resizes rather than reports: the value goes straight to
    * setWindowHeight as the window height.
    */
   public static void setWindowHeightFromValue(MessageDialogFragment f, int height) { f.setWindowHeight(height); }
   public static void handleCancelClick(MessageDialogFragment f) { f.notifyCancelled(); }
   /**
    * The delete choice is reported as BUTTON_POSITIVE (-1), the same code the platform passes for
    * a positive button press.
    */
   public static void handleDeleteClick(MessageDialogFragment f) { f.notifyItemSelected(android.content.DialogInterface.BUTTON_POSITIVE); }
   public static void handleNegative(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void handleNeutral(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void handlePositive(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void handlePositiveClick(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void handleDismiss(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void dismissDialog(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void confirmDelete(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void confirmMove(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void onConfirmClick(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void refreshDialog(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void refreshDialog2(MessageDialogFragment f) { f.notifyCancelled(); }
   public static void refreshDialog3(MessageDialogFragment f) { f.notifyCancelled(); }

   /**
    * Reads the dialog window's current layout params, changes only the height and writes them
    * back; the setAttributes call is what makes the window apply the new size. getDialog must
    * already return the dialog, so this only works after onCreateDialog has run. The value is in
    * pixels, or a LayoutParams constant such as MATCH_PARENT or WRAP_CONTENT.
    */
   public final void setWindowHeight(int height) {
      WindowManager.LayoutParams attributes = this.getDialog().getWindow().getAttributes();
      attributes.height = height;
      this.getDialog().getWindow().setAttributes(attributes);
   }

   /**
    * 新規登録時パスワード入力時のダイアログ表示
    */
   public final android.app.Dialog createPasswordRegistDialog() {
      Bundle bundle = getArguments();
      // The title id is written into the arguments before applyTitleAndMessage runs; fragment
      // arguments survive recreation, and the same key is set again on every build.
      bundle.putInt("titleId", StringResourceIds.library_secret_regist_password_title);
      final ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
      View root = View.inflate(ctw, LayoutRes.library_dialog_password_regist, null);

      // ラベル/メッセージの設定
      TextView messageLabel = (TextView) root.findViewById(ViewIds.dialog_edittext_message);
      // "messageId" wins over "message" when both are present; with neither, the label keeps
      // whatever text the layout gives it.
      if (bundle.containsKey("messageId")) {
         messageLabel.setText(bundle.getInt("messageId"));
      } else if (bundle.containsKey("message")) {
         messageLabel.setText(bundle.getString("message"));
      }

      /* 基本設定 */
      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      // Clearing the builder's message after applyTitleAndMessage keeps the text only in the
      // layout's label rather than also above the custom view.
      dialog.setMessage((CharSequence) null);
      dialog.setView(root);
      // The positive button reports to this fragment, which is itself the click listener; the
      // visibility checkbox gets its own listener built with the fragment.
      dialog.setPositiveButton(StringResourceIds.setting, this);

      final CheckBox chkShow = (CheckBox) root.findViewById(ViewIds.dialog_checkbox);
      chkShow.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

      dialog.setNegativeButton(StringResourceIds.cancel, new DismissClickListener(this));

      return dialog.create();
   }

   /**
    * パスワード判定ダイアログの表示
    */
   public final android.app.Dialog createPasswordCheckDialog() {
      Bundle bundle = getArguments();

      final EditText password_edt;
      ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
      View root = View.inflate(ctw, LayoutRes.library_dialog_password_check, null);

      // パスワード入力フィールドの設定
      password_edt = (EditText) root.findViewById(ViewIds.dialog_edittext);
      TextView title = (TextView) root.findViewById(ViewIds.dialog_edittext_message);
      // getInt returns 0 for a missing key, so 0 here means "not given" and the layout's own hint
      // stays.
      if (bundle.getInt("hintId") != 0) {
         password_edt.setHint(bundle.getInt("hintId"));
      }

      if (bundle.getInt("messageId") != 0) {
         title.setText(bundle.getInt("messageId"));
      }

      // 入力桁数の制限を設ける
      if (bundle.containsKey("maxLength")) {
         // setFilters replaces any filters the layout set. The 0 fallback is never used because
         // the key is known to exist, but a stored 0 would let no characters be entered.
         password_edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(bundle.getInt("maxLength", 0))});
      }

      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      dialog.setMessage((CharSequence) null);
      dialog.setView(root);

      // The same 0-means-missing rule applies: without "positiveId" the button reads OK.
      if (bundle.getInt("positiveId") != 0) {
         dialog.setPositiveButton(bundle.getInt("positiveId"), this);
      } else {
         dialog.setPositiveButton(StringResourceIds.ok, this);
      }

      dialog.setNegativeButton(
         StringResourceIds.cancel, new ShelfCancelClickListener(this));

      final CheckBox chkShow = (CheckBox) root.findViewById(ViewIds.dialog_checkbox);
      // The password field is passed to the checkbox listener along with the fragment, so toggling
      // the box can act on that field.
      chkShow.setOnCheckedChangeListener(new ShowPasswordCheckListener(this, password_edt));

      androidx.appcompat.app.AlertDialog alertDialog = dialog.create();

      // カーソルを文字入力の最後尾に移動
      if (password_edt.getText() != null) {
         // Puts the cursor after the existing text. For an empty field this is position 0; if the
         // layout supplies 4 characters, it is position 4.
         password_edt.setSelection(password_edt.getText().length());
      }

      return alertDialog;
   }

   public final android.app.Dialog createPasswordRegistCheckDialog() {
      Pattern.compile("^[a-zA-Z0-9]+$");
      Bundle bundle = this.getArguments();
      bundle.putInt("titleId", StringResourceIds.library_secret_edit_password_title);
      ContextThemeWrapper ctw = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);
      View root = View.inflate(ctw, LayoutRes.library_dialog_password_check_regist, null);
      // With "fpSuccessFlag" true, the second entry field is set to GONE and takes no space. A
      // missing key counts as false, so both fields show.
      if (bundle.getBoolean("fpSuccessFlag", false)) {
         ((EditText)root.findViewById(ViewIds.dialog_edittext_check)).setVisibility(View.GONE);
      }

      TextView messageLabel = (TextView)root.findViewById(ViewIds.dialog_edittext_message);
      if (bundle.containsKey("messageId")) {
         messageLabel.setText(bundle.getInt("messageId"));
      } else if (bundle.containsKey("message")) {
         messageLabel.setText(bundle.getString("message"));
      }

      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      dialog.setMessage((CharSequence)null);
      dialog.setView(root);
      dialog.setPositiveButton(StringResourceIds.setting, this);
      ((CheckBox)root.findViewById(ViewIds.dialog_checkbox)).setOnCheckedChangeListener(new PasswordEditVisibilityListener(this));
      dialog.setNegativeButton(StringResourceIds.cancel, new DismissClickListener(this));
      return dialog.create();
   }

   public final android.app.Dialog createConfirmCheckboxDialog() {
      ContextThemeWrapper ctw = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);
      View root = View.inflate(ctw, LayoutRes.library_dialog_checkboxconfirm, null);
      TextView messageLabel = (TextView)root.findViewById(ViewIds.dialog_message);
      Bundle bundle = this.getArguments();
      // Only a positive id is applied; a missing key reads as 0 and the layout's default message
      // stays.
      if (bundle.getInt("messageId") > 0) {
         messageLabel.setText(this.getResources().getString(bundle.getInt("messageId")));
      }

      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      // This builder sets its own fixed title and skips applyTitleAndMessage. It adds only an OK
      // button, so there is no cancel button.
      dialog.setTitle(StringResourceIds.library_secret_lock_notification_title);
      dialog.setMessage((CharSequence)null);
      dialog.setView(root);
      dialog.setPositiveButton(StringResourceIds.ok, this);
      CheckBox checkBox = (CheckBox)root.findViewById(ViewIds.dialog_checkbox);
      checkBox.setText(StringResourceIds.library_secret_lock_notification_checkbox);
      return dialog.create();
   }

   /**
    * 書籍情報ダイアログの表示
    */
   public final android.app.Dialog createBookInfoDialog() {
      ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);

      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      View root = View.inflate(ctw, LayoutRes.library_dialog_bookinfo, null);
      dialog.setView(root);
      dialog.setPositiveButton(StringResourceIds.ok, this);
      dialog.setNegativeButton(StringResourceIds.cancel, new BookInfoCancelClickListener(this));

      return dialog.create();
   }

   public final android.app.Dialog createCheckboxConfirmDialog() {
      ContextThemeWrapper ctw = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);
      View root = View.inflate(ctw, LayoutRes.library_dialog_checkboxconfirm, null);
      CheckBox ck = (CheckBox)root.findViewById(ViewIds.dialog_checkbox);

      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      dialog.setView(root);
      // The checkbox view is handed to the OK listener, so the box is still reachable when OK is
      // pressed.
      dialog.setPositiveButton(StringResourceIds.ok, new CheckedConfirmClickListener(this, ck));

      dialog.setNegativeButton(StringResourceIds.cancel, new ConfirmDialogListener(this));
      return dialog.create();
   }

   /**
    * カレンダーの表示
    */
   public final android.app.Dialog createDatePickerDialog() {
      final Bundle bundle = getArguments();

      final ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
      View root = View.inflate(ctw, LayoutRes.dialog_datepicker, null);

      Calendar nowDate = Calendar.getInstance();

      // Each part falls back to today. Month is zero-based as in Calendar, so 0 is January and 11
      // is December.
      int year = bundle.getInt("year", nowDate.get(Calendar.YEAR));
      int month = bundle.getInt("month", nowDate.get(Calendar.MONTH));
      int day = bundle.getInt("day", nowDate.get(Calendar.DAY_OF_MONTH));

      final DatePicker datePicker = (DatePicker) root
         .findViewById(ViewIds.datePicker);

      // The resolved date is written back so the arguments always hold concrete values. "time"
      // stores the current moment in whole seconds; for example, 5,999 ms becomes 5.
      bundle.putInt("year", year);
      bundle.putInt("month", month);
      bundle.putInt("day", day);
      bundle.putLong("time", nowDate.getTimeInMillis() / 1000);

      // The change listener receives the same nowDate calendar whose time was just saved.
      datePicker.init(year, month, day, new DatePickerChangeListener(this, nowDate));

      // 最小日付設定
      final Calendar minDate = Calendar.getInstance();
      // The earliest selectable day is the first day of the Unix epoch in local time. Combined
      // with the maximum of now set below, future dates cannot be chosen.
      minDate.set(1970, 0, 1, 0, 0);

      datePicker.setMinDate(minDate.getTimeInMillis());

      // 最大日付設定
      datePicker.setMaxDate(System.currentTimeMillis());

      // API24未満でWeek表示のオフ
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
          // This only runs on API levels below 24, where it stops the embedded calendar view from
          // showing week numbers.
          datePicker.getCalendarView().setShowWeekNumber(false);
      }

      /* 基本設定 */
      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      dialog.setView(root);

      dialog.setPositiveButton(StringResourceIds.ok, new DeleteDialogClickListener(this));
      dialog.setNegativeButton(StringResourceIds.cancel, new MoveDialogClickListener(this));
      return dialog.create();
   }

   /**
    * 数値ピッカーの表示
    */
   public final android.app.Dialog createNumberPickerDialog() {
      Bundle bundle = getArguments();

      final ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
      View root = View.inflate(ctw, LayoutRes.dialog_numberpicker, null);

      final NumberPicker numberPicker = (NumberPicker) root.findViewById(ViewIds.numberPicker);

      // 上限、下限、初期値の指定
      numberPicker.setMaxValue(bundle.getInt("maxValue", 100));
      numberPicker.setMinValue(bundle.getInt("minValue", 1));
      numberPicker.setValue(bundle.getInt("value", 1));
      // Wrapping is applied after the range and value and defaults to false, so scrolling stops at
      // the ends unless "wrap" is true.
      numberPicker.setWrapSelectorWheel(bundle.getBoolean("wrap", false));

      // 入力不可
      numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

      // サフィックス
      if (bundle.containsKey("suffix")) {
         final TextView textSuffix = (TextView) root.findViewById(ViewIds.textSuffix);
         textSuffix.setText(bundle.getString("suffix"));
      }

      /* 基本設定 */
      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      dialog.setView(root);
      // The picker itself goes to the OK listener so its value can be read when OK is pressed.
      dialog.setPositiveButton(StringResourceIds.ok, new PickerClickListener(this, numberPicker));
      dialog.setNegativeButton(StringResourceIds.cancel, new NumberPickerCancelClickListener(this));
      return dialog.create();
   }

   public final android.app.Dialog createYesNoDialog2() {
      final ContextThemeWrapper ctw = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);

      /* 基本設定 */
      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      dialog.setPositiveButton(StringResourceIds.yes, this);
      dialog.setNegativeButton(StringResourceIds.cancel, new ShelfDialogNegativeListener(this));
      return dialog.create();
   }

   public final android.app.Dialog createDeleteChoiceDialog() {
      ContextThemeWrapper ctw = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);
      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      // Yes and the neutral "file only" button both go to this fragment, which receives each
      // button's own code; Cancel has a separate listener.
      dialog.setPositiveButton(StringResourceIds.yes, this);
      dialog.setNeutralButton(StringResourceIds.library_delete_file_only, this);
      dialog.setNegativeButton(StringResourceIds.cancel, new ShelfDialogPositiveListener(this));
      return dialog.create();
   }

   public final android.app.Dialog createTextInputDialog() {
      Bundle bundle = getArguments();

      ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
      View root = View.inflate(ctw, LayoutRes.library_dialog_list_edittext, null);

      // メッセージの設定
      TextView messageText = (TextView) root.findViewById(ViewIds.dialog_edittext_message);
      if (bundle.containsKey("messageId")) {
         messageText.setText(bundle.getInt("messageId"));
      } else if (bundle.containsKey("message")) {
         messageText.setText(bundle.getString("message"));
      }

      final EditText editText = (EditText) root.findViewById(ViewIds.dialog_edittext);
      // For each field the literal string takes precedence over the resource id: "text" over
      // "textId", and "hint" over "hintId".
      if (bundle.containsKey("text")) {
         editText.setText(bundle.getString("text"));
      } else if (bundle.containsKey("textId")) {
         editText.setText(bundle.getInt("textId"));
      }

      if (bundle.containsKey("hint")) {
         editText.setHint(bundle.getString("hint"));
      } else if (bundle.containsKey("hintId")) {
         editText.setHint(bundle.getInt("hintId"));
      }

      // 一行のみ入力可とする
      if (bundle.containsKey("inputType")) {
         // A caller's "inputType" replaces the default entirely; TYPE_CLASS_TEXT without a
         // multi-line flag gives a single-line field.
         editText.setInputType(bundle.getInt("inputType"));
      } else {
         editText.setInputType(InputType.TYPE_CLASS_TEXT);
      }

      if (bundle.containsKey("maxLength")) {
         editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(bundle.getInt("maxLength", 0))});
      }

      final View imageButton = root.findViewById(ViewIds.dialog_button_list);
      // The button view and the edit text are handed to its click listener together.
      imageButton.setOnClickListener(new PopupListClickListener(this, imageButton, editText));
      ((TintableImageView)imageButton).setTintList(androidx.core.content.ContextCompat.getColorStateList(this.getContext(), ColorRes.library_dialog_colorstatelist));

      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      dialog.setMessage((CharSequence) null);
      dialog.setView(root);
      dialog.setPositiveButton(StringResourceIds.ok, new OptionClickListener(this));
      dialog.setNegativeButton(StringResourceIds.cancel, new ConfirmClickListener(this));
      return dialog.create();
   }

   /**
    * ソート選択ダイアログの表示<br>
    */
   public final android.app.Dialog createSortDialog() {
      ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);

      View view = View.inflate(ctw, LayoutRes.library_dialog_sort_shelf_book, null);

      // Each string in the array becomes one row, placed in the sort_dialog_list_item text view of
      // the row layout.
      String[] items = getResources().getStringArray(ArrayRes.library_edit_shelf_move_sort_select);
      ListView listView = (ListView) view.findViewById(ViewIds.sort_type_listView);

      ArrayAdapter<String> adapter = new ArrayAdapter<>(ctw
         , LayoutRes.library_dialog_sort_shelf_book_item
         , ViewIds.sort_dialog_list_item
         , items); //選択肢を代入

      listView.setAdapter(adapter);
      // Row clicks go to ItemClickListener. The dialog has no positive button, so picking a row is
      // the only way to choose.
      listView.setOnItemClickListener(new ItemClickListener(this));

      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      dialog.setTitle(StringResourceIds.library_edit_shelf_move_sort); //ダイアログのタイトル

      dialog.setView(view);

      // applyTitleAndMessage runs after setTitle, so any title it sets replaces the fixed sort
      // title.
      applyTitleAndMessage(dialog);

      dialog.setNegativeButton(StringResourceIds.cancel, new ConfirmDeleteClickListener(this));

      return dialog.create();
   }

   /*
    * メッセージを2色の表示にする
    */
   public final android.app.Dialog createReserveDeleteDialog() {
      ContextThemeWrapper ctw = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);
      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      Bundle bundle = this.getArguments();

      // This layout is inflated from the activity's inflater rather than through the themed
      // wrapper, so its views take the activity theme.
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View root = inflater.inflate(LayoutRes.library_dialog_reserve_delete, null);

      TextView titleLabel = (TextView) root.findViewById(ViewIds.dialog_reserve_title);
      // The scrolling movement method lets the black text scroll inside its view when it is longer
      // than the space it is given.
      titleLabel.setMovementMethod(ScrollingMovementMethod.getInstance());
      TextView messageLabel = (TextView) root.findViewById(ViewIds.dialog_reserve_message);

      titleLabel.setText(bundle.getString("messageBlack"));
      messageLabel.setText(bundle.getString("messageRed"));
      // "neutralButton" defaults to true, so the "file only" button appears unless the caller
      // stores false.
      Boolean showNeutral = bundle.getBoolean("neutralButton", true);

      dialog.setPositiveButton(StringResourceIds.yes, this);
      dialog.setView(root);

      if (showNeutral) {
         dialog.setNeutralButton(StringResourceIds.library_delete_file_only, this);
      }

      dialog.setNegativeButton(StringResourceIds.cancel, new ShelfDialogNegativeListener(this));
      return dialog.create();
   }

   public final android.app.Dialog createReserveConfirmDialog() {
      ContextThemeWrapper ctw = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);
      Bundle bundle = this.getArguments();
      LayoutInflater inflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View root = inflater.inflate(LayoutRes.library_dialog_reserve_delete, null);
      TextView titleLabel = (TextView)root.findViewById(ViewIds.dialog_reserve_title);
      TextView messageLabel = (TextView)root.findViewById(ViewIds.dialog_reserve_message);
      titleLabel.setText(bundle.getString("messageBlack"));
      messageLabel.setText(bundle.getString("messageRed"));

      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      dialog.setView(root);
      // Here the presence of the key, not a nonzero value, decides. Each button uses its given id
      // if present; otherwise the labels are Yes, No and Cancel.
      if (bundle.containsKey("positiveId")) {
         dialog.setPositiveButton(bundle.getInt("positiveId"), this);
      } else {
         dialog.setPositiveButton(StringResourceIds.yes, this);
      }

      if (bundle.containsKey("neutralId")) {
         dialog.setNeutralButton(bundle.getInt("neutralId"), this);
      } else {
         dialog.setNeutralButton(StringResourceIds.no, this);
      }

      // The negative button's listener also depends on the key: a custom label gets
      // ShelfDialogNeutralListener, and the default Cancel gets ShelfDialogCancelListener.
      if (bundle.containsKey("negativeId")) {
         dialog.setNegativeButton(bundle.getInt("negativeId"), new ShelfDialogNeutralListener(this));
      } else {
         dialog.setNegativeButton(StringResourceIds.cancel, new ShelfDialogCancelListener(this));
      }

      return dialog.create();
   }

   public final android.app.Dialog createShelfTweetDialog() {
      ContextThemeWrapper ctw = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);
      Bundle bundle = this.getArguments();
      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      applyTitleAndMessage(dialog);
      View root = View.inflate(ctw, LayoutRes.library_dialog_shelf_tweet, null);
      TextView messageLabel = (TextView)root.findViewById(ViewIds.dialog_shelf_tweet_massage);
      ImageView imageView = (ImageView)root.findViewById(ViewIds.dialog_shelf_tweet_image);
      messageLabel.setText(StringResourceIds.twitter_massage_shelf_image_check);
      // The image path is read from the "filePass" key.
      String filePath = bundle.getString("filePass");
      com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(this.getActivity()).load(filePath);
      com.bumptech.glide.request.RequestOptions options;
      // Both disk and memory caching are turned off, so the image is read from the file on each
      // load, even if a file at the same path was just rewritten.
      options = (new com.bumptech.glide.request.RequestOptions()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
      request.apply(options);
      request.into(imageView);
      dialog.setView(root);
      dialog.setPositiveButton(StringResourceIds.ok, this);
      dialog.setNegativeButton(StringResourceIds.cancel, new ShelfDialogDismissListener(this));
      return dialog.create();
   }

   public final android.app.Dialog createTouchIdDialog() {
      Bundle bundle = this.getArguments();
      ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
      View root = View.inflate(ctw, LayoutRes.library_touchid_dialog, null);
      ((TextView)root.findViewById(ViewIds.dialog_message)).setText(bundle.getInt("messageId"));
      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ctw);
      // Title and message come straight from "titleId" and "messageId"; unlike most builders here,
      // there is no applyTitleAndMessage call.
      dialog.setTitle(bundle.getInt("titleId"));
      dialog.setView(root);
      dialog.setPositiveButton(StringResourceIds.ok, new TouchIdOkClickListener(this));
      // Without "positiveId" and "negativeId" the buttons read Yes and No, and both report to this
      // fragment.
      if (bundle.containsKey("positiveId")) {
         dialog.setPositiveButton(bundle.getInt("positiveId"), this);
      } else {
         dialog.setPositiveButton(StringResourceIds.yes, this);
      }

      if (bundle.containsKey("negativeId")) {
         dialog.setNegativeButton(bundle.getInt("negativeId"), this);
      } else {
         dialog.setNegativeButton(StringResourceIds.no, this);
      }

      return dialog.create();
   }
}
