/*
 * Runs once the bookshelf list has been reloaded after a background-update sync event, and acts on
 * the one shelf it was built for. It looks that shelf up by ID through the activity's bookshelf
 * manager, then branches on the shelf's background type. Server backgrounds are queued for
 * download at once, Dropbox backgrounds only when external storage is ready, and wallpaper or any
 * other type just posts a BookShelfChangedEvent on the shared executor. Nothing happens when the
 * lookup returns null, and the task and event arguments are not read.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.dropbox.BackgroundTaskQueue;
import jp.co.sydatra.base.ebook.dropbox.WallpaperDownloader;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * バックグランドアップデートの受信後の処理<br>
 *
 * 背景画像をダウンロードするか
 * 本棚の変更を通知する
 *
 */
public class BackgroundUpdateListener
	implements	ResultListener<Object>{

	/**
	 * 本棚のタイプ
	 */
	public final int bookshelfType;

	/**
	 * 本棚ID
	 */
	public final int bookshelfId;

	/**
	 * 同期レシーバー
	 */
	public final LibrarySyncReceiver activity;

	/**
	 * コンストラクタ<br>
	 * 同期レシーバーをセットする<br>
	 *
	 * @param obj
	 * （LibrarySyncReceiver）同期レシーバー
	 * @param type
	 * （integer）本棚のタイプ
	 * @param id
	 * （integer）本棚ID
	 */
	public BackgroundUpdateListener(
		LibrarySyncReceiver	obj,
		int					type,
		int					id
	){
		// The receiver is kept so onResult can reach its activity and, through it, the bookshelf
		// manager.
		activity			= obj;
		// A type of 1 selects a smart bookshelf when the shelf is looked up; any other value looks
		// up a normal one.
		bookshelfType		= type;
		bookshelfId			= id;
	}

	/*
	 * (非 Javadoc)
	 * @see
	 * jp.co.sydatra.base.ebook.task.ResultListener
	 * #onResult(java.lang.Object, java.util.EventObject)
	 */
	@Override
	public void onResult(Object task, EventObject event){
		//スマート本棚か
		boolean smart = (bookshelfType == 1);
		//本棚モデル
		BookShelfModel model = LibraryActivity.accessBookShelfManager(
			activity.activity
		).getBookShelfById(
			bookshelfId,
			smart
		);
		//存在するか
		if(model != null){
			//サーバーから
			if(
				model.getBookShelf().getBackgroundType() ==
				BookshelfBackground.BOOKSHELF_BACKGROUND_SERVER.getValue()
			){
				//ダウンロードする
				BackgroundTaskQueue.enqueue(
					new WallpaperDownloader(
						model.getBookShelfId(),
						model.isSmart(),
						model.getSyncId(),
						model.getBookShelf().getBackgroundData(),
						true
					)
				);
			}else if(
				//ドロップボックスから
				model.getBookShelf().getBackgroundType() ==
				BookshelfBackground.BOOKSHELF_BACKGROUND_DROPBOX.getValue()
			){
				//外部ストレージにアクセス可能か
				if(
					EbookApplication.getInstance().isStorageReady()
				){
					//ダウンロードする
					BackgroundTaskQueue.enqueue(
						new WallpaperDownloader(
							model.getBookShelfId(),
							model.isSmart(),
							model.getSyncId(),
							model.getBookShelf().getBackgroundData(),
							true
						)
					);
				}
			}else if(
				//壁紙
				model.getBookShelf().getBackgroundType() ==
				BookshelfBackground.BOOKSHELF_BACKGROUND_WALLPAPER.getValue()
			){
				//ブロードキャストする
				SharedExecutorHolder.getSharedExecutor().post(new BookShelfModel.BookShelfChangedEvent());
			}else{
				//ブロードキャストする
				SharedExecutorHolder.getSharedExecutor().post(new BookShelfModel.BookShelfChangedEvent());
			}
		}
	}
}
