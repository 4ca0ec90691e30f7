/*
 * Shows library statistics and, on a staging host with a specific app name, lets a user with
 * credentials erase their data on the server. When the activity is created, book counts are filled
 * from a native library query and the size label gets a loading text. Each resume starts an
 * asynchronous size query whose listener replaces that text. Deletion runs from a click on the
 * size label, through a confirmation dialog, to an AsyncTask that calls the server off the main
 * thread and reports failure in a dialog.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.PreferenceLibraryInformation;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.ResourceUtils;

//スマホの本棚情報表示処理
public class LibraryInformationFragment extends Fragment{
	/**
	 * Static, so the last fetched information is shared by every instance and outlives the
	 * fragment; it is reassigned each time the activity is created.
	 */
	private static PreferenceLibraryInformation libraryInformation ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutRes.preference_library_information, null);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the size is fetched again each time the screen returns to the
		// foreground.
		NativeMethod4Library.instance.getBooksFileSizeAll(new BookSizeListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The native result is cast, so the call must return this concrete type.
		libraryInformation  = (PreferenceLibraryInformation) NativeMethod4Library.instance.getPreferenceLibraryInformation(null);
		final String textunit=ResourceUtils.getResources2().getString(StringResourceIds.library_information_books);
		final TextView paidBookCount = (TextView)getView().findViewById(ViewIds.bought_book_count);
		final TextView importedBookCount = (TextView)getView().findViewById(ViewIds.imported_book_count);
		final TextView preInstalledBookCount
				= (TextView)getView().findViewById(ViewIds.preinstalled_book_count);
		final TextView totalEBookCount = (TextView)getView().findViewById(ViewIds.total_ebook_size);

		// Each count is joined directly to the unit text, with no space between them.
		paidBookCount.setText(libraryInformation.getBougtBookCount()+textunit);
		importedBookCount.setText(libraryInformation.getImportedBookCount()+textunit);
		preInstalledBookCount.setText(libraryInformation.getPreinstalledBookCount()+textunit);
		totalEBookCount.setText(libraryInformation.getTotalBookCount()+textunit);

		TextView bookSizeText = ((TextView)getView().findViewById(ViewIds.library_book_size));
		// The int overload of setText reads the value as a string resource id; this text stays
		// until the size listener replaces it.
		bookSizeText.setText(StringResourceIds.library_information_loading);
		
		//会員ごとのサービスデータを全て消す
		//stage環境以外か、またはゲストユーザーの場合に隠す
		if(NetConfig.appName.equals("ReaderApp") &&
				NetConfig.host.startsWith("stg-") && 
				AppSettings.hasCredentials()) {
			// The size label becomes clickable only when all three conditions hold; otherwise
			// clicks on it do nothing.
			bookSizeText.setOnClickListener(new DeleteDialogOpener(this));
		}

		// 書籍取り込み・他アプリから開く機能が非活性の場合は関連項目を非表示にする
		if (!AppConfig.importEnabled && !AppConfig.openInEnabled) {
			// GONE removes both the separator and the imported-count row from the layout, so they
			// take no space.
			getView().findViewById(ViewIds.border_imported).setVisibility(View.GONE);
			getView().findViewById(ViewIds.layout_imported).setVisibility(View.GONE);
		}
	}
	/**
	 * Inner (non-static) class so it can use the fragment's getString, getFragmentManager and
	 * getActivity; it is started by DeleteConfirmListener.
	 */
	class DeleteAllTask extends AsyncTask<Void, Void, Boolean> {
		private IndeterminateProgressDialogFragment progressDialog;

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on a background thread because the OkHttp calls block and Android forbids
			// network access on the main thread.
			return deleteAllServerData();
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be cancelled, so the user is held until onPostExecute
			// dismisses it.
			progressDialog =
					IndeterminateProgressDialogFragment.newInstance((String) null,
							getString(StringResourceIds.process_wait));
			progressDialog.setCancelable(false);
			progressDialog.show(getFragmentManager(), "deleteAllBook");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// Only failure is reported; on success the progress dialog just closes.
			if (!result) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(StringResourceIds.error));
				builder.setPositiveButton(
						getString(StringResourceIds.ok),
						null);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}

	}

	/**
	 * Sends a GET to four fixed endpoints in order, each with the member id appended, reusing one
	 * client. A non-200 response sets the result to false but the later requests still run. A
	 * request that throws IOException leaves the result unchanged, so if every request fails that
	 * way the method returns true.
	 */
	private static boolean deleteAllServerData(){
		boolean result = true;
		OkHttpClient client = new OkHttpClient();
		String[] requestUrls = {
			"http://stg-ebooks.bookstore.example/library/api?method=DevSyncService.deleteAllShelf&bookwebId=",
			"http://stg-ebooks.bookstore.example/library/api?method=DevSyncService.deleteAllBook&bookwebId=",
			"http://stg-ebooks.bookstore.example/library/api?method=DevSyncService.deleteAllBookmark&bookwebId=",
			"http://stg-ebooks.bookstore.example/library/api?method=DevSyncService.deleteAllAnnotation&bookwebId="
		};
		for (String requestUrl : requestUrls) {
			try {
				Request.Builder request = new Request.Builder();
				request.url(requestUrl + AppSettings.getMemberId());
				request.get();
				Response response = client.newCall(request.build()).execute();
				if (response == null || 200 != response.code()) {
					result = false;
				}
				if (response != null) {
					// Closing the response releases its connection back to the client.
					response.close();
				}
			} catch (IOException e) {
				// 通信エラーは結果に反映しない
			}
		}
		return result;
	}
	
	/**
	 * bytes / 1024l is long division and drops any part below 1 KiB; dividing by 1024f then gives
	 * MiB as a float. For 1,572,864 bytes: 1536 / 1024 = 1.5, printed as "1.50MB". For
	 * 3,221,225,472 bytes, mb is 3072, which is above 1024, so it prints "3.00GB". Exactly 1024
	 * MiB is not above the limit and prints "1024.00MB". The default locale decides the decimal
	 * mark.
	 */
	static String formatBytes(long bytes) {
		float mb = bytes / 1024l / 1024f;
		if (mb > 1024f) {
			return String.format("%.02fGB", mb / 1024f);
		} else {
			return String.format("%.02fMB", mb);
		}
	}

}
