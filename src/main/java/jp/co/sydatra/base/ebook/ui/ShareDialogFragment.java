/*
 * Extends BaseDialogFragment with four sharing dialogs around a book rating: star input, tweet
 * confirmation, tweet editing and a no-network notice, chosen by dialogType values 1 to 4. Any
 * other type falls back to the base dialogs. It also keeps a process-wide list of "bookKey=rating"
 * strings that is persisted in AppSettings as one comma-separated value. Share, tweet and yes
 * buttons report through the inherited onClick to the callback, while the cancel buttons use
 * separate menu listeners.
 */
package jp.co.sydatra.base.ebook.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;

/**
 * 各種ダイアログクラス<br>
 * ShareDialogFragmentの内容を変えるための命令はそこに記述されていて<br>
 * 書籍を評価するための命令、ツイートを送信するための命令を行う<br>
 *
 */
public class ShareDialogFragment extends BaseDialogFragment {

	/* 作品の評価値 */
	public int bookRate;
	/* 各種ダイアログの文言 */
	public String ratingMessage, tweetText;
	/**
	 * Filled from the "bookId" argument each time a dialog is created.
	 */
	public int bookId;
	/* 評価のダイアログ */
	private final static int RATING_INPUT = 1;
	/* ツイートの確認ダイアログ*/
	private final static int TWEET_CONFIRM = 2;
	/* ツイートのダイアログ */
	private final static int TWEET = 3;
	/* ネットワーク接続がない時のダイアログ*/
	private final static int INTERNET_ERROR = 4;
	/**
	 * Shared by all instances and mirrored to AppSettings; loadRatings replaces its contents, and
	 * saveRatings writes it back.
	 */
	public final static ArrayList<String> bookRatings = new ArrayList<String>();

	public ShareDialogFragment() {
	}
	/**
	 * EBCloud評価登録(評価登録のアクセス失敗なら)<br>
	 * 記憶した評価登録失敗を読み込む<br>
	 */
	public static void loadRatings() {
		// Clearing first makes the list an exact copy of the stored value; a null or empty value
		// leaves it empty, while "5=6,12=8" gives two entries.
		bookRatings.clear();
		String values = AppSettings.getRateAccessFails();
		if (values != null && values.length() != 0) {
			String[] array = values.split(",");
			for (int i = 0; i < array.length; i++) {
				bookRatings.add(array[i]);
			}
		}
	}
	/**
	 * EBCloud評価登録(評価登録のアクセス失敗なら)
	 */
	public static void saveRatings()
	{
		StringBuilder builder = new StringBuilder();
		// Joins the entries with commas and no trailing comma: every entry but the last is
		// followed by ",", then the last is appended, so ["5=6","12=8"] becomes "5=6,12=8".
		for(int i = 0; i < bookRatings.size() - 1; i++) {
			builder.append(bookRatings.get(i));
			builder.append(",");
		}
		if(bookRatings.size() > 0) {
			builder.append(bookRatings.get(bookRatings.size() - 1));
			AppSettings.setRateAccessFails(builder.toString());
		} else {
			// An empty list stores null rather than an empty string.
			AppSettings.setRateAccessFails(null);
		}
	}
	/**
	 * EBCloud評価登録(評価登録のアクセス失敗なら)<br>
	 * 評価登録失敗を記憶する<br>
	 *
	 * @param bookKey 作品のキー
	 * @param rating 評価
	 */
	public static void addRating(int bookKey, int rating)
	{
		// Reloads before appending so that stored entries are kept; addRating(12, 8) with "5=6"
		// stored saves "5=6,12=8". Entries for the same book are not merged.
		loadRatings();
		bookRatings.add(bookKey + "=" + rating);
		saveRatings();
	}
	/**
	 * 「評価」ダイアログ<br>
	 * ダイアログ作成<br>
	 * ボタンAlert_YES<br>
	 * ボタンAlert_NO<br>
	 * @return ダイアログ
	 */
	public final Dialog createRatingDialog() {
		final Context context = new ContextThemeWrapper(getActivity(),AppThemes.AppTheme_Dialog);
		View view = View.inflate(getActivity(), LayoutRes.rating_input_dialog, null);
		RatingBar ratingBar = (RatingBar)view.findViewById(ViewIds.dialog_ratingBar);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		// The bar uses whole-star steps out of five; a rate of 0 or less shows no stars, and a
		// positive rate is shown as given.
		ratingBar.setStepSize(1);
		ratingBar.setNumStars(5);
		/* 作品の評価値 */
		if(bookRate > 0) {
			ratingBar.setRating(bookRate);
		} else {
			ratingBar.setRating(0);
		}
		builder.setTitle(ratingMessage);
		builder.setMessage(getString(StringResourceIds.twitter_title_evaluate));
		/* ボタンAlert_YES */
		builder.setPositiveButton(getString(StringResourceIds.viewer_bibliography_share),this);
		builder.setNeutralButton(getString(StringResourceIds.twitter_button_raiting_only),this);
		/* ボタンAlert_NO */
		builder.setNegativeButton(getString(StringResourceIds.cancel), new MenuCancelListener(this));
		return builder.create();
	}
	/**
	 * 「評価」ダイアログのタイトル
	 * @param message タイトルの文言
	 */
	public void setRatingMessage(String message)
	{
		this.ratingMessage = message;
	}
	/**
	 * 「ツイート」ダイアログ中身
	 * @param message ツイートの文言
	 */
	public void setTweetText(String message)
	{
		this.tweetText = message;
	}
	/**
	 * 「ツイート」ダイアログ作成
	 * @return ダイアログ
	 */
	public final Dialog createTweetDialog() {
		final Context context = new ContextThemeWrapper(getActivity(),AppThemes.AppTheme_Dialog);
		View view = View.inflate(getActivity(), LayoutRes.tweet_edit_dialog, null);
		EditText tweetEdit = (EditText)view.findViewById(ViewIds.tweet_editText);
		if(tweetText != null) {
			tweetEdit.setText(tweetText);
		}
		CharSequence text = tweetEdit.getText();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.setTitle(getString(StringResourceIds.twitter_title_tweet));
		builder.setPositiveButton(getString(StringResourceIds.twitter_button_tweet),this);
		builder.setNegativeButton(getString(StringResourceIds.cancel), new MenuConfirmListener(this));
		return builder.create();
	}
	/**
	 * 「ツイートの確認」ダイアログ作成<br>
	 * ボタンAlert_YES<br>
	 * ボタンAlert_NO<br>
	 * @return ダイアログ
	 */
	public final Dialog createConfirmDialog() {
		final Context context = new ContextThemeWrapper(getActivity(),AppThemes.AppTheme_Dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Title and message are passed as resource ids here, while the other dialogs resolve their
		// strings with getString first.
		builder.setTitle(StringResourceIds.twitter_title_confirm);
		builder.setMessage(StringResourceIds.twitter_massage_confirm);
		/* ボタンAlert_YES */
		builder.setPositiveButton(getString(StringResourceIds.yes),this);
		/* ボタンAlert_NO */
		builder.setNegativeButton(getString(StringResourceIds.cancel), new MenuDismissListener(this));
		return builder.create();
	}
	/**
	 * 「ネットワーク接続を確認してください」ダイアログ作成<br>
	 * ボタンClose<br>
	 * @return ダイアログ
	 */
	public final Dialog createNoConnectionDialog()
	{
		final Context context = new ContextThemeWrapper(getActivity(),AppThemes.AppTheme_Dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(StringResourceIds.twitter_massage_no_connection);
		builder.setNegativeButton(getString(StringResourceIds.twitter_close), new MenuExitListener(this));
		return builder.create();
	}
	/**
	 * オーバーライドメソッド<br>
	 * バンドルからダイアログ作成へ
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The rate and book id are read before dispatch so the rating dialog can show bookRate; a
		// missing key reads as 0.
		bookRate = getArguments().getInt("book_rate");
		bookId = getArguments().getInt("bookId");
		int dialogType = getArguments().getInt("dialogType");
		switch (dialogType) {
		case RATING_INPUT:
			/* 評価ダイアログ作成 */
			return createRatingDialog();
		case TWEET_CONFIRM:
			/* ツイート確認ダイアログ */
			return createConfirmDialog();
		case TWEET:
			/* ツイートダイアログ */
			return createTweetDialog();
		case INTERNET_ERROR:
			return createNoConnectionDialog();
		default:
			break;
		}
		// Types other than 1 to 4, such as 1000 to 1005, are built by BaseDialogFragment.
		return super.onCreateDialog(savedInstanceState);
	}
	/**
	 * オーバーライドメソッド<br>
	 * ダイアログが閉じられた時の処理。
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
}
