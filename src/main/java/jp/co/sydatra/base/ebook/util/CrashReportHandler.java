package jp.co.sydatra.base.ebook.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;
import java.io.PrintStream;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * Writes a crash log, posts a notification that opens the error screen (activityClass) with the
 * crash, then passes the crash on to the handler that was the default before installation.
 */
public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
	public final Context context;
	public final String appName;
	public final String appVersion;
	public final Class activityClass;
	public final int appId;
	public final String appTag;
	public final Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーションコンテキスト
	 * @param appName アプリケーション名
	 * @param appVersion アプリケーションバージョン
	 * @param activityClass アクティビティ型
	 * @param appId アプリ管理ID
	 * @param appTag アプリタグ
	 * @param defaultHandler 処理を委譲する既定のハンドラー
	 */
	public CrashReportHandler(
			Context context,
			String appName,
			String appVersion,
			Class activityClass,
			int appId,
			String appTag,
			Thread.UncaughtExceptionHandler defaultHandler) {
		this.context = context;
		this.appName = appName;
		this.appVersion = appVersion;
		this.activityClass = activityClass;
		this.appId = appId;
		this.appTag = appTag;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Any failure while logging is swallowed, so the delegation below still runs.
		try {
			// アプリケーションプライベートのエラーログディレクトリを取得
			File filesRoot = StoragePaths.isExternalStorageAllowed()
					? EbookApplication.getAppContext().getExternalFilesDir(null)
					: EbookApplication.getAppContext().getFilesDir();
			// Uses external app files when allowed and internal files otherwise; the log lives in
			// an "errorreport" folder under it.
			File errorDir = new File(filesRoot, "errorreport");
			errorDir.mkdirs();

			// 過去ログをローテートして初期ログファイルのストリームを開く
			String prefix = "stacktrace.log";
			// Rotation runs before stacktrace.log.0.txt is opened. This keeps the newest crash in
			// .0 and moves the previous one to .1.
			CrashLogger.rotateLogs(errorDir, prefix, 5);
			File logFile = new File(errorDir, String.format("%s.0.txt", prefix));
			PrintStream logWriter = new PrintStream(logFile);
			try {
				// ログ本文を書き出す
				CrashLogger.writeAppInfo(logWriter, this.context);
				CrashLogger.writeThreadStackTrace(logWriter, thread, throwable);
			} finally {
				// Closed even if writing fails midway, so partial output is flushed to the file.
				logWriter.close();
			}
		} catch (Throwable suppressed) {
			// 書き込み中のエラーは無視する
		}

		// エラー画面を開く通知 (icon appId, title appTag, text: the memory or the other error message)
		try {
			String message = throwable instanceof OutOfMemoryError ? this.appName : this.appVersion;
			Intent intent = new Intent(this.context, this.activityClass).putExtra("message", message)
					.putExtra("Thread", thread.getName()).putExtra("Throwable", throwable);
			NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(this.context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				manager.createNotificationChannel(new NotificationChannel("errorreport", this.appTag, NotificationManager.IMPORTANCE_HIGH));
				builder = new Notification.Builder(this.context, "errorreport");
			}
			builder.setSmallIcon(this.appId).setContentTitle(this.appTag).setContentText(message).setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			manager.notify(this.appId, builder.build());
		} catch (Throwable suppressed) {
		}

		// 既定のハンドラーに処理を委譲する
		this.defaultHandler.uncaughtException(thread, throwable);
	}
}
