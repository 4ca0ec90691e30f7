/*
 * Handles sync broadcasts for the library activity. The result bit flags and status code of each
 * intent are stored in the activity's shared sync task info. They then drive the secret-library
 * lock, decide whether the open shelf is reopened or all shelves are reloaded, and pick a refresh,
 * reload, message or background update by status. It finishes by posting that task info on the
 * shared executor. The one exception is when shelf flags are set but the intent lists no shelf
 * IDs: it then posts a reload and returns early.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.task.SmartSectionType;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * 同期イベントを受け取るブロードキャストレシーバー
 *
 */
public class LibrarySyncReceiver
	extends	SyncBroadcastReceiver{

	/**
	 * ライブラリアクティビティ
	 */
	public final LibraryActivity activity;

	/**
	 * コンストラクタ<br>
	 * 親のライブラリアクティビティをセットする<br>
	 *
	 * @param object （LibraryActivity）ライブラリアクティビティ
	 */
	public LibrarySyncReceiver(LibraryActivity object){
		super();
		// The activity is the source of the sync task info, fragment manager and bookshelf manager
		// used throughout onReceive.
		activity		= object;
	}

	/*
	 * (非 Javadoc)
	 * @see android.content.BroadcastReceiver
	 * #onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent){
		super.onReceive(context, intent);

		//結果
		int result	= intent.getIntExtra("result", 0);
		//状態
		int status	= intent.getIntExtra(
			"status",
			2
		);
		//本棚区分
		int type	= intent.getIntExtra("type", 0);
		//処理
		int process	= intent.getIntExtra("process", 0);
		//本棚ID
		int id		= intent.getIntExtra("bookshelfId", 0);
		//URL
		String url	= intent.getStringExtra("url");
		//本IDリスト
		@SuppressWarnings("unused")
		int[] bookIds = intent.getIntArrayExtra("bookIds");

		//状態
		if(LibraryActivity.accessSyncTaskInfo(activity) == null){
			// The task info is created on the first broadcast and updated in place afterwards, so
			// every later post shares one object. A missing status extra defaults to 2, which the
			// unlock check and the switch below treat as a completed sync.
			LibraryActivity.accessSetSyncTaskInfo(
				activity,
				new TaskDialog.TaskStatus(
					result,
					status,
					type,
					process,
					System.currentTimeMillis()
				)
			);
		}else{
			LibraryActivity.accessSyncTaskInfo(activity).set(
				result,
				status,
				type,
				process,
				System.currentTimeMillis()
			);
		}

		//鍵付きの本がない
		if(
			//完了したか
			status == 2 &&
			!LibrarySecretUtils.hasSecretPassword()
		){
			//鍵をふたたび開ける
			LibrarySecretUtils.setLibraryLocked(false);
		}

		//ログアウトで鍵をかける
		if(
			//設定判定
			AppSettings.isAccountLockedLogout() &&
			//結果判定
			LibrarySecretUtils.hasSecretPassword()
		){
			//鍵をかける
			LibrarySecretUtils.setLibraryLocked(true);
			//通知する
			SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
			//フラグを落とす
			AppSettings.setAccountLockedLogout(false);
		}

		//本棚追加のフラグ
		int addShelf = result & 0x20;

		//本棚の値が変化していないか
		if(
			addShelf <= 0 &&
			(result & 0x100) <= 0 &&
			(result & 0x800) <= 0 &&
			(result & 0x4000) <= 0
		){
			// Reached only when none of the shelf flags 0x20, 0x100, 0x800 or 0x4000 is set. With
			// 0x20000 set, the current shelf is reopened if the fragment's data has loaded; for
			// example, result 0x20002 takes this branch whatever the network state.
			if((result & 0x20000) > 0){
				androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
				if(fragment instanceof LibraryBaseFragment){
					BookShelfModel model = ((LibraryBaseFragment)fragment).getLibraryData();
					if(model != null && model.loaded){
						LibraryActivity.accessOpenCurrentBookShelf(activity, null, true);
					}
				}
			}else if(
				(result & 0x40000) <= 0 &&
				((result & 2) <= 0 || NetworkUtils.isNetworkAvailable())
			){
				// Without 0x40000, and with either bit 2 clear or the network up, the current
				// shelf is reopened only when it is unlocked and its last section is the smart
				// registered or reading section.
				androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
				if(fragment instanceof LibraryBaseFragment){
					BookShelfModel model = ((LibraryBaseFragment)fragment).getLibraryData();
					//スマート本棚の区分か
					if(
						model != null &&
						model.loaded &&
						!model.getBookShelf().isLockFlag() &&
						(
							model.getLastSectionType() == SmartSectionType.SMART_REGIST_SECTION.getValue() ||
							model.getLastSectionType() == SmartSectionType.SMART_READING_SECTION.getValue()
						)
					){
						LibraryActivity.accessOpenCurrentBookShelf(activity, null, true);
					}
				}
			}else{
				// Reached when 0x40000 is set, or when bit 2 is set while the network is down; any
				// loaded shelf is then reopened.
				androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
				if(fragment instanceof LibraryBaseFragment){
					BookShelfModel model = ((LibraryBaseFragment)fragment).getLibraryData();
					if(model != null && model.loaded){
						LibraryActivity.accessOpenCurrentBookShelf(activity, null, true);
					}
				}
			}
		}else{
			//本棚IDリストを得る
			int[] bookShelfIds		= intent.getIntArrayExtra("bookShelfIds");
			//スマート本棚IDリストを得る
			int[] smartShelfIds	= intent.getIntArrayExtra("smartBookShelfIds");

			//本棚の指定がない
			if(
				bookShelfIds == null &&
				smartShelfIds == null
			){
				//リロードする
				SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.ReloadRequest());
				//終了する
				return;
			}

			//本棚IDリストを文字列に変換する
			String log = Arrays.toString(bookShelfIds);
			// Only the normal bookshelf IDs are logged; a null list prints as null.
			HyBookLogger.logDebug(
				LibraryActivity.class,
				"library:" +
				"bookshelf updated " +
				log
			);

			//本棚が追加されたとき
			if(
				addShelf > 0
			){
				//フラグを設定する
				LibraryActivity.accessSetDrawerOpen(
					activity,
					true
				);
			}

			//本棚データを得る
			LibraryActivity.accessBookShelfManager(activity).loadBookShelves(
				new SecretLockListener(this, bookShelfIds)
			);
		}

		//ステータスで分岐する
		switch(status){
			case 1:
				//リフレッシュを通知する
				SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.RefreshRequest());
				break;
			// A completed sync reloads only when result is positive. The snackbar appears, and the
			// requested flag is cleared, only if a reload was requested.
			case 2:	//同期完了
				//結果あり
				if(result > 0){
					//リロードする
					SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.ReloadRequest());
					//フラグが立っているか
					if(LibraryActivity.accessReloadRequested(activity)){
						//通知する
						Snackbar.make(
							activity.findViewById(android.R.id.content),
							StringResourceIds.library_task_synchronization_is_complete,
							Snackbar.LENGTH_SHORT
						).show();
						//フラグを落とす
						LibraryActivity.accessSetReloadRequested(activity, false);
					}
				}
				break;
			// Both download-error statuses show their toast only when a reload was requested, then
			// reload either way.
			case 4:	//書籍ダウンロードエラー
				//フラグが立っているか
				if(LibraryActivity.accessReloadRequested(activity)){
					//通知する
					Toast.makeText(
						activity,
						StringResourceIds.library_error_sync_dl_content,
						Toast.LENGTH_SHORT
					).show();
					//フラグを落とす
					LibraryActivity.accessSetReloadRequested(activity, false);
				}
				//リロードする
				SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.ReloadRequest());
				break;
			case 5:	//サムネイルダウンロードエラー
				//フラグが立っているか
				if(LibraryActivity.accessReloadRequested(activity)){
					//通知する
					Toast.makeText(
						activity,
						StringResourceIds.library_error_sync_dl_thumbnail,
						Toast.LENGTH_SHORT
					).show();
					//フラグを落とす
					LibraryActivity.accessSetReloadRequested(activity, false);
				}
				//リロードする
				SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.ReloadRequest());
				break;
			// Unused wallpapers are deleted before the shelves are reloaded; the listener then
			// handles the shelf given by the type and bookshelfId extras.
			case 7:	//背景の更新
				Log.d(
					"Library",
					"BGUpdated bookshelfId:" + id + " type:" + type + " url:" + url
				);
				LibraryActivity.accessDeleteUnusedWallpapers(activity);
				//本棚データを得る
				LibraryActivity.accessBookShelfManager(activity).loadBookShelves(
					new BackgroundUpdateListener(
						this,
						type,
						id
					)
				);
				break;
			// Any other status changes nothing here but still reaches the final post.
			default:
				//スルーする
				break;
		}

		//同期イベントを通知する
		SharedExecutorHolder.getSharedExecutor().post(
			new TaskDialog.TaskStatusHolder(
				LibraryActivity.accessSyncTaskInfo(activity)
			)
		);
	}
}
