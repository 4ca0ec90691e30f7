/*
 * Sends a registration request or a reminder request by mail. The request_register extra picks the
 * layout and is passed to the send button's listener, and the mail field is prefilled with the
 * saved login id. sendMail shows a network error dialog when there is no connectivity. Otherwise
 * it shows a non-cancelable progress dialog and starts MailRequestRunnable on a new thread,
 * passing it the message, a Handler and that dialog.
 */
package jp.co.sydeza.ebooks.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.MailRequestRunnable;
import app.listeners.SendMailClickListener;

import java.util.HashMap;

import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydeza.ebooks.R;

/**
 * 
 * 登録申請・リマインダーのためのActivity
 */
public class SendMailActivity extends AppCompatActivity {
	/**
	 * Public and reachable through getMailField so listener classes can read the address; it stays
	 * null until onCreate runs.
	 */
	public EditText mailField = null;

	// リスナー等の他クラスから呼び出すためのアクセサ
	public static EditText getMailField(SendMailActivity activity) {
		return activity.mailField;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent i = getIntent();
        // A missing extra defaults to false and selects the reminder layout.
        final boolean isRegister = i.getBooleanExtra("request_register", false);
        
        if(isRegister) 	setContentView(R.layout.preference_register_request);
        else setContentView(R.layout.preference_reminder);
        
        final HashMap<String,String> logindata = AppSettings.loadCredentials();
        final String loginId = logindata.get("loginId");
        
        TextView descView = (TextView)this.findViewById(R.id.textViewDescription);
		// setTextSize(float) takes scaled pixels, so this is 16sp.
		descView.setTextSize(16.0f);

		mailField = (EditText)this.findViewById(R.id.editTextMail);

		//TODO DBからメールアドレスも引っ張ってきたほうが良い？
		if(loginId != null && (loginId.length()>0)) mailField.setText(loginId);

		((Button)findViewById(R.id.buttonSend)).setOnClickListener(new SendMailClickListener(this, isRegister));
    }

	public static void callSendMail(SendMailActivity activity, String message, boolean isRegister) {
		activity.sendMail(message, isRegister);
	}
	
	public final void sendMail(final String message, final boolean isRegister) {
		boolean hasNetworkCapability = NetworkUtils.hasNetworkCapability();
		// Without network, only the error dialog is shown and no thread is started.
		if(!hasNetworkCapability) {
    		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			final DialogInterface.OnClickListener listener = null;
			dialogBuilder.setTitle(R.string.error)
					.setMessage(getString(R.string.error_network))
					.setPositiveButton("OK", listener)
					.show();
    		return;
		}
		final IndeterminateProgressDialogFragment df = IndeterminateProgressDialogFragment.newInstance((String) null, getString(R.string.processing));
    	// Non-cancelable so the user cannot dismiss the progress dialog while the request thread
    	// runs.
    	df.setCancelable(false);
    	df.show(getSupportFragmentManager(), "sendMail");
		// Created on the calling thread, so it posts to that thread's looper and gives the worker
		// thread a way back to it.
		final Handler handler = new Handler();
		new Thread(new MailRequestRunnable(this, isRegister , message, handler, df)).start();
	}
}
