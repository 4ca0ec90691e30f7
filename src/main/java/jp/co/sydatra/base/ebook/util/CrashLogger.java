package jp.co.sydatra.base.ebook.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 致命的エラーのダンプを書き込むクラスを提供します.
 */
public class CrashLogger {

	/**
	 * ログローテーションを実行します.
	 *
	 * @param root ログファイルのルートディレクトリ
	 * @param prefix ログファイル名のプレフィクス ("prefix.0.txt", "prefix.1.txt" など)
	 * @param keepBackup 保存するバックアップの数
	 */
	public static void rotateLogs(File root, String prefix, int keepBackup) {
		shiftLogFiles(root, prefix, keepBackup);
	}

	/**
	 * 番号付きログファイルをシフトさせ、項番0のクリア状態とします.
	 *
	 * @param root ログファイルのルートディレクトリ
	 * @param prefix ログファイル名のプレフィクス ("prefix.0.txt", "prefix.1.txt" など)
	 * @param keep 保存するバックアップの数
	 */
	public static void shiftLogFiles(File root, String prefix, int keep) {
		// "prefix.<keep>.txt" は最も古いバックアップを表す。
		File target = new File(root, String.format("%s.%d.txt", prefix, keep));

		// 後続のバックアップファイルからリネームして最初の空きを生成する。
		for (int i = keep - 1; i >= 0; i--) {
			// Worked example for keep 5: .4 becomes .5, .3 becomes .4, and so on down to .0
			// becoming .1. Missing files are skipped because renameTo just returns false.
			File src = new File(root, String.format("%s.%d.txt", prefix, i));
			src.renameTo(target);
			target = src;
		}

		// keep 番目のファイルを消す。
		target = new File(root, String.format("%s.%d.txt", prefix, keep));
		// Deleting .keep leaves .1 through .(keep-1). With keep 5, four old logs are retained plus
		// the new .0.
		target.delete();
	}

	/**
	 * アプリケーション情報をストリームに書き出します.
	 *
	 * @param out 出力ストリーム
	 * @param context コンテキスト
	 */
	public static void writeAppInfo(PrintStream out, Context context) {
		writeEnvironment(out, context);
	}

	/**
	 * 当該スレッドのスタックトレースを書き出します.
	 *
	 * @param out 出力ストリーム
	 * @param thread スレッド
	 * @param throwable 例外
	 */
	public static void writeThreadStackTrace(PrintStream out, Thread thread, Throwable throwable) {
		writeStackTrace(out, thread, throwable);
	}

	/**
	 * 指定アプリに対してクラッシュハンドラーをインストールします.
	 *
	 * @param context コンテキスト
	 * @param appId アプリ管理ID
	 * @param appTag アプリバージョンタグ
	 * @param appName アプリケーション名
	 * @param appVersion アプリケーションバージョン
	 * @param activityClass アクティビティ型
	 */	
	public static void installCrashHandler(
			Context context,
			int appId,
			String appTag,
			String appName,
			String appVersion,
			Class<? extends Activity> activityClass) {
		// The current default handler is captured first so the new one can delegate to it.
		// Installing twice chains two crash handlers.
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.UncaughtExceptionHandler handler
				= new CrashReportHandler(context, appName, appVersion, activityClass, appId, appTag, defaultHandler);
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	/**
	 * デバイス環境に関する情報(端末情報)を書き出します.
	 *
	 * @param out 出力ストリーム
	 * @param context コンテキスト
	 */
	public static void writeEnvironment(PrintStream out, Context context) {
		// Each section has its own try block, so one failing lookup does not stop the sections
		// after it.
		try {
			// システム時刻を書き出す。
			SimpleDateFormat sdf = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss.SSS]");
			out.println(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Throwable suppressed) {
			// 書き込み中のエラーは無視する
		}

		try {
			// アプリケーション情報を書き出す。
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String[] fields = new String[]{ "firstInstallTime", "lastUpdateTime", "packageName", "versionCode", "versionName" };
			// Fields are read by reflection on the runtime class, so names absent on this platform
			// are simply left out.
			writeFields(out, "PackageInfo", fields, packageInfo.getClass(), packageInfo);
		} catch (Throwable suppressed) {
			// 書き込み中のエラーは無視する
		}

		try {
			// メモリ状態を書き出す。
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			String[] fields = new String[]{ "availMem", "lowMemory", "threshold" };
			writeFields(out, "MemoryInfo", fields, memoryInfo.getClass(), memoryInfo);
		} catch (Throwable suppressed) {
			// 書き込み中のエラーは無視する
		}

		try {
			// JVM メモリ状態を書き出す。
			out.println("Runtime {");
			try {
				Runtime runtime = Runtime.getRuntime();
				out.println(String.format("\tfreeMemory: %d", runtime.freeMemory()));
				out.println(String.format("\tmaxMemory: %d", runtime.maxMemory()));
				out.println(String.format("\ttotalMemory: %d", runtime.totalMemory()));
			} finally {
				// The closing brace is written even if a Runtime call throws, keeping the block
				// balanced.
				out.println("}");
			}
		} catch (Throwable suppressed) {
			// 書き込み中のエラーは無視する
		}

		try {
			// 端末情報を書き出す。
			String[] fields = new String[]{ "BOARD", "BOOTLOADER", "BRAND", "CPU_ABI", "CPU_ABI2", "DEVICE", "DISPLAY", "FINGERPRINT", "HARDWARE", "HOST", "ID", "MANUFACTURER", "MODEL", "PRODUCT", "RADIO", "SERIAL", "TAGS", "TIME", "TYPE", "USER" };
			// The class itself is passed as the instance; Field.get ignores it for static fields.
			writeFields(out, "Build", fields, Build.class, Build.class);
		} catch (Throwable suppressed) {
			// 書き込み中のエラーは無視する
		}

		try {
			// 拡張端末情報を書き出す。
			String[] fields = new String[]{ "CODENAME", "INCREMENTAL", "RELEASE", "SDK_INT" };
			writeFields(out, "Build.VERSION", fields, Build.VERSION.class, Build.VERSION.class);
		} catch (Throwable suppressed) {
			// 書き込み中のエラーは無視する
		}

		try {
			// 端末の表示解像度を収集し、書き出す。
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			String[] fields = { "density", "densityDpi", "heightPixels", "scaledDensity", "widthPixels", "xdpi", "ydpi" };
			writeFields(out, "DisplayMetrics", fields, DisplayMetrics.class, metrics);
		} catch (Throwable suppressed) {
			// 書き込み中のエラーは無視する
		}
	}

	/**
	 * オブジェクトのフィールドを書き出します.
	 *
	 * @param out 出力ストリーム
	 * @param label 対象ラベル
	 * @param fields フィールド名
	 * @param type クラス型
	 * @param object オブジェクトインスタンス(null許可)
	 */
	public static void writeFields(PrintStream out, String label, String[] fields, Class<?> type, Object object) {
		// getField finds only public fields. A missing field, an access error or a null value (its
		// toString throws) skips that line silently.
		out.println(String.format("%s {", label));
		try {
			for (String field : fields) {
				try {
					Field desc = type.getField(field);
					Object value = desc.get(object);
					out.println(String.format("\t%s: %s", field, value.toString()));
				} catch (Throwable suppressed) {
					// スキップ
				}
			}
		} finally {
			// Always closes the block, even when the loop is cut short.
			out.println("}");
		}
	}

	/**
	 * 具体的なスタックトレースを書き出します.
	 *
	 * @param out 出力ストリーム
	 * @param thread スレッド
	 * @param throwable 例外インスタンス
	 */
	public static void writeStackTrace(PrintStream out, Thread thread, Throwable throwable) {
		try {
			// スタックトレースを書き出す。
			out.println("Stack Trace {");
			try {
				// Printed without a newline so that printStackTrace continues the same line,
				// giving the familiar "Exception in thread "name" ..." header.
				out.printf("Exception in thread \"%s\" ", thread.getName());
				throwable.printStackTrace(out);
			} finally {
				out.println("}");
			}
		} catch (Throwable suppressed) {
			// 書き込み中のエラーは無視する
		}
	}
}
