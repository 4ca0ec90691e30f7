/*
 * Displays a crash screen showing the "message", "Thread" and "Throwable" intent extras, with the
 * throwable rendered as its full printed stack trace.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;

/**
 * エラーダイアログ用<BR>
 * <p>
 * スタックトレース用アクティビティ
 * </p>
 * 
 */
public class StackTraceActivity extends Activity {

	/**
	 * 処理
	 * <p>
	 * 画面生成
	 * </p>
	 * 
	 * 引数
	 * <p>
	 * savedInstanceState
	 * </p>
	 * 
	 * 帰値
	 * <p>
	 * なし
	 * </p>
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);

		setContentView(LayoutRes.stack_trace);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);
		setTitle(StringResourceIds.error);

		String msg = getIntent().getStringExtra("message");
		((TextView) findViewById(ViewIds.stack_trace_message)).setText(msg);

		String threadName = getIntent().getStringExtra("Thread");
		((TextView) findViewById(ViewIds.stack_trace_thread)).setText(threadName);

		// printStackTrace writes into the StringWriter, giving the text of the trace and its
		// causes for display.
		Throwable ex = (Throwable) getIntent().getSerializableExtra("Throwable");
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		ex.printStackTrace(writer);
		String stackTrace = stringWriter.toString();
		((TextView) findViewById(ViewIds.stack_trace_detail)).setText(stackTrace);
	}
}
