/*
 * Downloads a sample copy of a book and hands the resulting file to ViewerActivity. onCreate
 * either passes an intent-supplied download URL straight to prepareSample, or asks BookService for
 * sample URLs with a SampleFileCallback holding this activity. prepareSample picks the target file
 * and either opens a cached sample at once or starts DownloadTask. DownloadTask checks
 * downloadability, makes up to two HTTP requests, streams the body to disk and registers the
 * sample in the native book database. The activity fields sampleFile, bookId, takeOver, fileFormat
 * and progressive are written by both the activity and its inner tasks, and openViewer reads them.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4ViewerSample;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.DownloadService;
import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.task.FileFormat;
import jp.co.sydatra.base.ebook.ui.CancelDialogListener;
import jp.co.sydatra.base.ebook.ui.DismissDialogListener;
import jp.co.sydatra.base.ebook.ui.FinishClickListener;
import jp.co.sydatra.base.ebook.ui.ProgressDialogFragment;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.ui.ReloadClickListener;
import jp.co.sydatra.base.ebook.ui.SampleFileCallback;
import jp.co.sydatra.base.ebook.ui.SampleTaskClickListener;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.ContentImporter;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.LicenseCrypto;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.SampleSaleStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;
import jp.co.sydatra.base.ebook.util.UrlZipHelper;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

/**
 * おためし読み用クラス
 * 
 */
public class SampleActivity extends AppCompatActivity {

	/**
	 * Kept so onDestroy can dismiss its progress dialog; replaced each time prepareSample starts a
	 * download.
	 */
	public DownloadTask downloadTask;

	/**
	 * Target file for the sample. The download can move the real file to another path (extension
	 * rename, library copy, zip extraction), and the tasks reassign this field so openViewer
	 * passes the final file.
	 */
	public File sampleFile;

	/**
	 * When true, the sample is registered with bookKey as the second argument; when false, with an
	 * empty string.
	 */
	public boolean takeOver;

	public String bookKey;

	/**
	 * Sent to the viewer. The download paths reset it to -1 and leave it there when
	 * AppConfig.storeLink is off.
	 */
	public int bookId;

	/**
	 * Compared with FileFormat codes in isSampleTargetFile; only the HYC, EPUB and OMF codes allow
	 * progressive opening. It is 0 when prepareSample is called from onCreate.
	 */
	public int fileFormat;

	/**
	 * True once the viewer has been opened from a partly downloaded file. That stops later
	 * progress updates and the post-download registration from running a second time.
	 */
	public boolean progressive;

	// 共通

	public static String getDeviceType()
	{
		return resolveDeviceType();
	}

	/**
	 * Its value goes into the device header of every download request: "androidtab" when
	 * DeviceUtil reports a tablet, otherwise "android".
	 */
	public static String resolveDeviceType()
	{
		if (DeviceUtil.isTablet()) {
			return "androidtab";
		}
		return "android";
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AppSettings.setActivityCode(10);
		
		Log.d("HyBook1","--------------サンプル除外----------");

		// Without network nothing is downloaded; the error dialog's OK button gets a
		// FinishClickListener for this activity.
		boolean hasNetwork = NetworkUtils.hasNetworkCapability();
		if (hasNetwork == false) {
			showErrorDialog(getString(StringResourceIds.error_network));
			return;
		}

		// intentから取得
		Intent intent = getIntent();

		// "URI" is a direct download URL, "itemId" serves as the book key, "extended" overrides
		// the file extension, and "readon" selects read-on mode, which stores the file in the
		// contents directory under a UUID-prefixed name.
		String uri = intent.getStringExtra("URI");
		String bookKey = intent.getStringExtra("itemId");
		String extension = intent.getStringExtra("extended");
		boolean isReadOn = intent.getBooleanExtra("readon", false);

		// 本文ダウンロードのURLが指定されていたときにはおためし機能を起動して「ひらく」
		if (uri != null) {
			// 本文ダウンロードのURLから、ダウンロード＆おためし読み
			this.bookKey = bookKey;
			// Only this branch sets this.bookKey before preparing. The call passes takeOver false
			// and fileFormat 0.
			prepareSample(uri, bookKey, extension, isReadOn, false, 0);
		} else {
			// 本文ダウンロードのURLが不明なときは、本文のIDからおためし読みのURLをネットワークで通知してもらい、
			// ダウンロード＆ダウンロード完了後に読み開く
			String programId = intent.getStringExtra("programId");
			String itemId = intent.getStringExtra("itemId");

			// Shows a wait dialog and asks the store service for sample URLs. The callback gets
			// the activity, the dialog and both ids.
			requestSampleUrls(programId, itemId);
		}
	}

	@Override
	public void onDestroy()
	{
		// Only the progress dialog is dismissed here; the AsyncTask itself is not cancelled.
		if (downloadTask != null) {
			downloadTask.dismissDialog();
		}
		super.onDestroy();
	}

	/**
	 * ＜処理＞<br>
	 * おためし読み開始
	 * 
	 * ＜引数＞ <br>
	 * なし
	 * 
	 * ＜帰値＞ <br>
	 * なし
	 */
	public final void openViewer()
	{
		// The file URI plus the sample flags tell ViewerActivity what to open. progressive tells
		// it whether the file may still be growing. finish() removes this screen from the back
		// stack.
		Intent i = new Intent(SampleActivity.this, ViewerActivity.class);
		i.setData(Uri.fromFile(sampleFile));
		i.putExtra("bookId", bookId);
		i.putExtra("isSample", true);
		i.putExtra("isTakeOverSample", true);

		// プログレッシブダウンロード
		i.putExtra("progressive", progressive);

		startActivity(i);
		finish();
	}

	//▼共通

	/**
	 * ＜処理＞<br>
	 * 引数pathからファイル名を取得し、それをURLに基づくファイルパスに置き換える
	 * 
	 * ＜引数＞ <br>
	 * path	保存先ファイルパス
	 * @param　href　URL
	 * 
	 * ＜帰値＞ <br>
	 * 置き換え後のパス
	 */
	public final String buildFileName(String path, String href)
	{
		String fileName = new File(path).getName();
		String[] list = href.split("\\?")[0].split("\\.");
		String extd = null;
		if (list.length > 0) {
			extd = new File(list[list.length - 1]).getName();
		}
		if (fileName.contains(".")) {
			fileName = fileName.replace(".", "_") + "." + extd;
		} else {
			fileName += "." + extd;
		}
		// String.replace substitutes every occurrence of the old name anywhere in the full path,
		// not only in the last segment.
		return path.replace(new File(path).getName(), fileName);
	}


	/**
	 * ＜処理＞<br>
	 * おためし読み用URLの取得
	 * 
	 * ＜引数＞ <br>
	 * programId		書籍ID
	 * itemId			ファイルID
	 * 
	 * ＜帰値＞ <br>
	 * なし
	 */
	public final void requestSampleUrls(String programId, String itemId)
	{
		// Not cancelable, so the wait dialog stays until code holding pDialog dismisses it; the
		// dialog is passed into the callback.
		IndeterminateProgressDialogFragment pDialog = IndeterminateProgressDialogFragment.newInstance(getString(StringResourceIds.app_fullname),
				getString(StringResourceIds.process_wait));
		pDialog.setCancelable(false);
		pDialog.show(getSupportFragmentManager(), "sampleUrl");

		BookService bookService = new BookService();
		bookService.getSampleFileUrlList(programId, itemId, new SampleFileCallback(this, programId, pDialog, itemId));
	}

	/**
	 * ＜処理＞<br>
	 * エラーダイアログ生成
	 * 
	 * ＜引数＞ <br>
	 * message	メッセージ
	 * 
	 * ＜帰値＞ <br>
	 * なし
	 */
	public final void showErrorDialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);

		builder.setPositiveButton(StringResourceIds.ok, new FinishClickListener(this));

		builder.create().show();
	}

	/**
	 * ＜処理＞<br>
	 * 本読みダイアログの表示
	 * 
	 * ＜引数＞ <br>
	 * path		書籍保存パス
	 * url		書籍URL
	 * 
	 * ＜帰値＞ <br>
	 * なし
	 */
	public final void showReadonDialog(String path, final String url)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(StringResourceIds.readon_ask_registered);

		// Shown after a read-on download whose book is not yet in the library. Yes passes the
		// local path and the book URL to SampleTaskClickListener; No goes to ReloadClickListener.
		builder.setPositiveButton(StringResourceIds.yes, new SampleTaskClickListener(this, path, url));

		builder.setNegativeButton(StringResourceIds.no, new ReloadClickListener(this));

		builder.setCancelable(true);
		builder.show();
	}


	/**
	 * ＜処理＞<br>
	 * おためし読みファイルダウンロード準備
	 * 
	 * ＜引数＞ <br>
	 * downUrl	ダウンロードURL
	 * bookKey	アイテムID
	 * 
	 * ＜帰値＞ <br>
	 * なし
	 */
	public final void startSampleDownload(String downUrl, String bookKey, boolean takeOver, int fileFormat)
	{
		// Logs a sample view, then prepares a non-read-on download with a null extension, so the
		// file name comes from the URL.
		StoreAnalytics.logSampleView(downUrl, getApplicationContext());

		prepareSample(downUrl, bookKey, null, false, takeOver, fileFormat);
	}

	/**
	 * ＜処理＞<br>
	 * おためし読みファイルダウンロードスタート
	 * 
	 * ＜引数＞ <br>
	 * uri	ファイルURL
	 * bookKey	アイテムID
	 * extension	ファイル形式
	 * isReadOn	flg
	 * takeOver	登録済みF
	 * fileFormat	ファイル形式
	 * 
	 * ＜帰値＞ <br>
	 * なし
	 */
	public final void prepareSample(String uri, String bookKey, String extension, boolean isReadOn, boolean takeOver, int fileFormat)
	{
		// True means the file must be fetched by DownloadTask. False means a cached sample may be
		// opened directly.
		boolean needPrepare = false;
		
		try {
			// おためし読み登録済みF/ファイルフォーマット形式
			this.takeOver = takeOver;
			this.fileFormat = fileFormat;

			// Read-on mode normalises the URL through UrlZipHelper and gives the file a UUID
			// prefix. An empty file is created and the download always runs.
			if (isReadOn) {
				// おためし用ファイルの準備
				UrlZipHelper urlZipHelper = new UrlZipHelper();
				urlZipHelper.setUrl(uri);
				String fileName = buildSampleFileName(urlZipHelper.getUrl(), bookKey, extension, isReadOn);
				File compareDir = StoragePaths.getContentsDir();
				sampleFile = new File(compareDir, fileName);
				// ファイル作成
				sampleFile.createNewFile();
				needPrepare = true;
			} else {
				// Sample mode uses a "sample_" name in the caches directory. A file already cached
				// under that name skips the download, and the sale-store date is saved only when a
				// fresh download starts.
				String fileName = buildSampleFileName(uri, bookKey, extension, isReadOn);
				File destinationDir = StoragePaths.getCachesDir();

				// おためし用ファイルの準備
				sampleFile = new File(destinationDir, fileName);
				// ダウンロード
				if (!containsFile(destinationDir, fileName)) {
					SampleSaleStore.saveCurrentDate(SampleSaleStore.SampleStorage.SAVE_SAMPLE);
					needPrepare = true;
				} else {
					// ファイル作成
					sampleFile.createNewFile();
				}
			}
		} catch (IOException e) {
			// ファイル作成不可
			e.printStackTrace();
		}

		// A cached sample opens immediately only when storeLink is on. With storeLink off, even a
		// cached file goes through DownloadTask again.
		if (!needPrepare && AppConfig.storeLink == true)
		{
			// ビューア起動
			bookId = NativeMethod4ViewerSample.instance.existBookData(this.bookKey, this.bookKey, null);

			openViewer();
		}
		else
		{
			// ダウンロードタスク起動
			downloadTask = new DownloadTask();

			// Task parameters are [0] download URL, [1] target path, [2] book key, [3] book URL.
			// Read-on leaves [0] null and puts the URL in [3], so download first tries the library
			// lookup.
			if (isReadOn) {
				downloadTask.execute(new String[] { null, sampleFile.getAbsolutePath(), bookKey, uri});
			}
			else
			{
				downloadTask.execute(new String[] { uri, sampleFile.getAbsolutePath(), bookKey, null});
			}
		}

	}

	/**
	 * <p>
	 * 処理
	 * </p>
	 * <p>
	 * ファイル名作成
	 * </p>
	 * 
	 * <p>
	 * 引数
	 * </p>
	 * <p>
	 * uri ファイルURL bookKey アイテムID extension ファイル形式
	 * </p>
	 * 
	 * <p>
	 * 帰値
	 * </p>
	 * <p>
	 * 作成後のファイル名
	 * </p>
	 * 
	 */
	public final String buildSampleFileName(String uri, String bookKey, String extension, boolean isReadOn)
	{
		// Example: uri ".../abc.epub" with no extension gives "sample_abc.epub". With extension
		// "omf1" and bookKey "K1", the name becomes "K1.epub", then "sample_K1.epub". Read-on
		// gives "<uuid>_K1.epub", so it never matches an existing file.
		String fileName = new File(uri).getName();

		// ファイル形式が指定された場合はフォーマットを元にファイル名を生成
		if (extension != null && extension.length() != 0) {
			StringBuilder buffer = new StringBuilder();
			buffer.append(bookKey);
			buffer.append(".");

			if (extension.equals("omf1")) {
				buffer.append("epub");
			} else {
				buffer.append(extension);
			}
			// getName drops any directory part of the key: bookKey "a/b" with "epub" yields
			// "b.epub".
			fileName = new File(buffer.toString()).getName();
		}

		if (isReadOn) {
			//ファイル名重複回避の為Guid付与
			UUID uuid = UUID.randomUUID();

			StringBuilder buffer = new StringBuilder();
			buffer.append(uuid.toString());
			buffer.append("_");
			buffer.append(fileName);
			return buffer.toString();
		}
		else
		{
			StringBuilder buffer = new StringBuilder();
			buffer.append("sample_"); // おためし読み用の先頭文字列
			buffer.append(fileName);
			return buffer.toString();
		}
	}

	/**
	 * Linear scan for an exact, case-sensitive name match; returns false when destinationDir is
	 * not a directory.
	 */
	public final boolean containsFile(File destinationDir, String fileName)
	{
		if (destinationDir.isDirectory()) {
			File[] files = destinationDir.listFiles();

			for (File file : files) {
				if (file.getName().equals(fileName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * ＜処理＞<br>
	 * 読み込み可能ファイルの有無チェック
	 * 
	 * ＜引数＞ <br>
	 * fileName	ファイル名
	 * 
	 * ＜帰値＞ <br>
	 * 読み込み可能な場合true
	 */
	public final boolean isSupportedFile(String fileName)
	{
		// A case-sensitive suffix test. download uses it to decide whether the server URL's
		// extension should rename the file. RegisterReadonTask uses it to decide whether to
		// register.
		if (fileName.endsWith(".epub")
			|| fileName.endsWith(".book")
			|| fileName.endsWith(".zbf")
			|| fileName.endsWith(".hbc")
			|| fileName.endsWith(".txt")
			|| fileName.endsWith(".zip")
			|| fileName.endsWith(".pdf")
			|| fileName.endsWith(".kbe")
			|| fileName.endsWith(".ibe")
			)
		{
			return true;
		}

		return false;
	}

	/**
	 * ＜処理＞<br>
	 * プログレッシブによるサンプル読み込み判断
	 * 
	 * ＜引数＞ <br>
	 * progress	プログレス
	 * fileName	ファイル名
	 * 
	 * ＜帰値＞ <br>
	 * サンプル読み込みを開始する場合true
	 */
	public final boolean isSampleTargetFile(long progress, String fileName)
	{
		// All four checks must pass: the name ends with AppConfig.extension, the threshold is
		// non-zero, at least that many bytes have arrived, and the format is HYC, EPUB or OMF.
		// Example: with a threshold of 100000 and 8 KB chunks, 98304 bytes gives false and 106496
		// gives true.
		if (!fileName.endsWith(AppConfig.extension)) {
			return false;
		}

		// 設定ファイルが0ならプログレッシブを利用しない
		if (AppConfig.progressiveEpub == 0) {
			return false;
		}

		if (progress >= AppConfig.progressiveEpub) {
			return (fileFormat == FileFormat.FILE_FORMAT_HYC.getCode()
					|| fileFormat == FileFormat.FILE_FORMAT_EPUB.getCode()
					|| fileFormat == FileFormat.FILE_FORMAT_OMF.getCode());
		} else {
			return false;
		}
	}

	//▲共通

	//▼非同期

	/**
	 * ＜処理＞<br>
	 * ダウンロードタスク用クラス
	 */
    public class DownloadTask extends AsyncTask<String, Integer, Integer> {

		public final SampleActivity activity = SampleActivity.this;

		public ProgressDialogFragment progressDialog;

		public ProgressBar progressBar;

		public TextView messageView;

		/**
		 * The book URL after UrlZipHelper, or the final URL after redirects when the file is
		 * renamed.
		 */
		public String sourceUrl;

		/**
		 * Starts as param[1]. It can be replaced by an existing library path, an extension rename,
		 * or an extracted zip entry.
		 */
		public String filePath;

		public String bookUrl;

		/**
		 * Content length passed from the background thread to the UI thread. onProgressUpdate
		 * applies it as the bar maximum once and then zeroes it. A missing Content-Length (-1)
		 * never sets a maximum.
		 */
		public int totalBytes = 0;

		/**
		 * Set when the download started from a book URL (read-on). onPostExecute then does the
		 * library lookup and zip handling.
		 */
		public boolean fromBookUrl = false;

		public DialogInterface.OnCancelListener cancelListener = new CancelDialogListener(this);
		
		public DialogInterface.OnDismissListener dismissListener = new DismissDialogListener(this);

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();

			// progressive is an activity field, so the flag is cleared for each new task.
			progressDialog = ProgressDialogFragment.newInstance((String) null, getString(StringResourceIds.sample_downloading));
			progressDialog.show(getSupportFragmentManager(), "sampleDownload");

			// プログレッシブダウンロード
			progressive = false;
		}

		@Override
		public void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);

			// If the dialog is gone, the activity is finished. The background download keeps
			// running regardless.
			if (progressDialog == null || progressDialog.getDialog() == null) {
				finish(); // progressDialogがnullの場合処理強制終了
				return;
			}
			
			progressBar = (ProgressBar) progressDialog.getDialog().findViewById(ViewIds.dialog_progress_bar);

			if (totalBytes > 0) {
				progressBar.setMax(totalBytes);
				totalBytes = 0;
			}

			progressBar.setProgress(values[0]);
			// On the first update past the threshold, the partly written file is registered and
			// the viewer opened. Setting progressive prevents a repeat and skips registration
			// after completion.
			if (progressive == false && isSampleTargetFile(values[0], filePath)) {
				bookId = -1;
				if (AppConfig.storeLink == true)
				{
					// ★試し読み登録を行う

					// DB登録フラグ　true:登録済み false:未登録
					if (takeOver) {
						bookId = NativeMethod4ViewerSample.instance.registBookDataSample(bookKey, bookKey, filePath, null);
					} else {
						bookId = NativeMethod4ViewerSample.instance.registBookDataSample(bookKey, "", filePath, null);
					}
				}

				// filePath may already have been renamed by buildFileName before streaming began.
				if (!sampleFile.getAbsolutePath().equals(filePath)) {
					sampleFile = new File(filePath);
				}

				progressive = true;
				openViewer();
				progressDialog.dismiss();

			}
		}

		/**
		 * <p>
		 * 処理
		 * </p>
		 * <p>
		 * サンプルダウンロード処理
		 * </p>
		 * 
		 * <p>
		 * 引数
		 * </p>
		 * <p>
		 * uri ファイルURL bookKey アイテムID
		 * </p>
		 * 
		 * <p>
		 * 帰値
		 * </p>
		 * <p>
		 * http ステータスコード
		 * </p>
		 * 
		 */
		@Override
		public Integer doInBackground(String... param)
		{
			// Returns -2 when the license service rejects param[2] while
			// AppConfig.checkSampleDownloadable is set; onPostExecute shows the not-downloadable
			// message for -2.
			LicenseService licenseService = new LicenseService();

			// ダウンロード可否判定
			if (AppConfig.checkSampleDownloadable && !licenseService.checkContentDownloadable(param[2], true, null)) {
				return -2;
			}
			return download(param);
		}

		/** The sample's download and registration, once the check above allows it. */
		public Integer download(String... param)
		{
			// 接続
			HttpURLConnection httpURLConnection = null;

			// Stays -1 if an exception is thrown, which leads to the file deletion below and the
			// generic error message.
			int response = -1;

			try {
				// URI取得
				String uri = param[0];

				// 保存先
				filePath = param[1];

				// URIが未指定の場合は書籍URLから取得し、ライブラリ登録済みでファイルが存在すれば終了
				if (uri == null || uri.length() == 0)
				{
					// If the library already holds a downloaded book for this URL whose file
					// exists, the method returns 200 without any network request and filePath
					// points at the library file.
					bookUrl = param[3];
					if (bookUrl != null && bookUrl.length() > 0) {
						fromBookUrl = true;

						UrlZipHelper urlZipHelper = new UrlZipHelper();
						urlZipHelper.setUrl(bookUrl);
						sourceUrl = urlZipHelper.getUrl();
						uri = sourceUrl;

						NativeMethod4Library ml = NativeMethod4Library.instance;

						// 登録済みの場合クエリ処理を行いファイルが存在すれば検索処理を終了しViewerActivityへ進む
						int bookId = ml.hasBookWithUrl(bookUrl, null);
						if (bookId > 0) {
							NativeMethod4Viewer mv = NativeMethod4Viewer.instance;
							String[] paths = (String[]) mv.getFilePath(bookId, false, null);

							if (paths != null) {
								Book book = (Book) ml.getBookInformation(bookId, null);

								if (paths.length > 0 && paths[0] != null && paths[0].length() > 0 && book.isDownloaded()) {
									// 正しい情報が格納されている場合DL完了とする
									filePath = paths[0];
									if (new File(filePath).exists()) {
										return 200;
									}
								}
							}
						}
					}
				}

				// A token is sent as a cookie only when downloadAuth is on and getAuthToken
				// succeeds.
				String downloadToken = null;
				if (AppConfig.downloadAuth) {
					DownloadService downloadService = new DownloadService();
					if (downloadService.getAuthToken(uri, null)) {
						String token = downloadService.getDownloadToken();
						downloadToken = token;
					}
				}

				// At most two requests are made. Each 301 or 302 makes the Location header the
				// next URI. If both responses are redirects, the loop ends with that non-200
				// status and nothing is written. HttpURLConnection already follows same-protocol
				// redirects, so this loop sees the ones it does not follow, such as protocol
				// changes.
				int count = 0;
				int MAX_REDIRECT = 2;
				int status = -1;

				while (count < MAX_REDIRECT) {
					URL url = new URL(uri);

					if (url.getProtocol().equals("https")) {
						// for HTTPS
						HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();
						httpURLConnection = httpsUrlConnection;
					} else {
						// for HTTP
						httpURLConnection = (HttpURLConnection) url.openConnection();
					}

					httpURLConnection.setInstanceFollowRedirects(true);

					// ヘッダ追加
					httpURLConnection.setRequestProperty(NetConfig.deviceHeaderName, getDeviceType());

					StringBuilder strbuf = new StringBuilder();

					// The User-Agent is "appName/version", plus " Android/<release> <model>"
					// unless headerSpecialize is set.
					strbuf.append(NetConfig.appName);
					strbuf.append("/");
					strbuf.append(NetConfig.appVerison);

					if (!NetConfig.headerSpecialize) {
						strbuf.append(" ");
						strbuf.append("Android");
						strbuf.append("/");
						strbuf.append(Build.VERSION.RELEASE);
						strbuf.append(" ");
						strbuf.append(Build.MODEL);
					}
					httpURLConnection.setRequestProperty("User-Agent", strbuf.toString());

					// 拡張ヘッダ
					if (NetConfig.extHeaderName != null && NetConfig.extHeaderName.length() > 0 && NetConfig.extHeaderValue != null
							&& NetConfig.extHeaderValue.length() > 0) {

						// Sent only when both the name and the value are non-empty. With
						// headerSpecialize, "/" and the app version are appended.
						String header = NetConfig.extHeaderValue;

						if (NetConfig.headerSpecialize) {
							header += "/";
							header += NetConfig.appVerison;
						}

						httpURLConnection.setRequestProperty(NetConfig.extHeaderName, header);
					}

					// 自動解凍を無効にする
					httpURLConnection.setRequestProperty("Accept-Encoding", "identity");

					if (downloadToken != null) {
						httpURLConnection.setRequestProperty("Cookie", "X-Kinoppy-Contents-Token=" + downloadToken);
					}

					// 接続
					status = httpURLConnection.getResponseCode();

					if (status == 301 || status == 302) {
						// リダイレクト
						String location = httpURLConnection.getHeaderField("Location");
						uri = location;
						httpURLConnection.disconnect();
						count++;
					} else {
						break;
					}
				}

				// A target name without a supported extension takes the extension of the final URL
				// after redirects.
				if (status == 200) {
					if (!isSupportedFile(filePath)) {
						// URLからファイル名取得
						String currentURL = httpURLConnection.getURL().toString();
						// URLからファイル名作成
						filePath = buildFileName(filePath, currentURL);
						sourceUrl = currentURL;
					}

					// The copy stops after total bytes. If the server omits Content-Length, total
					// is -1 and the copy runs to the end of the stream.
					int total = httpURLConnection.getContentLength();
					totalBytes = total;

					File file = new File(filePath);

					BufferedInputStream is = new BufferedInputStream(httpURLConnection.getInputStream());
					try {
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
						try {
							int length = 0;

							int size = 1024 * 8;
							int read = 0;
							byte[] buffer = new byte[size];
							// Reads in 8 KB chunks and publishes the running byte count after each
							// chunk. Cancelling stops the loop between chunks.
							while ((total < 0 || length < total) && !isCancelled()) {
								read = is.read(buffer);
								if (read == -1) {
									break;
								}
								bos.write(buffer, 0, read);
								length += read;
								publishProgress(length);
							}
							bos.flush();
						} finally {
							bos.close();
						}
					} finally {
						is.close();
					}

					if (AppConfig.downloadAuth) {
						LicenseCrypto.readContentId(file.getAbsolutePath());
					}

					// After a full download, registration happens here only if the viewer was not
					// already opened progressively.
					if (progressive == false) {
						bookId = -1;
						if (AppConfig.storeLink == true) {
							// ★試し読み登録を行う
							// DB登録フラグ　true:登録済み false:未登録
							if (takeOver) {
								bookId = NativeMethod4ViewerSample.instance.registBookDataSample(bookKey, bookKey, file.toString(), null);
							} else {
								bookId = NativeMethod4ViewerSample.instance.registBookDataSample(bookKey, "", file.toString(), null);
							}

						}
					}
				}

				response = status;

			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} finally {
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}

			// Non-200 results and cancellations delete the file named by the activity's
			// sampleFile.
			if (response != 200 || isCancelled()){
				sampleFile.delete();
			}

			
			return response;
		}

		@Override
		public void onCancelled()
		{
			super.onCancelled();
			// A cancelled download closes the activity.
			finish();
		}


		@Override
		public void onPostExecute(Integer result)
		{
			super.onPostExecute(result);

			if (progressDialog == null || progressDialog.getDialog() == null) {
				finish(); // progressDialogがnullの場合処理強制終了
				return;
			}

			messageView = (TextView) progressDialog.getDialog().findViewById(ViewIds.dialog_text_massage);
			// On 200, a read-on download checks the library again, extracts a zip's first file,
			// and then either asks the user (new book) or marks the existing book completed and
			// opens it. A plain sample just opens the viewer.
			if (result == 200) {
				if (fromBookUrl) {
					NativeMethod4Library ml = NativeMethod4Library.instance;
					int bookId = ml.hasBookWithUrl(bookUrl, null);

					if (!sampleFile.getAbsolutePath().equals(filePath)) {
						sampleFile = new File(filePath);
					}

					// 初回登録かどうかのフラグにより挙動を変更

					if (filePath.endsWith(".zip")) {
						// まず圧縮を解く
						UrlZipHelper zipHelper = new UrlZipHelper();
						String decompPath = zipHelper.extractFirstFile(filePath);

						if (decompPath != null && decompPath.length() > 0) {
							filePath = decompPath;
							sampleFile = new File(filePath);
						} else {
							// If extraction yields nothing, the path is left empty, which
							// RegisterReadonTask treats as nothing to register.
							filePath = "";
						}
					}

					// 一度も登録がない場合は本読みダイアログを表示する
					if (bookId <= 0) {
						progressDialog.dismiss();
						showReadonDialog(filePath, bookUrl);

					} else {
						// すでに登録されている場合はダイアログを表示しない

						// ダウンロード状態を完了に更新
						NativeMethod4Common nmc = NativeMethod4Common.instance;
						nmc.updateDownloadStatusByBookId(bookId, DownloadStatus.DL_STATUS_COMPLETED.getValue(), null);
						nmc.updateBookPath(bookId, filePath, null);

						SampleActivity.this.bookId = bookId;

						openViewer();

						progressDialog.dismiss();
					}
				}
				else
				{
					if (!sampleFile.getAbsolutePath().equals(filePath)) {
						sampleFile = new File(filePath);
					}

					openViewer();
					progressDialog.dismiss();
				}
			} else {
				// On failure the dialog stays up with the message. The cancel listener is removed
				// and a DismissDialogListener for this task is attached.
				if (result == -2) {
					messageView.setText(getResources().getText(StringResourceIds.message_not_downloadable));
				} else {
					messageView.setText(getResources().getText(StringResourceIds.sample_error));
				}

				progressDialog.getDialog().setOnCancelListener(null);
				progressDialog.getDialog().setOnDismissListener(dismissListener);
			}
		}
 
		/**
		 * ＜処理＞<br>
		 * ダイアログ削除
		 * 
		 * ＜引数＞ <br>
		 * なし
		 * 
		 * ＜帰値＞ <br>
		 * なし
		 */
		public void dismissDialog()
		{
			// Does nothing if onPreExecute has not yet created the dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

		}
	}


	/**
	 * ＜処理＞<br>
	 * 本読み時の登録タスク用クラス
	 */
    public class RegisterReadonTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * params[0] is the local file and params[1] is the book URL. The book is registered
		 * through ContentImporter, and on success bookId takes the importer's id. The viewer opens
		 * whether or not registration succeeded.
		 */
		public ProgressDialogFragment progressDialog;

		@Override
		public Boolean doInBackground(String... params) {
			ContentImporter mDebug = new ContentImporter(NativeMethodBase.instance);

			if (params[0].length() == 0) {
				return false;
			}

			// 読み込み可能ファイルの有無チェック
			if (!isSupportedFile(params[0])) {
				return false;
			}

			// 本読み登録を行う
			boolean result = mDebug.registerBook(params[0], null , "", "", "", -1, params[1]);

			if (result == true)
				bookId = mDebug.getBookId();

			return result;
		}

		@Override
		public void onPreExecute()
		{
			progressDialog = ProgressDialogFragment.newInstance((String) null, getString(StringResourceIds.import_progress_message));
			progressDialog.show(getSupportFragmentManager(), "RegisteredReadonBook");
			super.onPreExecute();
		}

		@Override
		public void onPostExecute(Boolean result) {
			if (result == false) {
				openViewer();
			} else {
				openViewer();
				progressDialog.dismiss();
			}

			super.onPostExecute(result);
		}

	};

}
