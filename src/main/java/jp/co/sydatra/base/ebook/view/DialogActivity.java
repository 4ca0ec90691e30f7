/*
 * Shows a message dialog, titled with the app's full name, from the text in the "dialog_message"
 * extra. The "market" and "cleen_cache" extras go into a DialogDismissListener, which is the
 * dialog's callback. openMarket opens the app's store listing, and the static access methods let
 * other classes call openMarket and closeDialog.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.DialogDismissListener;

public class DialogActivity extends AppCompatActivity {

	public static void accessOpenMarket(DialogActivity activity) {
		activity.openMarket();
	}

	public static void accessCloseDialog(DialogActivity activity) {
		activity.closeDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		boolean market = intent.getBooleanExtra("market", false);
		boolean cleen_cache = intent.getBooleanExtra("cleen_cache", false);
		String dialog_string = intent.getStringExtra("dialog_message");
		// The two flags are passed to the listener without being read here, so what happens on
		// dismissal depends on that listener.
		BaseDialogFragment.Callback listener = new DialogDismissListener(this, market, cleen_cache);
		showMessageDialog(dialog_string, listener);
	}

	/**
	 * Tries the market: scheme for this package first and falls back to the store's web page when
	 * no activity can handle that scheme.
	 */
	public final void openMarket() {
		String packageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ packageName)));
		}
	}

	public final void closeDialog() {
	}
	
	public final void showMessageDialog(String message, BaseDialogFragment.Callback callback) {
		Bundle args = new Bundle();
		args.putInt("titleId", StringResourceIds.app_fullname);
		args.putString("message", message);

		BaseDialogFragment dialog = new BaseDialogFragment();
		// The request code 1000 and the arguments bundle are passed to the base dialog's
		// showDialog, along with the callback that receives the result.
		dialog.showDialog(getSupportFragmentManager(), 1000, 
			args, callback);
	}
}
