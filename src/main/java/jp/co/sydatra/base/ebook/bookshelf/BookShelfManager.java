/*
 * Keeps three in-memory lists of shelf models (normal, locked and smart). Each list is refilled by
 * an asynchronous native load whose callback is built around this manager and reaches the lists
 * through the static accessors. Move, create and delete call the native library with a null
 * callback and use its return value. On success they start a reload of the affected list with no
 * caller callback. Lookups such as getBookShelfById and getDefaultBookShelf only see what the
 * lists currently hold, so they return null before any load has filled them.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.hybookdb.database.DBConfig;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.ResourceUtils;

/**
 * 書架の一覧を読み込んで管理するコントローラクラス。
 *
 * 非スマート書架（ロックされたものを除いた通常書架）、
 * ロック書架、スマート書架をそれぞれ個別に管理する。
 */
public class BookShelfManager {

    /**
     * One method per list kept by the manager, each receiving that list's new contents.
     */
    public interface BookShelfListener {
        void onNormalShelvesChanged(List<BookShelfModel> newList);
        void onLockedShelvesChanged(List<BookShelfModel> newList);
        void onSmartShelvesChanged(List<BookShelfModel> newList);
    }


    //
    // インスタンス変数
    //
    private final ArrayList<BookShelfModel> bookShelves = new ArrayList<BookShelfModel>();
    /**
     * Shelves with the lock flag set, held apart from bookShelves. moveBookShelf and
     * deleteBookShelf choose between the two lists by isLockFlag().
     */
    private final ArrayList<BookShelfModel> lockedBookShelves = new ArrayList<BookShelfModel>();
    /**
     * Smart shelves. Only getSmartBookShelfById, and getBookShelfById with includeSmart true,
     * search here, and getAllBookShelves leaves them out.
     */
    private final ArrayList<BookShelfModel> smartBookShelves = new ArrayList<BookShelfModel>();

    /**
     * Static, so every manager instance shares the one library object read from
     * NativeMethod4Library.instance.
     */
    private static NativeMethod4Library nativeMethods = NativeMethod4Library.instance;
    /**
     * Listener list that the callbacks can reach through getListeners. addListener keeps it free
     * of equal duplicates.
     */
    private List<BookShelfListener> listeners = new ArrayList<BookShelfListener>();


//--- Constructor ---
    public BookShelfManager() {
        // Registers a BookShelfObserver bound to this manager with the application state as part
        // of construction.
        EbookApplication.getAppState().addListener(new BookShelfObserver(this));
    }


//--- Accessor ---
    // コールバックから内部リストを参照するためのアクセサ
    public static ArrayList<BookShelfModel> getBookShelves(BookShelfManager manager) {
        // Returns the live list itself, not a copy or view, so a caller that mutates it changes
        // the manager's state directly. The public getters wrap the same lists read-only.
        return manager.bookShelves;
    }

    public static ArrayList<BookShelfModel> getLockedBookShelves(BookShelfManager manager) {
        return manager.lockedBookShelves;
    }

    public static ArrayList<BookShelfModel> getSmartBookShelves(BookShelfManager manager) {
        return manager.smartBookShelves;
    }

    /**
     * Also the live list, so additions made through it bypass the duplicate check in addListener.
     */
    public static List<BookShelfListener> getListeners(BookShelfManager manager) {
        return manager.listeners;
    }


//--- Public Method ----
    /**
     * 書架変更のリスナーを追加する。
     *
     * @param listener リスナー
     */
    public void addListener(BookShelfListener listener) {
        // contains uses equals, so adding the same listener twice keeps a single entry.
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 書架変更のリスナーを削除する。
     *
     * @param listener リスナー
     */
    public void removeListener(BookShelfListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }


    public List<BookShelfModel> getLockedShelves() {
        // An unmodifiable view, not a snapshot: later loads and clearAll show through it.
        return Collections.unmodifiableList(lockedBookShelves);
    }

    public List<BookShelfModel> getSmartShelves() {
        return Collections.unmodifiableList(smartBookShelves);
    }


    /**
     * The manager keeps no handle on the asynchronous loads it starts (their callbacks fill the
     * lists when they run), so there is nothing it can cancel.
     */
    public void cancelPendingTasks() {
    }

    /**
     * 非同期で、通常の書架情報をDBから読み込む。
     */
    public void loadBookShelves(ResultListener<Object> callback) {
        // Returns the value of the native call unused. The callback holds both this manager and
        // the caller's callback, which may be null, as in the reloads started by move, create and
        // delete.
        nativeMethods.getBookShelfArray(new BookShelfArrayCallback(this, callback));
    }

    /**
     * 非同期で、読み込み済みの通常書架を再読込する。
     * @param callback コールバック
     */
    public void reloadBookShelves(ResultListener<Object> callback) {
        // Wraps the caller's callback in a ShelfReloadCallback and sends that through
        // loadBookShelves, so the native query is the same one a first load uses.
        loadBookShelves(new ShelfReloadCallback(this, callback));
    }

    /**
     * 非同期で、ロック書架をDBから読み込む。
     */
    public void loadLockedBookShelves(ResultListener<Object> callback) {
        nativeMethods.getBookShelfArrayLocked(new LockedShelfArrayCallback(this, callback));
    }

    /**
     * 非同期で、スマート書庫をDBから読み込む。
     */
    public void loadSmartBookShelves(ResultListener<Object> callback) {
        nativeMethods.getSmartBookShelfArray(new SmartShelfArrayCallback(this, callback));
    }


    /**
     * DB上から取得した書架の並びの順に、非スマート書架の書架のリストを取得する。
     * ロック書架は、ライブラリがロックされておらず、パスワードが設定されている場合のみ含める。
     *
     * @return 書架のリスト
     */
    public List<BookShelfModel> listAllBookShelves() {
        // Passing null as the callback and casting the return value means this method relies on
        // the native call returning the array directly.
        BookShelf[] array = (BookShelf[]) nativeMethods.getBookShelfArray(null);
        // The locked shelves are fetched on every call, even when the check below leaves them out
        // of the result.
        BookShelf[] lockedArray = (BookShelf[]) nativeMethods.getBookShelfArrayLocked(null);

        // New models are built from the fresh native data, so the result does not depend on
        // bookShelves or on any earlier load.
        List<BookShelfModel> list = new ArrayList<BookShelfModel>();
        for(BookShelf model : array) {
            list.add(new BookShelfModel(model));
        }
        // Example: in an unlocked library with a password set, 3 normal and 2 locked shelves give
        // 5 entries, locked ones last. A locked library, or one without a password, gives 3.
        if(!LibrarySecretUtils.isLibraryLocked() && LibrarySecretUtils.hasSecretPassword()) {
            for (BookShelf model : lockedArray) {
                list.add(new BookShelfModel(model));
            }
        }
        return list;
    }

    /**
     * 内部で読み込まれていた通常書架の並びのリストを取得する。
     *
     * @return 通常書架の並びのリスト
     * @see #loadBookShelves(jp.co.sydatra.base.ebook.task.ResultListener)
     */
    public List<BookShelfModel> getBookShelfList() {
        // Read-only view like getLockedShelves. It is empty until something has filled
        // bookShelves.
        return Collections.unmodifiableList(bookShelves);
    }

    /**
     * デフォルト書架を登録する。
     *
     * @return 登録成功なら true、失敗なら false
     */
    public boolean registerDefaultBookShelf() {
        // Passes a null callback and does no reload afterwards, so bookShelves lacks the new
        // default shelf until the next load.
        return nativeMethods.registDefaultBookShelf(true, null);
    }

    /**
     * デフォルト書架を取得する。
     *
     * @return デフォルト書架
     * @see #getBookShelfList()
     */
    public BookShelfModel getDefaultBookShelf() {
        // Returns the first flagged shelf in loaded order. It returns null if none is flagged or
        // the list is empty, and it does not search locked or smart shelves.
        for (BookShelfModel shelf : bookShelves) {
            if (shelf.getBookShelf().isDefaultFlag()) {
                return shelf;
            }
        }
        return null;
    }

    /**
     * 現在読み込んでいる書架をすべて開放する。
     */
    public void clearAll() {
        // Each shelf's sections are released before its list is emptied. No listener is called for
        // the cleared lists.
        for(BookShelfModel shelf : bookShelves) {
            shelf.clearSections();
        }
        bookShelves.clear();

        for(BookShelfModel shelf : lockedBookShelves) {
            shelf.clearSections();
        }
        lockedBookShelves.clear();

        for(BookShelfModel shelf : smartBookShelves) {
            shelf.clearSections();
        }
        smartBookShelves.clear();
    }

    /**
     * 読み込み済みのすべての書架のリストを取得する。
     * ロックされた書架も、読み込み済みであれば含める。
     * スマート書架は含めない。
     *
     * @return リスト
     */
    public List<BookShelfModel> getAllBookShelves() {
        // A fresh list, so changing it leaves the manager untouched. Normal shelves come first,
        // then locked ones.
        List<BookShelfModel> list = new ArrayList<BookShelfModel>();
        list.addAll(bookShelves);
        list.addAll(lockedBookShelves);
        return list;
    }

    /**
     * 内部に読み込まれていたスマート書架のリストから、指定したIDの書架を取得する。
     *
     * @param bookShelfId スマート書架ID
     * @return ID一致する書架。一致する書架が存在しない場合はnull
     */
    public BookShelfModel getSmartBookShelfById(int bookShelfId) {
        // Linear scan that returns the first match, or null if the list is empty or holds no such
        // ID.
        for (BookShelfModel shelf : smartBookShelves) {
            if (shelf.getBookShelfId() == bookShelfId) {
                return shelf;
            }
        }

        return null;
    }

    /**
     * ID指定の書架を、読み込み済みのデータをもとに取得する。
     * includeSmartがtrueならスマート書架から、falseならロック書架、通常書架の順に検索する。
     * 見つからなければnullを返す。
     *
     * @param bookShelfId 書架ID
     * @param includeSmart スマート書架から検索する時true
     * @return 該当の書架が一つでもあればそれを、なければnullを返す。
     */
    public BookShelfModel getBookShelfById(int bookShelfId, boolean includeSmart) {
        if(includeSmart) {
            return getSmartBookShelfById(bookShelfId);
        } else {
            // Locked shelves are checked before normal ones, so if both lists held the same ID the
            // locked model would be returned.
            BookShelfModel shelf = getLockedBookShelfById(bookShelfId);
            if(shelf != null) {
                return shelf;
            }
            return getNormalBookShelfById(bookShelfId);
        }
    }

    public BookShelfModel getLockedBookShelfById(int bookShelfId) {
        for (BookShelfModel shelf : lockedBookShelves) {
            if (shelf.getBookShelfId() == bookShelfId) {
                return shelf;
            }
        }
        return null;
    }

    public BookShelfModel getNormalBookShelfById(int bookShelfId) {
        for (BookShelfModel shelf : bookShelves) {
            if (shelf.getBookShelfId() == bookShelfId) {
                return shelf;
            }
        }
        return null;
    }

    /**
     * 書架の並び順を変更する。
     *
     * @param shelf 書架
     * @param newPos 変更後の並び順。ただし0-basedのlist上のindexとする
     * @return 成功時true
     */
    public boolean moveBookShelf(BookShelfModel shelf, int newPos) {
        if(shelf == null) {
            return false;
        }
        if(shelf.isSmart()) {
            // The bounds test short-circuits, so an out-of-range position never reaches the native
            // call, and newPos may equal the list size. The stored position is 1-based: with 4
            // smart shelves, newPos 0 sends 1 and newPos 4 sends 5.
            if (newPos >= 0 && newPos <= smartBookShelves.size() &&
                    nativeMethods.updateSmartBookShelfPosition(shelf.getBookShelfId(), newPos + 1, null)) {

                // The reload has no callback, and this method returns true without waiting for the
                // list to show the new order.
                loadSmartBookShelves(null);
                return true;
            }
        }
        else {
            // Non-smart shelves split by the lock flag only to pick which list bounds newPos and
            // which is reloaded. Both kinds use updateBookShelfPosition.
            if(shelf.getBookShelf().isLockFlag()) {
                if (newPos >= 0 && newPos <= lockedBookShelves.size() &&
                        nativeMethods.updateBookShelfPosition(shelf.getBookShelfId(), newPos + 1, null)) {

                    loadLockedBookShelves(null);
                    return true;
                }
            } else {
                if(newPos >= 0 && newPos <= bookShelves.size() &&
                        nativeMethods.updateBookShelfPosition(shelf.getBookShelfId(), newPos + 1, null)) {

                    loadBookShelves(null);
                    return true;
                }
            }
        }

        // Reached for a null shelf, an out-of-range position or a failed native update. Unlike
        // create and delete, this path shows no error toast.
        return false;
    }

    /**
     * 書架を新規作成する。成功時は内部の書架リストを再読込する。
     *
     * @param name 名称
     * @param type 書架の種別
     * @return 成功時true
     */
    public boolean createBookShelf(String name, int type) {
        // A negative result means failure; zero and above count as success.
        int result = nativeMethods.registBookShelf(type, name,null);
        if(result >= 0) {
            // Both the normal and locked lists are reloaded, since type is not inspected here to
            // tell which one gains the shelf.
            loadBookShelves(null);
            loadLockedBookShelves(null);
            return true;
        }

        // Shows the library's current error code as a toast after the failed registration.
        ResourceUtils.showErrorToast(nativeMethods.ErrCode());
        return false;
    }

    /**
     * ユーザが指定したスマート書架用のの条件を元に、スマート書架を新規作成する。
     * 新規作成時はデフォルトの表示設定でスマート書架を作成する。
     *
     * @param cond スマート書架の検索条件
     * @param name スマート書架名称
     * @param callback 作成後のコールバック
     */
    public void createSmartBookShelf(SmartSearchCondition cond, String name, ResultListener<Integer> callback) {
        // The background starts from the DBConfig smart-shelf defaults, with path and URL set to
        // empty strings rather than left unset.
        BookShelfBackgroundData backgroundData = new BookShelfBackgroundData();
        backgroundData.setBackgroundType(DBConfig.SmartBookShelfCreateBackground.getBackgroundType());
        backgroundData.setBackgroundName(DBConfig.SmartBookShelfCreateBackground.getBackgroundName());
        backgroundData.setBackgroundPath("");
        backgroundData.setBackgroundUrl("");
        backgroundData.setBackgroundColor(DBConfig.SmartBookShelfCreateBackground.getBackgroundColor());
        backgroundData.setLineColor(DBConfig.SmartBookShelfCreateBackground.getLineColor());
        backgroundData.setLabelFontColor(DBConfig.SmartBookShelfCreateBackground.getLabelFontColor());

        // Completion goes to a SmartShelfRegisterCallback built with this manager and the caller's
        // callback. This method itself does not reload smartBookShelves.
        nativeMethods.registSmartBookShelfBase(cond, name, backgroundData, true, new SmartShelfRegisterCallback(this, callback));
    }

    /**
     * スマート書架の情報を変更する。完了時にコールバックが発行される。
     *
     * @param bookShelfId 変更対象のスマート書架ID
     * @param cond 新規の検索条件
     * @param name 新規の名称
     * @param callback コールバック発行
     */
    public void updateSmartBookShelf(int bookShelfId, SmartSearchCondition cond, String name,
                               ResultListener<Boolean> callback) {

        // The native call gets a callback wrapping this manager and the caller's callback, and
        // this method returns nothing itself.
        nativeMethods.updateSmartBookShelf(bookShelfId, cond, name, new SmartShelfUpdateCallback(this, callback));
    }

    /**
     * 引数の書架の設定に従って、書架を削除する。
     * 移動先の書架が指定されていれば、削除書架の書籍を全て移動してから削除する。
     * 移動先がnullか削除対象と同一の場合は、書籍を移動せずに削除する。
     *
     * スマート書架についてはmoveTargetは無視される。
     *
     * @param del 削除対象の書架
     * @param moveTargetShelf 書籍移動先の書架。スマート書架の削除の場合は使用されない。
     * @return 成功時true、失敗時false
     */
    public boolean deleteBookShelf(BookShelfModel del, BookShelfModel moveTargetShelf) {
        // del must not be null, since it is dereferenced here before any check.
        if(del.isSmart()) {
            if (nativeMethods.deleteSmartBookShelf(del.getBookShelfId(), null)) {
                // The model leaves the local list and has its sections cleared at once, so lookups
                // stop finding it before the reload refills the list.
                smartBookShelves.remove(del);
                del.clearSections();
                loadSmartBookShelves(null);
                return true;
            }

            ResourceUtils.showErrorToast(nativeMethods.ErrCode());
        }
        else {
            if(del.getBookShelf().isLockFlag()) {
                // A move target counts only when it is non-null and has a different ID. A target
                // sharing del's ID falls through to the plain delete.
                if (moveTargetShelf != null && moveTargetShelf.getBookShelfId() != del.getBookShelfId()) {
                    if (nativeMethods.deleteAndMoveBookshelf(del.getBookShelfId(),
                            moveTargetShelf.getBookShelfId(), null)) {

                        lockedBookShelves.remove(del);
                        del.clearSections();
                        loadLockedBookShelves(null);
                        return true;
                    }
                    // After the toast, control reaches the final return false with the local list
                    // unchanged.
                    ResourceUtils.showErrorToast(nativeMethods.ErrCode());
                }
                else {
                    if (nativeMethods.deleteBookShelf(del.getBookShelfId(), null)) {
                        lockedBookShelves.remove(del);
                        del.clearSections();
                        loadLockedBookShelves(null);
                        return true;
                    }

                    ResourceUtils.showErrorToast(nativeMethods.ErrCode());
                }
            }
            else {
                // The same move-or-plain-delete choice as for locked shelves, applied to the
                // normal list and reload.
                if (moveTargetShelf != null && moveTargetShelf.getBookShelfId() != del.getBookShelfId()) {
                    if (nativeMethods.deleteAndMoveBookshelf(del.getBookShelfId(),
                            moveTargetShelf.getBookShelfId(), null)) {

                        bookShelves.remove(del);
                        del.clearSections();
                        loadBookShelves(null);
                        return true;
                    }

                    ResourceUtils.showErrorToast(nativeMethods.ErrCode());
                }
                else {
                    if (nativeMethods.deleteBookShelf(del.getBookShelfId(), null)) {
                        bookShelves.remove(del);
                        del.clearSections();
                        loadBookShelves(null);
                        return true;
                    }

                    ResourceUtils.showErrorToast(nativeMethods.ErrCode());
                }
            }
        }

        return false;
    }




}
