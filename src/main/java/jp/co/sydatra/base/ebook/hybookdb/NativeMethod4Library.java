/*
 * Connects Java callers to a native library database of books, bookshelves, shelves, smart
 * bookshelves and secret-password state. Most operations appear twice: as a native method, and as
 * a public wrapper of the same name with an extra ResultListener. With a null listener, the
 * wrapper calls the native itself while holding NativeMethodBase.lock. With a listener, it builds
 * a task on the DB executor, starts it with execute2 and returns a fixed value at once. Many
 * wrappers reset the application's content manager before calling the native. Several list reads
 * first reinitialise the native layer if it reports itself closed. Static invoke helpers let other
 * classes reach the natives through a NativeMethod4Library reference.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.task.BookshelfDisplay;
import jp.co.sydatra.base.ebook.task.LibraryArrayBooleanTask;
import jp.co.sydatra.base.ebook.task.LibraryArrayFlagBoolTask;
import jp.co.sydatra.base.ebook.task.LibraryBackgroundTask;
import jp.co.sydatra.base.ebook.task.LibraryBookShelfTask;
import jp.co.sydatra.base.ebook.task.LibraryBoolTask;
import jp.co.sydatra.base.ebook.task.LibraryBooleanFlagTask;
import jp.co.sydatra.base.ebook.task.LibraryBooleanPairTask;
import jp.co.sydatra.base.ebook.task.LibraryBooleanTask;
import jp.co.sydatra.base.ebook.task.LibrarySecretPasswordExistsTask;
import jp.co.sydatra.base.ebook.task.LibraryUpdateAllSmartBookShelvesTask;
import jp.co.sydatra.base.ebook.task.LibraryBooleanTextTask;
import jp.co.sydatra.base.ebook.task.LibraryDeleteBookShelfTask;
import jp.co.sydatra.base.ebook.task.LibraryCountTask;
import jp.co.sydatra.base.ebook.task.LibraryDefaultBookShelfIdTask;
import jp.co.sydatra.base.ebook.task.LibraryDataObjectTask;
import jp.co.sydatra.base.ebook.task.LibraryBookShelfArrayTask;
import jp.co.sydatra.base.ebook.task.LibraryFlagObjectTask;
import jp.co.sydatra.base.ebook.task.LibraryFlagStringTask;
import jp.co.sydatra.base.ebook.task.LibraryFlagTask;
import jp.co.sydatra.base.ebook.task.LibraryDeleteBookTask;
import jp.co.sydatra.base.ebook.task.LibraryFourIndexTask;
import jp.co.sydatra.base.ebook.task.LibraryFourIntFlagTask;
import jp.co.sydatra.base.ebook.task.LibraryFourIntTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexArrayTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexBooleanTask;
import jp.co.sydatra.base.ebook.task.LibraryPurchaseDeviceTypeTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexFetchTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexFlagTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexIntTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexLoadTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexObjectTask;
import jp.co.sydatra.base.ebook.task.LibraryBookShelfFetchTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexQueryTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexResultTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexTask;
import jp.co.sydatra.base.ebook.task.LibraryIndexValueTask;
import jp.co.sydatra.base.ebook.task.LibraryInfoObjectTask;
import jp.co.sydatra.base.ebook.task.LibraryIntArrayBoolTask;
import jp.co.sydatra.base.ebook.task.LibraryIntArrayTask;
import jp.co.sydatra.base.ebook.task.LibraryBookPositionTask;
import jp.co.sydatra.base.ebook.task.LibraryIntBoolTask;
import jp.co.sydatra.base.ebook.task.LibraryIntFlagTask;
import jp.co.sydatra.base.ebook.task.LibraryIntIndexTextTask;
import jp.co.sydatra.base.ebook.task.LibraryIntIntBooleanTask;
import jp.co.sydatra.base.ebook.task.LibraryIntLongLongBooleanTask;
import jp.co.sydatra.base.ebook.task.LibrarySearchConditionJsonTask;
import jp.co.sydatra.base.ebook.task.LibraryIntNameTask;
import jp.co.sydatra.base.ebook.task.LibraryIntObjectTask;
import jp.co.sydatra.base.ebook.task.LibrarySeriesShelfTask;
import jp.co.sydatra.base.ebook.task.LibraryIntPairBoolTask;
import jp.co.sydatra.base.ebook.task.LibraryIntStringFlagTask;
import jp.co.sydatra.base.ebook.task.LibraryIntStringTask;
import jp.co.sydatra.base.ebook.task.LibraryIntTask;
import jp.co.sydatra.base.ebook.task.LibraryShelfIndexTask;
import jp.co.sydatra.base.ebook.task.LibraryIntTextTask;
import jp.co.sydatra.base.ebook.task.LibraryIntegerTask;
import jp.co.sydatra.base.ebook.task.LibraryItemBooleanTask;
import jp.co.sydatra.base.ebook.task.LibraryHasSameFileTask;
import jp.co.sydatra.base.ebook.task.LibraryKeyIntegerTask;
import jp.co.sydatra.base.ebook.task.LibraryKeyTask;
import jp.co.sydatra.base.ebook.task.LibraryLongBooleanTask;
import jp.co.sydatra.base.ebook.task.LibraryLongTask;
import jp.co.sydatra.base.ebook.task.LibraryLookupTask;
import jp.co.sydatra.base.ebook.task.LibraryMultiIndexTask;
import jp.co.sydatra.base.ebook.task.LibraryBmsBookshelfArrayTask;
import jp.co.sydatra.base.ebook.task.LibraryNameBooleanTask;
import jp.co.sydatra.base.ebook.task.LibraryNameIndexTask;
import jp.co.sydatra.base.ebook.task.LibraryNameTask;
import jp.co.sydatra.base.ebook.task.LibraryObjectTask;
import jp.co.sydatra.base.ebook.task.LibraryErrorThumbnailBooksTask;
import jp.co.sydatra.base.ebook.task.LibrarySecretBookShelfArrayTask;
import jp.co.sydatra.base.ebook.task.LibraryBookShelfArrayForcedTask;
import jp.co.sydatra.base.ebook.task.LibraryGenreArrayTask;
import jp.co.sydatra.base.ebook.task.LibrarySmartShelfArrayTask;
import jp.co.sydatra.base.ebook.task.LibraryDeleteShelfTask;
import jp.co.sydatra.base.ebook.task.LibraryPairTask;
import jp.co.sydatra.base.ebook.task.LibraryBmsShelfArrayTask;
import jp.co.sydatra.base.ebook.task.LibraryUpdateSmartBookShelfSpecifyTask;
import jp.co.sydatra.base.ebook.task.LibraryQuadIntTask;
import jp.co.sydatra.base.ebook.task.LibraryQueryObjectTask;
import jp.co.sydatra.base.ebook.task.LibraryDeleteBookShelfSortTask;
import jp.co.sydatra.base.ebook.task.LibraryNotBuyingBooksTask;
import jp.co.sydatra.base.ebook.task.LibrarySortBookPositionTask;
import jp.co.sydatra.base.ebook.task.LibrarySortBookArrayTask;
import jp.co.sydatra.base.ebook.task.LibraryUpdateBookShelfSortLastReadingDataTask;
import jp.co.sydatra.base.ebook.task.LibraryDeleteAndMoveBookshelfTask;
import jp.co.sydatra.base.ebook.task.LibrarySmartBookPositionTask;
import jp.co.sydatra.base.ebook.task.LibraryResultTask;
import jp.co.sydatra.base.ebook.task.LibraryRegistSmartBookShelfTask;
import jp.co.sydatra.base.ebook.task.LibrarySearchConditionObjectTask;
import jp.co.sydatra.base.ebook.task.LibrarySearchCountTask;
import jp.co.sydatra.base.ebook.task.LibraryRegistSmartBookShelfWithBackgroundTask;
import jp.co.sydatra.base.ebook.task.LibraryRegistSmartBookShelfBaseTask;
import jp.co.sydatra.base.ebook.task.LibrarySextIntTask;
import jp.co.sydatra.base.ebook.task.LibraryUpdateSmartBookShelfTask;
import jp.co.sydatra.base.ebook.task.LibraryUpdateBookShelfSortAllTask;
import jp.co.sydatra.base.ebook.task.LibraryResetSecretPasswordAndFlagsTask;
import jp.co.sydatra.base.ebook.task.LibraryStringBooleanTask;
import jp.co.sydatra.base.ebook.task.LibraryStringIntTask;
import jp.co.sydatra.base.ebook.task.LibraryStringLoadTask;
import jp.co.sydatra.base.ebook.task.LibraryStringQueryTask;
import jp.co.sydatra.base.ebook.task.LibraryStringTask;
import jp.co.sydatra.base.ebook.task.LibraryCheckSecretPasswordTask;
import jp.co.sydatra.base.ebook.task.LibraryUpdateSmartBookShelfDisplayTypeTask;
import jp.co.sydatra.base.ebook.task.LibraryUpdateBookShelfDisplayTypeTask;
import jp.co.sydatra.base.ebook.task.LibraryThreeIntStringTask;
import jp.co.sydatra.base.ebook.task.LibraryTripleIntTask;
import jp.co.sydatra.base.ebook.task.LibraryUpdateBookShelfSortTask;
import jp.co.sydatra.base.ebook.task.LibraryRegistBookShelfSortTask;
import jp.co.sydatra.base.ebook.task.NativeBooleanTask;
import jp.co.sydatra.base.ebook.task.NativeObjectTask;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.task.SortOrder;
import jp.co.sydatra.base.ebook.util.SequentialTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

// Each wrapper runs the native call synchronously under the native lock when no listener is given;
// otherwise it queues the call on the DB executor and returns a placeholder value.
@Keep
@KeepPublicClassMembers
public class NativeMethod4Library {
    /**
     * Shared instance created when the class loads. The default public constructor is left in
     * place, so other instances can still be made. Every wrapper hands this object, not the static
     * field, to its task as the first constructor argument.
     */
    public static final NativeMethod4Library instance = new NativeMethod4Library();

    /**
     * Not final, like runAtTestMethod; the other natives here are final. No wrapper or invoke
     * helper in this class calls it.
     */
    public native int ErrCode();

    /**
     * Receives the shelf id array exactly as the wrapper got it; nothing in this class copies or
     * checks the array first.
     */
    public final native boolean checkDeletedShelf(int[] bsIds);

    public final native boolean checkMovedShelf(int[] bsIds, int sBsId);

    /**
     * The password string is passed through unchanged from either the wrapper or
     * invokeCheckSecretPassword.
     */
    public final native boolean checkSecretPassword(String password);

    /**
     * Takes three int ids plus a name. Its wrapper calls it without resetting the content manager,
     * unlike the delete and regist wrappers.
     */
    public final native boolean createSeriesShelf(int bsId, int sbsId, int seriesId, String seriesName);

    public final native String createSeriesShelfName(int seriesId);

    public final native boolean deleteAndMoveBookshelf(int oldSBsId, int newSBsId);

    public final native boolean deleteBook(int bookId, boolean movedFlg);

    public final native boolean deleteBookShelf(int bsId);

    public final native boolean deleteBookShelfSort(int bsId);

    public final native boolean deleteShelf(int sBsId);

    public final native boolean deleteSmartBookShelf(int sbsId);

    /**
     * Returns an int rather than a boolean. Its wrapper's asynchronous placeholder is 0, which
     * matches a possible real return value.
     */
    public final native int existLimitedContent();

    public final native Object getAuthorArray();

    public final native Object getBmsBookshelfArray(int bsId);

    public final native Object getBmsShelfArray(int sid, int uid);

    public final native Object getBookArray(int did, int gid, int offset);

    public final native Object getBookArrayOfSeries(int seriesId);

    public final native int getBookCountFromGenreCode(String genreCode);

    public final native Object getBookInformation(int bsId);

    public final native Object getBookPosition(int viewNo);

    public final native Object getBookShelf(int bsId);

    /**
     * Two wrappers reach this native: getBookShelfArray passes false and getBookShelfArrayLocked
     * passes true.
     */
    public final native Object getBookShelfArray(boolean isSecret);

    /**
     * Takes no flag. It has its own wrapper and task class, separate from the two callers of the
     * boolean form above.
     */
    public final native Object getBookShelfArrayForced();

    public final native int getBookShelfIdFromSyncId(String syncId);

    public final native long getBooksFileSizeAll();

    public final native int getDefaultBookShelfID();

    public final native Object getErrorThumbnailBooks();

    public final native int getFileStatus(int bookId);

    public final native Object getGenreArray();

    public final native Object getListBookDetail(int bookId, boolean secretFlg);

    public final native Object getNoLinkBooks();

    /**
     * Its wrapper returns a boxed Integer -1 as the placeholder on the listener path, not null as
     * most Object-returning wrappers do.
     */
    public final native Object getNotBuyingBooks();

    public final native Object getPreferenceLibraryInformation();

    public final native String getProgramId(int bookId);

    public final native Object getPublisherArray();

    public final native int getPurchaseDeviceType(int bookId);

    public final native Object getRelatedBookOfTitle(int bookId);

    public final native Object getRelatedShelfOfAuthor(int uId);

    public final native Object getRelatedShelfOfSeries(int seriesId);

    public final native Object getReservationBookArrayForBookshelf(int bookId);

    public final native Object getReservationBookArrayForShelf(int bsId);

    /**
     * Converts a condition string into an object on the native side. The wrapper's asynchronous
     * placeholder is null.
     */
    public final native Object getSearchConditionClass(String condition);

    public final native String getSearchConditionJson(int bsId);

    /**
     * The sql string reaches the native side unchanged; no code in this class builds, escapes or
     * inspects it.
     */
    public final native Object getSearchResult(String sql);

    public final native Object getSearchResultBookArray(String sql);

    public final native String getSecretPassword();

    public final native Object getSectionArray(int did, int uid, int order, int direction);

    public final native Object getShelfArray(int sid, int uid, int order, boolean isSecret);

    public final native Object getShelfArrayAll(boolean secretFlg);

    public final native int getShelfIndex(int bookId);

    /**
     * limit and offset are passed through untouched, so any paging over the smart bookshelf is
     * computed by the caller.
     */
    public final native Object getSmartBookArray(int sbsId, int limit, int offset, int orderKind, int orderKey);

    public final native Object getSmartBookPosition(int tenGyoYoukyudo, int fuseyuu, int jagiyou);

    public final native Object getSmartBookShelfArray();

    /**
     * Takes the SmartSearchCondition object itself, so the native side reads its fields directly
     * through JNI.
     */
    public final native int getSmartBookShelfPreviewCount(SmartSearchCondition smartSC);

    public final native Object getSmartBookShelfPreviewData(SmartSearchCondition smartSC, int viewNo);

    public final native Object getSortBookArray(int did, int uid, int order, int direction, int isDesc);

    public final native Object getSortBookPosition(int tenGyoYoukyudo, int fuseyuu, int jagiyou);

    public final native Object getSortSectionArray(int did, int uid, int order, int direction);

    public final native String getSyncId(int bsId);

    public final native int hasBookWithUrl(String downloadUrl);

    public final native boolean hasSameFile(String syncId);

    public final native boolean isBookInSecret(int bookId);

    /**
     * Polled by ensureDatabaseOpen without NativeMethodBase.lock; it has no listener wrapper and
     * no invoke helper.
     */
    public final native boolean isClosed();

    public final native boolean isExistsSecretPassword();

    public final native boolean isReadingLimitOver(int bookId);

    public final native boolean isRedownloadLimitOver(int bookId);

    public final native boolean isRegetThumbnail(int bsId);

    public final native boolean moveShelfbyLongTap(int bsId, int newSBsId, int oldSBsId);

    public final native boolean moveShelfs(int[] bsIds, int pos, int secret);

    /**
     * Returns an int, unlike most regist natives, which return booleans. The wrapper's placeholder
     * on the listener path is -1.
     */
    public final native int registBookShelf(int bsId, String path);

    public final native boolean registBookShelfSort(int bsId);

    public final native boolean registBookShelfSortBase(int bsId, boolean flag);

    public final native boolean registDefaultBookShelf(boolean isSecret);

    public final native boolean registPresetSmartBookShelf();

    public final native boolean registSecretPassword(String password);

    public final native boolean registShelf(int SbsId, int LsId, String path);

    public final native int registShelfBase(int sid, int uid, String path);

    public final native boolean registSmartBookShelf(SmartSearchCondition smartSC, String name);

    public final native int registSmartBookShelfBase(SmartSearchCondition searchCondition, String name, BookShelfBackgroundData data, boolean isLandscape);

    /**
     * The lower-case "with" in this name is matched by invokeRegistSmartBookShelfWithBackground
     * and the wrapper of the same spelling.
     */
    public final native boolean registSmartBookShelfwithBackground(SmartSearchCondition searchCondition, String name, BookShelfBackgroundData bgData, boolean isLandscape);

    public final native boolean resetSecretPasswordAndFlags();

    /**
     * A different method from RunAtTestMethod below: Java names are case-sensitive, and nothing in
     * this class calls this one.
     */
    public native boolean runAtTestMethod();

    /**
     * Receives the int from SortOrder.getValue() when called through the sortShelf wrapper;
     * invokeSortShelf passes whatever int it is given.
     */
    public final native Object sortShelf(int bsId, int sortOrder);

    /**
     * Also receives SortOrder.getValue() from its wrapper. It returns a boolean where sortShelf
     * returns an Object.
     */
    public final native boolean sortShelfs(int[] bsId, int sortOrder);

    public final native boolean updateBookPosition(int[] bookIds, int sbsId, int position, int orderId);

    public final native boolean updateBookShelfBackGround(int bsId, BookShelfBackgroundData data, boolean isLandscape);

    /**
     * displayType is the int from BookshelfDisplay.getValue() on the wrapper path, or a raw int
     * via invokeUpdateBookShelfDisplayType.
     */
    public final native boolean updateBookShelfDisplayType(int bsId, int displayType);

    public final native boolean updateBookShelfLastReadingData(int bsId, int sbsId, int bookId, int pageEnd);

    public final native boolean updateBookShelfName(int bsId, String name);

    public final native boolean updateBookShelfPosition(int bsId, int orderId);

    public final native boolean updateBookShelfSort(int bsId);

    public final native boolean updateBookShelfSortAll();

    public final native boolean updateBookShelfSortFlag(int bsId, int flag);

    public final native boolean updateBookShelfSortLastReadingData(int bsId, int sbsId, int bookId, int pageEnd, int fontSize);

    public final native boolean updateDisplayMode(int bsId, int displayMode);

    public final native boolean updateDownloadUrl(int bsId, String downloadUrl, boolean downloadFlag);

    public final native boolean updateEvaluation(int bsId, int evaluationValue, String evaluatedDate, int evaluationUserId);

    /**
     * The start and end values are Java longs passed straight through; nothing here checks that
     * start is not after end.
     */
    public final native boolean updateReadingLimit(int bsId, long readingLimitStart, long readingLimitEnd);

    public final native boolean updateRedownloadLimit(int bsId, long redownloadLimitStart, long redownloadLimitEnd);

    public final native boolean updateSecretStatus(int bsId, boolean isSecret);

    public final native boolean updateShelfLastReadingData(int sBsId, int page, int fontSize);

    public final native boolean updateShelfName(int bsId, String name);

    /**
     * hasList is the only boolean among the position-update natives; the others take ints only.
     */
    public final native boolean updateShelfPosition(int[] bsIds, int sBsId, int position, boolean hasList);

    public final native boolean updateSmartBookShelf(int sbsId, SmartSearchCondition smartSC, String name);

    public final native boolean updateSmartBookShelfAll();

    public final native boolean updateSmartBookShelfBackGround(int sbsId, BookShelfBackgroundData data, boolean isLandscape);

    /**
     * Like updateBookShelfDisplayType, receives the int from BookshelfDisplay.getValue() when
     * reached through its wrapper.
     */
    public final native boolean updateSmartBookShelfDisplayType(int sbsId, int displayType);

    public final native boolean updateSmartBookShelfLastReadingData(int sbsId, int secretFlag, int bookId, int page, int fontSize);

    public final native boolean updateSmartBookShelfName(int sbsId, String name);

    public final native boolean updateSmartBookShelfPosition(int sBsId, int position);

    public final native boolean updateSmartBookShelfSpecify(int sBsId);

    public final native boolean updateThumbnailSize(int bsId, int isize, int insets, int orientation);

    /**
     * Calls the deleteBook native for book id 1 with movedFlg false. It does so directly, without
     * NativeMethodBase.lock and without resetting the content manager, and discards the result.
     * The return joins an empty string, another empty string and result 0, so it is always the
     * string "0", whatever the native did.
     */
    public String RunAtTestMethod() {
        String str = "";
        int result = 0;

        deleteBook(1, false);

        return str + "" + result;
    }

    /**
     * Inside the lock, the one-argument call resolves by arity to the native, not back to this
     * method, so it does not recurse. Every wrapper below relies on the same overloading. On the
     * listener path the false returned below is only a placeholder and says nothing about deleted
     * shelves.
     */
    public boolean checkDeletedShelf(int[] bsIds, ResultListener<Boolean> listener) {
        if (listener == null) {
            // Locking the static NativeMethodBase.lock serialises this native call with every
            // other synchronous wrapper in this class and with any other code that locks the same
            // object.
            synchronized (NativeMethodBase.lock) {
                return checkDeletedShelf(bsIds);
            }
        }

        // execute2 only queues the task on the DB executor, so the result reaches listener later
        // and the next line returns before the native runs.
        new LibraryIndexArrayTask(this, SequentialTask.ExecutorType.DB, bsIds, listener).execute2();
        return false;
    }

    /**
     * sBsId travels with the array into LibraryIntArrayBoolTask. The asynchronous placeholder is
     * false.
     */
    public boolean checkMovedShelf(int[] bsIds, int sBsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return checkMovedShelf(bsIds, sBsId);
            }
        }

        new LibraryIntArrayBoolTask(this, SequentialTask.ExecutorType.DB, bsIds, sBsId, listener).execute2();
        return false;
    }

    /**
     * Neither path resets the content manager. With a listener the immediate false is a
     * placeholder, not a rejected password, and the real answer comes only through listener.
     */
    public boolean checkSecretPassword(String password, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return checkSecretPassword(password);
            }
        }

        new LibraryCheckSecretPasswordTask(this, SequentialTask.ExecutorType.DB, password, listener).execute2();
        return false;
    }

    /**
     * Passes bsId, sbsId, seriesId and seriesName in that order to both the native and
     * LibraryThreeIntStringTask. It does not call resetDatabaseManager on either path, and its
     * placeholder is false.
     */
    public boolean createSeriesShelf(int bsId, int sbsId, int seriesId, String seriesName, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return createSeriesShelf(bsId, sbsId, seriesId, seriesName);
            }
        }

        new LibraryThreeIntStringTask(this, SequentialTask.ExecutorType.DB, bsId, sbsId, seriesId, seriesName, listener).execute2();
        return false;
    }

    /**
     * The listener path returns an empty string, not null, so the immediate return cannot be told
     * apart from an empty generated name.
     */
    public String createSeriesShelfName(int seriesId, ResultListener<String> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return createSeriesShelfName(seriesId);
            }
        }

        new LibraryIntNameTask(this, SequentialTask.ExecutorType.DB, seriesId, listener).execute2();
        return "";
    }

    /**
     * With a listener this returns true at once, the opposite placeholder to the read wrappers, so
     * a true return here says nothing about whether the move succeeded.
     */
    public boolean deleteAndMoveBookshelf(int oldSBsId, int newSBsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                // Runs first and inside the lock, so no other synchronous wrapper can call a
                // native between this reset and the delete-and-move.
                resetDatabaseManager();
                return deleteAndMoveBookshelf(oldSBsId, newSBsId);
            }
        }

        new LibraryDeleteAndMoveBookshelfTask(this, SequentialTask.ExecutorType.DB, oldSBsId, newSBsId, listener).execute2();
        return true;
    }

    /**
     * movedFlg is passed unchanged to the native or to LibraryDeleteBookTask. The synchronous path
     * resets the content manager first; the listener path returns true as a placeholder.
     */
    public boolean deleteBook(int bookId, boolean movedFlg, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return deleteBook(bookId, movedFlg);
            }
        }

        new LibraryDeleteBookTask(this, SequentialTask.ExecutorType.DB, bookId, movedFlg, listener).execute2();
        return true;
    }

    /**
     * Same shape as deleteBook: the content manager is reset under the lock before the native, and
     * the placeholder is true.
     */
    public boolean deleteBookShelf(int bsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return deleteBookShelf(bsId);
            }
        }

        new LibraryDeleteBookShelfTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return true;
    }

    /**
     * Unlike the other delete wrappers here, its listener-path placeholder is false rather than
     * true. Callers therefore cannot use the immediate return to decide anything.
     */
    public boolean deleteBookShelfSort(int bsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return deleteBookShelfSort(bsId);
            }
        }

        new LibraryDeleteBookShelfSortTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return false;
    }

    /**
     * Resets the content manager under the lock before deleting shelf sBsId. The listener path
     * returns true at once.
     */
    public boolean deleteShelf(int sBsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return deleteShelf(sBsId);
            }
        }

        new LibraryDeleteShelfTask(this, SequentialTask.ExecutorType.DB, sBsId, listener).execute2();
        return true;
    }

    /**
     * Queues a LibraryIntTask that carries only sbsId and listener. The synchronous path resets
     * the content manager before deleting; the placeholder is true.
     */
    public boolean deleteSmartBookShelf(int sbsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return deleteSmartBookShelf(sbsId);
            }
        }

        new LibraryIntTask(this, SequentialTask.ExecutorType.DB, sbsId, listener).execute2();
        return true;
    }

    /**
     * The placeholder 0 is also a possible real native result, so with a listener the count must
     * be read in the callback.
     */
    public int existLimitedContent(ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return existLimitedContent();
            }
        }

        new LibraryIntegerTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return 0;
    }

    /**
     * LibraryQueryObjectTask gets no arguments beyond this instance and listener; the listener
     * path returns null.
     */
    public Object getAuthorArray(ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getAuthorArray();
            }
        }

        new LibraryQueryObjectTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return null;
    }

    /**
     * Read-only, so there is no content-manager reset on either path. The listener path returns
     * null.
     */
    public Object getBmsBookshelfArray(int bsId, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBmsBookshelfArray(bsId);
            }
        }

        new LibraryBmsBookshelfArrayTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return null;
    }

    /**
     * Both ids go unchanged to LibraryBmsShelfArrayTask or the native; the placeholder is null.
     */
    public Object getBmsShelfArray(int sid, int uid, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBmsShelfArray(sid, uid);
            }
        }

        new LibraryBmsShelfArrayTask(this, SequentialTask.ExecutorType.DB, sid, uid, listener).execute2();
        return null;
    }

    /**
     * ensureDatabaseOpen runs before the listener check, so on both paths it runs on the caller's
     * thread and outside NativeMethodBase.lock. A closed native layer is therefore reinitialised
     * before the synchronous read or before the task is queued.
     */
    public Object getBookArray(int did, int gid, int offset, ResultListener<Object> listener) {
        ensureDatabaseOpen();

        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookArray(did, gid, offset);
            }
        }

        new LibraryIndexObjectTask(this, SequentialTask.ExecutorType.DB, did, gid, offset, listener).execute2();
        return null;
    }

    /**
     * No ensureDatabaseOpen here, unlike getBookArray, so this read assumes the native layer is
     * already open.
     */
    public Object getBookArrayOfSeries(int seriesId, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookArrayOfSeries(seriesId);
            }
        }

        new LibraryIndexTask(this, SequentialTask.ExecutorType.DB, seriesId, listener).execute2();
        return null;
    }

    /**
     * The placeholder 0 cannot be told apart from a genre with no books, so asynchronous callers
     * must wait for listener.
     */
    public int getBookCountFromGenreCode(String genreCode, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookCountFromGenreCode(genreCode);
            }
        }

        new LibraryCountTask(this, SequentialTask.ExecutorType.DB, genreCode, listener).execute2();
        return 0;
    }

    /**
     * Read through LibraryIndexQueryTask with bsId; the placeholder is null.
     */
    public Object getBookInformation(int bsId, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookInformation(bsId);
            }
        }

        new LibraryIndexQueryTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return null;
    }

    /**
     * viewNo is the only input, and the same value reaches the native or LibraryIndexFetchTask.
     */
    public Object getBookPosition(int viewNo, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookPosition(viewNo);
            }
        }

        new LibraryIndexFetchTask(this, SequentialTask.ExecutorType.DB, viewNo, listener).execute2();
        return null;
    }

    /**
     * Single-shelf read with no ensureDatabaseOpen call, unlike the array reads around it; the
     * placeholder is null.
     */
    public Object getBookShelf(int bsId, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookShelf(bsId);
            }
        }

        new LibraryBookShelfFetchTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return null;
    }

    /**
     * Always asks the native for the non-secret list by passing false. The secret list comes from
     * getBookShelfArrayLocked, which passes true into the same native.
     */
    public Object getBookShelfArray(ResultListener<Object> listener) {
        ensureDatabaseOpen();

        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookShelfArray(false);
            }
        }

        new LibraryBookShelfArrayTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return null;
    }

    /**
     * Calls ensureDatabaseOpen before choosing a path, like the other array reads, then uses its
     * own native with no secret flag.
     */
    public Object getBookShelfArrayForced(ResultListener<Object> listener) {
        ensureDatabaseOpen();

        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookShelfArrayForced();
            }
        }

        new LibraryBookShelfArrayForcedTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return null;
    }

    /**
     * Passes true into getBookShelfArray, so it returns the secret bookshelves. Its listener path
     * uses LibrarySecretBookShelfArrayTask, not the task used by getBookShelfArray.
     */
    public Object getBookShelfArrayLocked(ResultListener<Object> listener) {
        ensureDatabaseOpen();

        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookShelfArray(true);
            }
        }

        new LibrarySecretBookShelfArrayTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return null;
    }

    /**
     * The placeholder 0 is returned before the lookup runs, so the real id arrives only through
     * listener.
     */
    public int getBookShelfIdFromSyncId(String syncId, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookShelfIdFromSyncId(syncId);
            }
        }

        new LibraryKeyIntegerTask(this, SequentialTask.ExecutorType.DB, syncId, listener).execute2();
        return 0;
    }

    /**
     * The int literal 0 widens to the long placeholder; a real total of 0 bytes would look the
     * same.
     */
    public long getBooksFileSizeAll(ResultListener<Long> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBooksFileSizeAll();
            }
        }

        new LibraryLongTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return 0;
    }

    /**
     * -1 is the listener-path placeholder here, where the neighbouring int reads use 0.
     */
    public int getDefaultBookShelfID(ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getDefaultBookShelfID();
            }
        }

        new LibraryDefaultBookShelfIdTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return -1;
    }

    /**
     * Read with no reset and no ensureDatabaseOpen; the placeholder is null.
     */
    public Object getErrorThumbnailBooks(ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getErrorThumbnailBooks();
            }
        }

        new LibraryErrorThumbnailBooksTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return null;
    }

    /**
     * Returns -1 before LibraryIndexIntTask runs, so only the listener gets the real file status.
     */
    public int getFileStatus(int bookId, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getFileStatus(bookId);
            }
        }

        new LibraryIndexIntTask(this, SequentialTask.ExecutorType.DB, bookId, listener).execute2();
        return -1;
    }

    public Object getGenreArray(ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getGenreArray();
            }
        }

        new LibraryGenreArrayTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return null;
    }

    /**
     * secretFlg is passed unchanged with bookId to the native or to LibraryIndexFlagTask.
     */
    public Object getListBookDetail(int bookId, boolean secretFlg, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getListBookDetail(bookId, secretFlg);
            }
        }

        new LibraryIndexFlagTask(this, SequentialTask.ExecutorType.DB, bookId, secretFlg, listener).execute2();
        return null;
    }

    /**
     * The listener path returns a boxed Integer -1 instead of null, so a caller that casts the
     * immediate return to a list type gets a ClassCastException.
     */
    public Object getNoLinkBooks(ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getNoLinkBooks();
            }
        }

        new LibraryResultTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return -1;
    }

    /**
     * Same shape as getNoLinkBooks: the immediate return on the listener path is a boxed Integer
     * -1.
     */
    public Object getNotBuyingBooks(ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getNotBuyingBooks();
            }
        }

        new LibraryNotBuyingBooksTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return -1;
    }

    /**
     * Takes no arguments; LibraryDataObjectTask receives only this instance and listener.
     */
    public Object getPreferenceLibraryInformation(ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getPreferenceLibraryInformation();
            }
        }

        new LibraryDataObjectTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return null;
    }

    /**
     * Returns an empty string as the placeholder, so an empty return does not mean the book has no
     * program id.
     */
    public String getProgramId(int bookId, ResultListener<String> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getProgramId(bookId);
            }
        }

        new LibraryStringLoadTask(this, SequentialTask.ExecutorType.DB, bookId, listener).execute2();
        return "";
    }

    public Object getPublisherArray(ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getPublisherArray();
            }
        }

        new LibraryInfoObjectTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return null;
    }

    /**
     * -1 placeholder on the listener path; the synchronous path returns whatever int the native
     * reports.
     */
    public int getPurchaseDeviceType(int bookId, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getPurchaseDeviceType(bookId);
            }
        }

        new LibraryPurchaseDeviceTypeTask(this, SequentialTask.ExecutorType.DB, bookId, listener).execute2();
        return -1;
    }

    /**
     * Queued as LibraryIndexValueTask with bookId; the placeholder is null.
     */
    public Object getRelatedBookOfTitle(int bookId, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getRelatedBookOfTitle(bookId);
            }
        }

        new LibraryIndexValueTask(this, SequentialTask.ExecutorType.DB, bookId, listener).execute2();
        return null;
    }

    /**
     * The only Object read here queued through NativeObjectTask rather than a Library-prefixed
     * task class.
     */
    public Object getRelatedShelfOfAuthor(int uId, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getRelatedShelfOfAuthor(uId);
            }
        }

        new NativeObjectTask(this, SequentialTask.ExecutorType.DB, uId, listener).execute2();
        return null;
    }

    /**
     * Read through LibrarySeriesShelfTask with seriesId; the placeholder is null.
     */
    public Object getRelatedShelfOfSeries(int seriesId, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getRelatedShelfOfSeries(seriesId);
            }
        }

        new LibrarySeriesShelfTask(this, SequentialTask.ExecutorType.DB, seriesId, listener).execute2();
        return null;
    }

    /**
     * Calls ensureDatabaseOpen first, on both paths, before reading the reservation list for
     * bookId.
     */
    public Object getReservationBookArrayForBookshelf(int bookId, ResultListener<Object> listener) {
        ensureDatabaseOpen();

        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getReservationBookArrayForBookshelf(bookId);
            }
        }

        new LibraryIndexResultTask(this, SequentialTask.ExecutorType.DB, bookId, listener).execute2();
        return null;
    }

    /**
     * Same order as the method above: the open check runs first, then either the locked native
     * call or LibraryIndexLoadTask.
     */
    public Object getReservationBookArrayForShelf(int bsId, ResultListener<Object> listener) {
        ensureDatabaseOpen();

        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getReservationBookArrayForShelf(bsId);
            }
        }

        new LibraryIndexLoadTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return null;
    }

    public Object getSearchConditionClass(String condition, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSearchConditionClass(condition);
            }
        }

        new LibraryNameTask(this, SequentialTask.ExecutorType.DB, condition, listener).execute2();
        return null;
    }

    /**
     * The placeholder is an empty string, which does not by itself say whether the shelf has a
     * stored condition.
     */
    public String getSearchConditionJson(int bsId, ResultListener<String> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSearchConditionJson(bsId);
            }
        }

        new LibrarySearchConditionJsonTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return "";
    }

    /**
     * sql reaches the native side as given, through either the lock path or LibraryKeyTask.
     */
    public Object getSearchResult(String sql, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSearchResult(sql);
            }
        }

        new LibraryKeyTask(this, SequentialTask.ExecutorType.DB, sql, listener).execute2();
        return null;
    }

    /**
     * Like getSearchResult, the sql string goes through unchanged, here to a different native and
     * to LibraryLookupTask.
     */
    public Object getSearchResultBookArray(String sql, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSearchResultBookArray(sql);
            }
        }

        new LibraryLookupTask(this, SequentialTask.ExecutorType.DB, sql, listener).execute2();
        return null;
    }

    /**
     * The listener path returns an empty string immediately, before the stored password is read.
     */
    public String getSecretPassword(ResultListener<String> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSecretPassword();
            }
        }

        new LibraryStringTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return "";
    }

    /**
     * Passes did, uid, order and direction in that order to the native or to LibraryFourIndexTask.
     */
    public Object getSectionArray(int did, int uid, int order, int direction, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSectionArray(did, uid, order, direction);
            }
        }

        new LibraryFourIndexTask(this, SequentialTask.ExecutorType.DB, did, uid, order, direction, listener).execute2();
        return null;
    }

    /**
     * Runs ensureDatabaseOpen before choosing a path, then passes all four arguments, including
     * isSecret, unchanged.
     */
    public Object getShelfArray(int sid, int uid, int order, boolean isSecret, ResultListener<Object> listener) {
        ensureDatabaseOpen();

        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getShelfArray(sid, uid, order, isSecret);
            }
        }

        new LibraryObjectTask(this, SequentialTask.ExecutorType.DB, sid, uid, order, isSecret, listener).execute2();
        return null;
    }

    /**
     * Also opens the database first if needed; secretFlg selects which shelves the native returns.
     */
    public Object getShelfArrayAll(boolean secretFlg, ResultListener<Object> listener) {
        ensureDatabaseOpen();

        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getShelfArrayAll(secretFlg);
            }
        }

        new LibraryFlagObjectTask(this, SequentialTask.ExecutorType.DB, secretFlg, listener).execute2();
        return null;
    }

    /**
     * The placeholder 0 may also be a real shelf index, so with a listener only the callback
     * result is meaningful.
     */
    public int getShelfIndex(int bookId, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getShelfIndex(bookId);
            }
        }

        new LibraryShelfIndexTask(this, SequentialTask.ExecutorType.DB, bookId, listener).execute2();
        return 0;
    }

    /**
     * Five ints travel in order sbsId, limit, offset, orderKind, orderKey after ensureDatabaseOpen
     * has run.
     */
    public Object getSmartBookArray(int sbsId, int limit, int offset, int orderKind, int orderKey, ResultListener<Object> listener) {
        ensureDatabaseOpen();

        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookArray(sbsId, limit, offset, orderKind, orderKey);
            }
        }

        new LibraryMultiIndexTask(this, SequentialTask.ExecutorType.DB, sbsId, limit, offset, orderKind, orderKey, listener).execute2();
        return null;
    }

    /**
     * The three int parameters go unchanged to the native or to LibrarySmartBookPositionTask; the
     * placeholder is null.
     */
    public Object getSmartBookPosition(int tenGyoYoukyudo, int fuseyuu, int jagiyou, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookPosition(tenGyoYoukyudo, fuseyuu, jagiyou);
            }
        }

        new LibrarySmartBookPositionTask(this, SequentialTask.ExecutorType.DB, tenGyoYoukyudo, fuseyuu, jagiyou, listener).execute2();
        return null;
    }

    /**
     * Read of all smart bookshelves with no open check; the placeholder is null.
     */
    public Object getSmartBookShelfArray(ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookShelfArray();
            }
        }

        new LibrarySmartShelfArrayTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return null;
    }

    /**
     * Counts matches for an unsaved condition object; 0 is both the placeholder and a possible
     * real count.
     */
    public int getSmartBookShelfPreviewCount(SmartSearchCondition smartSC, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookShelfPreviewCount(smartSC);
            }
        }

        new LibrarySearchCountTask(this, SequentialTask.ExecutorType.DB, smartSC, listener).execute2();
        return 0;
    }

    /**
     * smartSC and viewNo go together to the native or to LibrarySearchConditionObjectTask; the
     * placeholder is null.
     */
    public Object getSmartBookShelfPreviewData(SmartSearchCondition smartSC, int viewNo, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookShelfPreviewData(smartSC, viewNo);
            }
        }

        new LibrarySearchConditionObjectTask(this, SequentialTask.ExecutorType.DB, smartSC, viewNo, listener).execute2();
        return null;
    }

    /**
     * isDesc is an int, not a boolean, and is passed unchanged after the other four ints.
     */
    public Object getSortBookArray(int did, int uid, int order, int direction, int isDesc, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSortBookArray(did, uid, order, direction, isDesc);
            }
        }

        new LibrarySortBookArrayTask(this, SequentialTask.ExecutorType.DB, did, uid, order, direction, isDesc, listener).execute2();
        return null;
    }

    /**
     * Same three-int shape as getSmartBookPosition but bound to a different native and to
     * LibrarySortBookPositionTask.
     */
    public Object getSortBookPosition(int tenGyoYoukyudo, int fuseyuu, int jagiyou, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSortBookPosition(tenGyoYoukyudo, fuseyuu, jagiyou);
            }
        }

        new LibrarySortBookPositionTask(this, SequentialTask.ExecutorType.DB, tenGyoYoukyudo, fuseyuu, jagiyou, listener).execute2();
        return null;
    }

    /**
     * Same arguments as getSectionArray but a different native; it is queued through
     * LibraryFourIntTask.
     */
    public Object getSortSectionArray(int did, int uid, int order, int direction, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSortSectionArray(did, uid, order, direction);
            }
        }

        new LibraryFourIntTask(this, SequentialTask.ExecutorType.DB, did, uid, order, direction, listener).execute2();
        return null;
    }

    /**
     * The empty-string placeholder is returned before the sync id is read.
     */
    public String getSyncId(int bsId, ResultListener<String> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSyncId(bsId);
            }
        }

        new LibraryStringQueryTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return "";
    }

    /**
     * Returns an int, not a boolean. The listener-path placeholder 0 equals a possible real native
     * result.
     */
    public int hasBookWithUrl(String downloadUrl, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return hasBookWithUrl(downloadUrl);
            }
        }

        new LibraryStringIntTask(this, SequentialTask.ExecutorType.DB, downloadUrl, listener).execute2();
        return 0;
    }

    /**
     * The placeholder false says nothing about whether a matching file exists.
     */
    public boolean hasSameFile(String syncId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return hasSameFile(syncId);
            }
        }

        new LibraryHasSameFileTask(this, SequentialTask.ExecutorType.DB, syncId, listener).execute2();
        return false;
    }

    /**
     * A read with no content-manager reset; the listener path returns false until the task reports
     * back.
     */
    public boolean isBookInSecret(int bookId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return isBookInSecret(bookId);
            }
        }

        new LibraryItemBooleanTask(this, SequentialTask.ExecutorType.DB, bookId, listener).execute2();
        return false;
    }

    /**
     * Takes no arguments. Its false placeholder must not be read as the absence of a password.
     */
    public boolean isExistsSecretPassword(ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return isExistsSecretPassword();
            }
        }

        new LibrarySecretPasswordExistsTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return false;
    }

    /**
     * Queued through LibraryIntBoolTask with bookId; the placeholder is false.
     */
    public boolean isReadingLimitOver(int bookId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return isReadingLimitOver(bookId);
            }
        }

        new LibraryIntBoolTask(this, SequentialTask.ExecutorType.DB, bookId, listener).execute2();
        return false;
    }

    /**
     * Queued through NativeBooleanTask rather than a Library-prefixed task; the placeholder is
     * false.
     */
    public boolean isRedownloadLimitOver(int bookId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return isRedownloadLimitOver(bookId);
            }
        }

        new NativeBooleanTask(this, SequentialTask.ExecutorType.DB, bookId, listener).execute2();
        return false;
    }

    /**
     * Read-only check on bsId with a false placeholder.
     */
    public boolean isRegetThumbnail(int bsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return isRegetThumbnail(bsId);
            }
        }

        new LibraryIndexBooleanTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return false;
    }

    /**
     * The synchronous path resets the content manager before moving, all inside the lock. The
     * listener path returns true at once.
     */
    public boolean moveShelfbyLongTap(int bsId, int newSBsId, int oldSBsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return moveShelfbyLongTap(bsId, newSBsId, oldSBsId);
            }
        }

        new LibraryBooleanTask(this, SequentialTask.ExecutorType.DB, bsId, newSBsId, oldSBsId, listener).execute2();
        return true;
    }

    /**
     * secret is an int flag here, not a boolean. The synchronous path resets first, and the
     * listener path returns true.
     */
    public boolean moveShelfs(int[] bsIds, int pos, int secret, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return moveShelfs(bsIds, pos, secret);
            }
        }

        new LibraryArrayBooleanTask(this, SequentialTask.ExecutorType.DB, bsIds, pos, secret, listener).execute2();
        return true;
    }

    /**
     * Resets the content manager, then registers. The int result comes from the native, and the
     * listener path returns -1 as a placeholder.
     */
    public int registBookShelf(int bsId, String path, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registBookShelf(bsId, path);
            }
        }

        new LibraryIntIndexTextTask(this, SequentialTask.ExecutorType.DB, bsId, path, listener).execute2();
        return -1;
    }

    /**
     * Resets first on the synchronous path; the listener path returns false.
     */
    public boolean registBookShelfSort(int bsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registBookShelfSort(bsId);
            }
        }

        new LibraryRegistBookShelfSortTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return false;
    }

    /**
     * flag is a boolean passed with bsId to the native or to LibraryBooleanFlagTask; the reset
     * happens only on the synchronous path.
     */
    public boolean registBookShelfSortBase(int bsId, boolean flag, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registBookShelfSortBase(bsId, flag);
            }
        }

        new LibraryBooleanFlagTask(this, SequentialTask.ExecutorType.DB, bsId, flag, listener).execute2();
        return false;
    }

    /**
     * Unlike the other regist wrappers, it calls no resetDatabaseManager on the synchronous path.
     * The listener path returns true.
     */
    public boolean registDefaultBookShelf(boolean isSecret, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registDefaultBookShelf(isSecret);
            }
        }

        new LibraryFlagTask(this, SequentialTask.ExecutorType.DB, isSecret, listener).execute2();
        return true;
    }

    /**
     * Takes no arguments. The synchronous path resets before registering the preset smart
     * bookshelves, and the placeholder is false.
     */
    public boolean registPresetSmartBookShelf(ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registPresetSmartBookShelf();
            }
        }

        new LibraryBoolTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return false;
    }

    /**
     * Resets the content manager before storing the password. The listener path hands the password
     * string to LibraryNameBooleanTask and returns false.
     */
    public boolean registSecretPassword(String password, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registSecretPassword(password);
            }
        }

        new LibraryNameBooleanTask(this, SequentialTask.ExecutorType.DB, password, listener).execute2();
        return false;
    }

    /**
     * Resets first on the synchronous path; the listener path returns true.
     */
    public boolean registShelf(int SbsId, int LsId, String path, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registShelf(SbsId, LsId, path);
            }
        }

        new LibraryBooleanTextTask(this, SequentialTask.ExecutorType.DB, SbsId, LsId, path, listener).execute2();
        return true;
    }

    /**
     * Returns the native's int on the synchronous path and -1 as the listener-path placeholder.
     */
    public int registShelfBase(int sid, int uid, String path, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registShelfBase(sid, uid, path);
            }
        }

        new LibraryIntTextTask(this, SequentialTask.ExecutorType.DB, sid, uid, path, listener).execute2();
        return -1;
    }

    /**
     * Resets before registering; the placeholder is false.
     */
    public boolean registSmartBookShelf(SmartSearchCondition smartSC, String name, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registSmartBookShelf(smartSC, name);
            }
        }

        new LibraryRegistSmartBookShelfTask(this, SequentialTask.ExecutorType.DB, smartSC, name, listener).execute2();
        return false;
    }

    /**
     * Four values go to the native or to LibraryRegistSmartBookShelfBaseTask. The int placeholder
     * is -1.
     */
    public int registSmartBookShelfBase(SmartSearchCondition searchCondition, String name, BookShelfBackgroundData data, boolean isLandscape, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registSmartBookShelfBase(searchCondition, name, data, isLandscape);
            }
        }

        new LibraryRegistSmartBookShelfBaseTask(this, SequentialTask.ExecutorType.DB, searchCondition, name, data, isLandscape, listener).execute2();
        return -1;
    }

    /**
     * Same four inputs as registSmartBookShelfBase, but returns a boolean and uses true as the
     * listener-path placeholder.
     */
    public boolean registSmartBookShelfwithBackground(SmartSearchCondition searchCondition, String name, BookShelfBackgroundData bgData, boolean isLandscape, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return registSmartBookShelfwithBackground(searchCondition, name, bgData, isLandscape);
            }
        }

        new LibraryRegistSmartBookShelfWithBackgroundTask(this, SequentialTask.ExecutorType.DB, searchCondition, name, bgData, isLandscape, listener).execute2();
        return true;
    }

    /**
     * Resets the content manager under the lock before clearing; the listener path returns false.
     */
    public boolean resetSecretPasswordAndFlags(ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return resetSecretPasswordAndFlags();
            }
        }

        new LibraryResetSecretPasswordAndFlagsTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return false;
    }

    /**
     * sortOrder must be non-null on the synchronous path, where getValue() converts it to the int
     * the native takes. The listener path passes the SortOrder object itself to
     * LibraryIntObjectTask, so any conversion there happens in that task.
     */
    public Object sortShelf(int bsId, SortOrder sortOrder, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return sortShelf(bsId, sortOrder.getValue());
            }
        }

        new LibraryIntObjectTask(this, SequentialTask.ExecutorType.DB, bsId, sortOrder, listener).execute2();
        return null;
    }

    /**
     * Same conversion as sortShelf, but no reset on either path. The listener path returns false.
     */
    public boolean sortShelfs(int[] bsId, SortOrder sortOrder, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return sortShelfs(bsId, sortOrder.getValue());
            }
        }

        new LibraryIntArrayTask(this, SequentialTask.ExecutorType.DB, bsId, sortOrder, listener).execute2();
        return false;
    }

    /**
     * Array plus three ints. The synchronous path resets first, and the listener path returns
     * true.
     */
    public boolean updateBookPosition(int[] bookIds, int sbsId, int position, int orderId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateBookPosition(bookIds, sbsId, position, orderId);
            }
        }

        new LibraryBookPositionTask(this, SequentialTask.ExecutorType.DB, bookIds, sbsId, position, orderId, listener).execute2();
        return true;
    }

    /**
     * Resets first; data and isLandscape pass unchanged to the native or to LibraryBookShelfTask;
     * the placeholder is true.
     */
    public boolean updateBookShelfBackGround(int bsId, BookShelfBackgroundData data, boolean isLandscape, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateBookShelfBackGround(bsId, data, isLandscape);
            }
        }

        new LibraryBookShelfTask(this, SequentialTask.ExecutorType.DB, bsId, data, isLandscape, listener).execute2();
        return true;
    }

    /**
     * The synchronous path needs a non-null displayType, since getValue() supplies the native's
     * int. LibraryUpdateBookShelfDisplayTypeTask receives the enum itself. The listener-path
     * placeholder is false.
     */
    public boolean updateBookShelfDisplayType(int bsId, BookshelfDisplay displayType, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateBookShelfDisplayType(bsId, displayType.getValue());
            }
        }

        new LibraryUpdateBookShelfDisplayTypeTask(this, SequentialTask.ExecutorType.DB, bsId, displayType, listener).execute2();
        return false;
    }

    /**
     * No content-manager reset on either path, unlike the other bookshelf updates. The placeholder
     * is false.
     */
    public boolean updateBookShelfLastReadingData(int bsId, int sbsId, int bookId, int pageEnd, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateBookShelfLastReadingData(bsId, sbsId, bookId, pageEnd);
            }
        }

        new LibraryQuadIntTask(this, SequentialTask.ExecutorType.DB, bsId, sbsId, bookId, pageEnd, listener).execute2();
        return false;
    }

    /**
     * Resets first on the synchronous path; the listener path returns true.
     */
    public boolean updateBookShelfName(int bsId, String name, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateBookShelfName(bsId, name);
            }
        }

        new LibraryNameIndexTask(this, SequentialTask.ExecutorType.DB, bsId, name, listener).execute2();
        return true;
    }

    /**
     * Resets then updates; LibraryPairTask gets bsId and orderId, and the placeholder is true.
     */
    public boolean updateBookShelfPosition(int bsId, int orderId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateBookShelfPosition(bsId, orderId);
            }
        }

        new LibraryPairTask(this, SequentialTask.ExecutorType.DB, bsId, orderId, listener).execute2();
        return true;
    }

    /**
     * Resets first on the synchronous path; the placeholder is false.
     */
    public boolean updateBookShelfSort(int bsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateBookShelfSort(bsId);
            }
        }

        new LibraryUpdateBookShelfSortTask(this, SequentialTask.ExecutorType.DB, bsId, listener).execute2();
        return false;
    }

    /**
     * Takes no arguments; resets first, and the listener path returns false.
     */
    public boolean updateBookShelfSortAll(ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateBookShelfSortAll();
            }
        }

        new LibraryUpdateBookShelfSortAllTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return false;
    }

    /**
     * No reset here, unlike updateBookShelfSort. flag is an int, and the placeholder is false.
     */
    public boolean updateBookShelfSortFlag(int bsId, int flag, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateBookShelfSortFlag(bsId, flag);
            }
        }

        new LibraryBooleanPairTask(this, SequentialTask.ExecutorType.DB, bsId, flag, listener).execute2();
        return false;
    }

    /**
     * Five ints in order bsId, sbsId, bookId, pageEnd, fontSize. No reset, and the placeholder is
     * false.
     */
    public boolean updateBookShelfSortLastReadingData(int bsId, int sbsId, int bookId, int pageEnd, int fontSize, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateBookShelfSortLastReadingData(bsId, sbsId, bookId, pageEnd, fontSize);
            }
        }

        new LibraryUpdateBookShelfSortLastReadingDataTask(this, SequentialTask.ExecutorType.DB, bsId, sbsId, bookId, pageEnd, fontSize, listener).execute2();
        return false;
    }

    /**
     * Resets before updating; the listener path returns true.
     */
    public boolean updateDisplayMode(int bsId, int displayMode, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateDisplayMode(bsId, displayMode);
            }
        }

        new LibraryIntPairBoolTask(this, SequentialTask.ExecutorType.DB, bsId, displayMode, listener).execute2();
        return true;
    }

    /**
     * Resets first; the URL string and downloadFlag pass unchanged. The listener path returns
     * false.
     */
    public boolean updateDownloadUrl(int bsId, String downloadUrl, boolean downloadFlag, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateDownloadUrl(bsId, downloadUrl, downloadFlag);
            }
        }

        new LibraryFlagStringTask(this, SequentialTask.ExecutorType.DB, bsId, downloadUrl, downloadFlag, listener).execute2();
        return false;
    }

    /**
     * evaluatedDate is passed as a string without parsing here. Resets first, and the placeholder
     * is true.
     */
    public boolean updateEvaluation(int bsId, int evaluationValue, String evaluatedDate, int evaluationUserId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateEvaluation(bsId, evaluationValue, evaluatedDate, evaluationUserId);
            }
        }

        new LibraryIntStringFlagTask(this, SequentialTask.ExecutorType.DB, bsId, evaluationValue, evaluatedDate, evaluationUserId, listener).execute2();
        return true;
    }

    /**
     * The longs pass straight through after the reset; the listener path returns false.
     */
    public boolean updateReadingLimit(int bsId, long readingLimitStart, long readingLimitEnd, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateReadingLimit(bsId, readingLimitStart, readingLimitEnd);
            }
        }

        new LibraryIntLongLongBooleanTask(this, SequentialTask.ExecutorType.DB, bsId, readingLimitStart, readingLimitEnd, listener).execute2();
        return false;
    }

    /**
     * Same shape as updateReadingLimit, with its own native and LibraryLongBooleanTask.
     */
    public boolean updateRedownloadLimit(int bsId, long redownloadLimitStart, long redownloadLimitEnd, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateRedownloadLimit(bsId, redownloadLimitStart, redownloadLimitEnd);
            }
        }

        new LibraryLongBooleanTask(this, SequentialTask.ExecutorType.DB, bsId, redownloadLimitStart, redownloadLimitEnd, listener).execute2();
        return false;
    }

    /**
     * Resets before changing the secret status; the placeholder is false.
     */
    public boolean updateSecretStatus(int bsId, boolean isSecret, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateSecretStatus(bsId, isSecret);
            }
        }

        new LibraryIntFlagTask(this, SequentialTask.ExecutorType.DB, bsId, isSecret, listener).execute2();
        return false;
    }

    /**
     * No reset on either path; three ints go to the native or to LibraryTripleIntTask; the
     * placeholder is false.
     */
    public boolean updateShelfLastReadingData(int sBsId, int page, int fontSize, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateShelfLastReadingData(sBsId, page, fontSize);
            }
        }

        new LibraryTripleIntTask(this, SequentialTask.ExecutorType.DB, sBsId, page, fontSize, listener).execute2();
        return false;
    }

    /**
     * Resets first on the synchronous path; the listener path returns true.
     */
    public boolean updateShelfName(int bsId, String name, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateShelfName(bsId, name);
            }
        }

        new LibraryStringBooleanTask(this, SequentialTask.ExecutorType.DB, bsId, name, listener).execute2();
        return true;
    }

    /**
     * Resets, then passes the array, two ints and hasList unchanged. The listener path returns
     * true.
     */
    public boolean updateShelfPosition(int[] bsIds, int sBsId, int position, boolean hasList, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateShelfPosition(bsIds, sBsId, position, hasList);
            }
        }

        new LibraryArrayFlagBoolTask(this, SequentialTask.ExecutorType.DB, bsIds, sBsId, position, hasList, listener).execute2();
        return true;
    }

    /**
     * Resets first; smartSC and name go unchanged to the native or to
     * LibraryUpdateSmartBookShelfTask; the placeholder is true.
     */
    public boolean updateSmartBookShelf(int sbsId, SmartSearchCondition smartSC, String name, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateSmartBookShelf(sbsId, smartSC, name);
            }
        }

        new LibraryUpdateSmartBookShelfTask(this, SequentialTask.ExecutorType.DB, sbsId, smartSC, name, listener).execute2();
        return true;
    }

    /**
     * Takes no arguments; resets first, and the listener path returns false.
     */
    public boolean updateSmartBookShelfAll(ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateSmartBookShelfAll();
            }
        }

        new LibraryUpdateAllSmartBookShelvesTask(this, SequentialTask.ExecutorType.DB, listener).execute2();
        return false;
    }

    /**
     * Resets before updating the background; the listener path returns true.
     */
    public boolean updateSmartBookShelfBackGround(int sbsId, BookShelfBackgroundData data, boolean isLandscape, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateSmartBookShelfBackGround(sbsId, data, isLandscape);
            }
        }

        new LibraryBackgroundTask(this, SequentialTask.ExecutorType.DB, sbsId, data, isLandscape, listener).execute2();
        return true;
    }

    /**
     * Like updateBookShelfDisplayType: getValue() needs a non-null displayType on the synchronous
     * path, and the placeholder is false.
     */
    public boolean updateSmartBookShelfDisplayType(int sbsId, BookshelfDisplay displayType, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateSmartBookShelfDisplayType(sbsId, displayType.getValue());
            }
        }

        new LibraryUpdateSmartBookShelfDisplayTypeTask(this, SequentialTask.ExecutorType.DB, sbsId, displayType, listener).execute2();
        return false;
    }

    /**
     * Five ints, including the secretFlag int, pass unchanged. There is no reset, and the
     * placeholder is false.
     */
    public boolean updateSmartBookShelfLastReadingData(int sbsId, int secretFlag, int bookId, int page, int fontSize, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateSmartBookShelfLastReadingData(sbsId, secretFlag, bookId, page, fontSize);
            }
        }

        new LibrarySextIntTask(this, SequentialTask.ExecutorType.DB, sbsId, secretFlag, bookId, page, fontSize, listener).execute2();
        return false;
    }

    /**
     * Resets before renaming; the listener path returns true.
     */
    public boolean updateSmartBookShelfName(int sbsId, String name, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateSmartBookShelfName(sbsId, name);
            }
        }

        new LibraryIntStringTask(this, SequentialTask.ExecutorType.DB, sbsId, name, listener).execute2();
        return true;
    }

    /**
     * Resets first; the listener path returns true.
     */
    public boolean updateSmartBookShelfPosition(int sBsId, int position, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateSmartBookShelfPosition(sBsId, position);
            }
        }

        new LibraryIntIntBooleanTask(this, SequentialTask.ExecutorType.DB, sBsId, position, listener).execute2();
        return true;
    }

    /**
     * Resets before the native call on the synchronous path; the placeholder is false.
     */
    public boolean updateSmartBookShelfSpecify(int sBsId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateSmartBookShelfSpecify(sBsId);
            }
        }

        new LibraryUpdateSmartBookShelfSpecifyTask(this, SequentialTask.ExecutorType.DB, sBsId, listener).execute2();
        return false;
    }

    /**
     * Four ints pass after the reset. The listener path queues LibraryFourIntFlagTask and returns
     * true.
     */
    public boolean updateThumbnailSize(int bsId, int isize, int insets, int orientation, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                resetDatabaseManager();
                return updateThumbnailSize(bsId, isize, insets, orientation);
            }
        }

        new LibraryFourIntFlagTask(this, SequentialTask.ExecutorType.DB, bsId, isize, insets, orientation, listener).execute2();
        return true;
    }

    // Reinitialises the native layer when the library database has been closed.
    public final void ensureDatabaseOpen() {
        // Both the isClosed check and the reinitialisation run outside NativeMethodBase.lock, on
        // whichever thread called the wrapper.
        if (isClosed()) {
            // Goes through NativeMethodBase's shared instance, so the reinitialisation is not tied
            // to this object.
            NativeMethodBase.instance.nativeMethodINIT(false);
        }
    }

    // Called before every write to the library database.
    public final void resetDatabaseManager() {
        // Looks up the content manager from EbookApplication on every call instead of keeping a
        // reference. A reset therefore always reaches the manager the application currently holds.
        EbookApplication.getContentManager().reset();
    }

    // Static forms of the natives above, called by the task classes.
    public static void invokeResetDatabaseManager(NativeMethod4Library target) {
        // Exposes the content-manager reset for code that holds only a NativeMethod4Library
        // reference and runs the native through the helpers below.
        target.resetDatabaseManager();
    }

    /**
     * No helper here takes NativeMethodBase.lock, resets the content manager or checks isClosed.
     * Any of those steps must be done by the caller around the call.
     */
    public static boolean invokeRegistSecretPassword(NativeMethod4Library target, String password) {
        return target.registSecretPassword(password);
    }

    public static Object invokeGetSortBookArray(NativeMethod4Library target, int did, int uid, int order, int direction, int isDesc) {
        return target.getSortBookArray(did, uid, order, direction, isDesc);
    }

    public static boolean invokeIsBookInSecret(NativeMethod4Library target, int bookId) {
        return target.isBookInSecret(bookId);
    }

    public static String invokeCreateSeriesShelfName(NativeMethod4Library target, int seriesId) {
        return target.createSeriesShelfName(seriesId);
    }

    /**
     * Serves both bookshelf lists: true gives the same native result as getBookShelfArrayLocked,
     * and false the same as getBookShelfArray.
     */
    public static Object invokeGetBookShelfArray(NativeMethod4Library target, boolean isSecret) {
        return target.getBookShelfArray(isSecret);
    }

    public static boolean invokeUpdateSmartBookShelfLastReadingData(NativeMethod4Library target, int sbsId, int secretFlag, int bookId, int page, int fontSize) {
        return target.updateSmartBookShelfLastReadingData(sbsId, secretFlag, bookId, page, fontSize);
    }

    public static Object invokeGetSortBookPosition(NativeMethod4Library target, int tenGyoYoukyudo, int fuseyuu, int jagiyou) {
        return target.getSortBookPosition(tenGyoYoukyudo, fuseyuu, jagiyou);
    }

    /**
     * Calls the delete native directly; the content-manager reset done by the synchronous wrapper
     * is not part of this helper.
     */
    public static boolean invokeDeleteBookShelf(NativeMethod4Library target, int bsId) {
        return target.deleteBookShelf(bsId);
    }

    /**
     * Takes a raw int instead of SortOrder, so no getValue() conversion or null check happens on
     * this route.
     */
    public static Object invokeSortShelf(NativeMethod4Library target, int bsId, int sortOrder) {
        return target.sortShelf(bsId, sortOrder);
    }

    public static boolean invokeUpdateShelfLastReadingData(NativeMethod4Library target, int sBsId, int page, int fontSize) {
        return target.updateShelfLastReadingData(sBsId, page, fontSize);
    }

    public static boolean invokeIsRegetThumbnail(NativeMethod4Library target, int bsId) {
        return target.isRegetThumbnail(bsId);
    }

    public static boolean invokeMoveShelfbyLongTap(NativeMethod4Library target, int bsId, int newSBsId, int oldSBsId) {
        return target.moveShelfbyLongTap(bsId, newSBsId, oldSBsId);
    }

    /**
     * Forwards the three ints unchanged to the smart-bookshelf position native.
     */
    public static Object invokeGetSmartBookPosition(NativeMethod4Library target, int tenGyoYoukyudo, int fuseyuu, int jagiyou) {
        return target.getSmartBookPosition(tenGyoYoukyudo, fuseyuu, jagiyou);
    }

    public static Object invokeGetBookPosition(NativeMethod4Library target, int viewNo) {
        return target.getBookPosition(viewNo);
    }

    public static Object invokeGetRelatedBookOfTitle(NativeMethod4Library target, int bookId) {
        return target.getRelatedBookOfTitle(bookId);
    }

    public static boolean invokeUpdateEvaluation(NativeMethod4Library target, int bsId, int evaluationValue, String evaluatedDate, int evaluationUserId) {
        return target.updateEvaluation(bsId, evaluationValue, evaluatedDate, evaluationUserId);
    }

    public static String invokeGetSyncId(NativeMethod4Library target, int bsId) {
        return target.getSyncId(bsId);
    }

    public static boolean invokeUpdateShelfName(NativeMethod4Library target, int bsId, String name) {
        return target.updateShelfName(bsId, name);
    }

    /**
     * Passes the array reference straight to the native.
     */
    public static boolean invokeCheckDeletedShelf(NativeMethod4Library target, int[] bsIds) {
        return target.checkDeletedShelf(bsIds);
    }

    public static String invokeGetSecretPassword(NativeMethod4Library target) {
        return target.getSecretPassword();
    }

    /**
     * All five values, including hasList, reach the native unchanged.
     */
    public static boolean invokeUpdateShelfPosition(NativeMethod4Library target, int[] bsIds, int sBsId, int position, boolean hasList) {
        return target.updateShelfPosition(bsIds, sBsId, position, hasList);
    }

    public static Object invokeGetShelfArrayAll(NativeMethod4Library target, boolean secretFlg) {
        return target.getShelfArrayAll(secretFlg);
    }

    public static boolean invokeUpdateBookShelfSortLastReadingData(NativeMethod4Library target, int bsId, int sbsId, int bookId, int pageEnd, int fontSize) {
        return target.updateBookShelfSortLastReadingData(bsId, sbsId, bookId, pageEnd, fontSize);
    }

    public static boolean invokeDeleteAndMoveBookshelf(NativeMethod4Library target, int oldSBsId, int newSBsId) {
        return target.deleteAndMoveBookshelf(oldSBsId, newSBsId);
    }

    public static boolean invokeUpdateBookShelfSort(NativeMethod4Library target, int bsId) {
        return target.updateBookShelfSort(bsId);
    }

    public static boolean invokeHasSameFile(NativeMethod4Library target, String syncId) {
        return target.hasSameFile(syncId);
    }

    /**
     * Forwards bsId to the Bms bookshelf array native with no open check.
     */
    public static Object invokeGetBmsBookshelfArray(NativeMethod4Library target, int bsId) {
        return target.getBmsBookshelfArray(bsId);
    }

    public static Object invokeGetRelatedShelfOfSeries(NativeMethod4Library target, int seriesId) {
        return target.getRelatedShelfOfSeries(seriesId);
    }

    public static Object invokeGetShelfArray(NativeMethod4Library target, int sid, int uid, int order, boolean isSecret) {
        return target.getShelfArray(sid, uid, order, isSecret);
    }

    /**
     * Returns the native's int as is; no -1 placeholder applies on this route.
     */
    public static int invokeRegistSmartBookShelfBase(NativeMethod4Library target, SmartSearchCondition searchCondition, String name, BookShelfBackgroundData data, boolean isLandscape) {
        return target.registSmartBookShelfBase(searchCondition, name, data, isLandscape);
    }

    public static Object invokeGetSortSectionArray(NativeMethod4Library target, int did, int uid, int order, int direction) {
        return target.getSortSectionArray(did, uid, order, direction);
    }

    public static boolean invokeUpdateBookShelfBackGround(NativeMethod4Library target, int bsId, BookShelfBackgroundData data, boolean isLandscape) {
        return target.updateBookShelfBackGround(bsId, data, isLandscape);
    }

    public static boolean invokeRegistPresetSmartBookShelf(NativeMethod4Library target) {
        return target.registPresetSmartBookShelf();
    }

    /**
     * Forwards bookId and secretFlg unchanged.
     */
    public static Object invokeGetListBookDetail(NativeMethod4Library target, int bookId, boolean secretFlg) {
        return target.getListBookDetail(bookId, secretFlg);
    }

    public static Object invokeGetErrorThumbnailBooks(NativeMethod4Library target) {
        return target.getErrorThumbnailBooks();
    }

    public static Object invokeGetBookShelf(NativeMethod4Library target, int bsId) {
        return target.getBookShelf(bsId);
    }

    public static Object invokeGetGenreArray(NativeMethod4Library target) {
        return target.getGenreArray();
    }

    public static boolean invokeUpdateThumbnailSize(NativeMethod4Library target, int bsId, int isize, int insets, int orientation) {
        return target.updateThumbnailSize(bsId, isize, insets, orientation);
    }

    public static boolean invokeUpdateSmartBookShelfName(NativeMethod4Library target, int sbsId, String name) {
        return target.updateSmartBookShelfName(sbsId, name);
    }

    /**
     * Returns the native's id directly; the -1 seen on the wrapper's listener path never comes
     * from this helper.
     */
    public static int invokeGetDefaultBookShelfID(NativeMethod4Library target) {
        return target.getDefaultBookShelfID();
    }

    public static boolean invokeIsReadingLimitOver(NativeMethod4Library target, int bookId) {
        return target.isReadingLimitOver(bookId);
    }

    public static Object invokeGetSmartBookShelfArray(NativeMethod4Library target) {
        return target.getSmartBookShelfArray();
    }

    public static Object invokeGetRelatedShelfOfAuthor(NativeMethod4Library target, int uId) {
        return target.getRelatedShelfOfAuthor(uId);
    }

    public static Object invokeGetNoLinkBooks(NativeMethod4Library target) {
        return target.getNoLinkBooks();
    }

    /**
     * Array and three ints go unchanged to the position native.
     */
    public static boolean invokeUpdateBookPosition(NativeMethod4Library target, int[] bookIds, int sbsId, int position, int orderId) {
        return target.updateBookPosition(bookIds, sbsId, position, orderId);
    }

    public static boolean invokeUpdateSmartBookShelf(NativeMethod4Library target, int sbsId, SmartSearchCondition smartSC, String name) {
        return target.updateSmartBookShelf(sbsId, smartSC, name);
    }

    public static Object invokeGetSearchResultBookArray(NativeMethod4Library target, String sql) {
        return target.getSearchResultBookArray(sql);
    }

    public static Object invokeGetSmartBookShelfPreviewData(NativeMethod4Library target, SmartSearchCondition smartSC, int viewNo) {
        return target.getSmartBookShelfPreviewData(smartSC, viewNo);
    }

    public static boolean invokeUpdateBookShelfSortAll(NativeMethod4Library target) {
        return target.updateBookShelfSortAll();
    }

    public static boolean invokeDeleteBookShelfSort(NativeMethod4Library target, int bsId) {
        return target.deleteBookShelfSort(bsId);
    }

    public static String invokeGetProgramId(NativeMethod4Library target, int bookId) {
        return target.getProgramId(bookId);
    }

    public static Object invokeGetSearchConditionClass(NativeMethod4Library target, String condition) {
        return target.getSearchConditionClass(condition);
    }

    /**
     * Skips the ensureDatabaseOpen call that the wrapper of the same native makes.
     */
    public static Object invokeGetReservationBookArrayForBookshelf(NativeMethod4Library target, int bookId) {
        return target.getReservationBookArrayForBookshelf(bookId);
    }

    public static boolean invokeDeleteBook(NativeMethod4Library target, int bookId, boolean movedFlg) {
        return target.deleteBook(bookId, movedFlg);
    }

    public static boolean invokeRegistSmartBookShelf(NativeMethod4Library target, SmartSearchCondition smartSC, String name) {
        return target.registSmartBookShelf(smartSC, name);
    }

    public static boolean invokeUpdateRedownloadLimit(NativeMethod4Library target, int bsId, long redownloadLimitStart, long redownloadLimitEnd) {
        return target.updateRedownloadLimit(bsId, redownloadLimitStart, redownloadLimitEnd);
    }

    public static boolean invokeUpdateBookShelfLastReadingData(NativeMethod4Library target, int bsId, int sbsId, int bookId, int pageEnd) {
        return target.updateBookShelfLastReadingData(bsId, sbsId, bookId, pageEnd);
    }

    public static boolean invokeUpdateDisplayMode(NativeMethod4Library target, int bsId, int displayMode) {
        return target.updateDisplayMode(bsId, displayMode);
    }

    /**
     * Returns the raw int from the native with no placeholder.
     */
    public static int invokeExistLimitedContent(NativeMethod4Library target) {
        return target.existLimitedContent();
    }

    public static int invokeHasBookWithUrl(NativeMethod4Library target, String downloadUrl) {
        return target.hasBookWithUrl(downloadUrl);
    }

    public static Object invokeGetBookInformation(NativeMethod4Library target, int bsId) {
        return target.getBookInformation(bsId);
    }

    public static int invokeGetSmartBookShelfPreviewCount(NativeMethod4Library target, SmartSearchCondition smartSC) {
        return target.getSmartBookShelfPreviewCount(smartSC);
    }

    public static Object invokeGetSearchResult(NativeMethod4Library target, String sql) {
        return target.getSearchResult(sql);
    }

    /**
     * secret stays an int on this route as well.
     */
    public static boolean invokeMoveShelfs(NativeMethod4Library target, int[] bsIds, int pos, int secret) {
        return target.moveShelfs(bsIds, pos, secret);
    }

    public static boolean invokeCreateSeriesShelf(NativeMethod4Library target, int bsId, int sbsId, int seriesId, String seriesName) {
        return target.createSeriesShelf(bsId, sbsId, seriesId, seriesName);
    }

    public static boolean invokeUpdateDownloadUrl(NativeMethod4Library target, int bsId, String downloadUrl, boolean downloadFlag) {
        return target.updateDownloadUrl(bsId, downloadUrl, downloadFlag);
    }

    public static boolean invokeIsRedownloadLimitOver(NativeMethod4Library target, int bookId) {
        return target.isRedownloadLimitOver(bookId);
    }

    public static Object invokeGetBookArrayOfSeries(NativeMethod4Library target, int seriesId) {
        return target.getBookArrayOfSeries(seriesId);
    }

    /**
     * flag is an int, matching the native and the wrapper.
     */
    public static boolean invokeUpdateBookShelfSortFlag(NativeMethod4Library target, int bsId, int flag) {
        return target.updateBookShelfSortFlag(bsId, flag);
    }

    public static boolean invokeResetSecretPasswordAndFlags(NativeMethod4Library target) {
        return target.resetSecretPasswordAndFlags();
    }

    public static boolean invokeRegistBookShelfSort(NativeMethod4Library target, int bsId) {
        return target.registBookShelfSort(bsId);
    }

    public static Object invokeGetPreferenceLibraryInformation(NativeMethod4Library target) {
        return target.getPreferenceLibraryInformation();
    }

    /**
     * Returns the native's long total unchanged.
     */
    public static long invokeGetBooksFileSizeAll(NativeMethod4Library target) {
        return target.getBooksFileSizeAll();
    }

    public static boolean invokeUpdateSmartBookShelfBackGround(NativeMethod4Library target, int sbsId, BookShelfBackgroundData data, boolean isLandscape) {
        return target.updateSmartBookShelfBackGround(sbsId, data, isLandscape);
    }

    public static Object invokeGetSectionArray(NativeMethod4Library target, int did, int uid, int order, int direction) {
        return target.getSectionArray(did, uid, order, direction);
    }

    public static Object invokeGetBookShelfArrayForced(NativeMethod4Library target) {
        return target.getBookShelfArrayForced();
    }

    /**
     * Forwards all five paging and ordering ints in the same order as the wrapper.
     */
    public static Object invokeGetSmartBookArray(NativeMethod4Library target, int sbsId, int limit, int offset, int orderKind, int orderKey) {
        return target.getSmartBookArray(sbsId, limit, offset, orderKind, orderKey);
    }

    /**
     * Returns the int from the native registration directly.
     */
    public static int invokeRegistBookShelf(NativeMethod4Library target, int bsId, String path) {
        return target.registBookShelf(bsId, path);
    }

    public static boolean invokeSortShelfs(NativeMethod4Library target, int[] bsId, int sortOrder) {
        return target.sortShelfs(bsId, sortOrder);
    }

    public static int invokeGetShelfIndex(NativeMethod4Library target, int bookId) {
        return target.getShelfIndex(bookId);
    }

    /**
     * Parameter names keep the native's capitalised SbsId and LsId spelling.
     */
    public static boolean invokeRegistShelf(NativeMethod4Library target, int SbsId, int LsId, String path) {
        return target.registShelf(SbsId, LsId, path);
    }

    public static boolean invokeDeleteSmartBookShelf(NativeMethod4Library target, int sbsId) {
        return target.deleteSmartBookShelf(sbsId);
    }

    public static Object invokeGetPublisherArray(NativeMethod4Library target) {
        return target.getPublisherArray();
    }

    public static String invokeGetSearchConditionJson(NativeMethod4Library target, int bsId) {
        return target.getSearchConditionJson(bsId);
    }

    public static boolean invokeUpdateSmartBookShelfSpecify(NativeMethod4Library target, int sBsId) {
        return target.updateSmartBookShelfSpecify(sBsId);
    }

    public static boolean invokeCheckSecretPassword(NativeMethod4Library target, String password) {
        return target.checkSecretPassword(password);
    }

    /**
     * Returns the native's int; no content-manager reset precedes it here.
     */
    public static int invokeRegistShelfBase(NativeMethod4Library target, int sid, int uid, String path) {
        return target.registShelfBase(sid, uid, path);
    }

    public static boolean invokeUpdateSecretStatus(NativeMethod4Library target, int bsId, boolean isSecret) {
        return target.updateSecretStatus(bsId, isSecret);
    }

    public static boolean invokeUpdateReadingLimit(NativeMethod4Library target, int bsId, long readingLimitStart, long readingLimitEnd) {
        return target.updateReadingLimit(bsId, readingLimitStart, readingLimitEnd);
    }

    public static Object invokeGetBookArray(NativeMethod4Library target, int did, int gid, int offset) {
        return target.getBookArray(did, gid, offset);
    }

    /**
     * Upper-case "With" in the helper name maps onto the native spelled with a lower-case "with".
     */
    public static boolean invokeRegistSmartBookShelfWithBackground(NativeMethod4Library target, SmartSearchCondition searchCondition, String name, BookShelfBackgroundData bgData, boolean isLandscape) {
        return target.registSmartBookShelfwithBackground(searchCondition, name, bgData, isLandscape);
    }

    public static Object invokeGetAuthorArray(NativeMethod4Library target) {
        return target.getAuthorArray();
    }

    public static Object invokeGetReservationBookArrayForShelf(NativeMethod4Library target, int bsId) {
        return target.getReservationBookArrayForShelf(bsId);
    }

    public static int invokeGetPurchaseDeviceType(NativeMethod4Library target, int bookId) {
        return target.getPurchaseDeviceType(bookId);
    }

    public static boolean invokeDeleteShelf(NativeMethod4Library target, int sBsId) {
        return target.deleteShelf(sBsId);
    }

    public static int invokeGetFileStatus(NativeMethod4Library target, int bookId) {
        return target.getFileStatus(bookId);
    }

    /**
     * Takes the raw int that the wrapper would otherwise get from BookshelfDisplay.getValue().
     */
    public static boolean invokeUpdateBookShelfDisplayType(NativeMethod4Library target, int bsId, int displayType) {
        return target.updateBookShelfDisplayType(bsId, displayType);
    }

    public static boolean invokeUpdateBookShelfPosition(NativeMethod4Library target, int bsId, int orderId) {
        return target.updateBookShelfPosition(bsId, orderId);
    }

    public static boolean invokeRegistDefaultBookShelf(NativeMethod4Library target, boolean isSecret) {
        return target.registDefaultBookShelf(isSecret);
    }

    public static boolean invokeCheckMovedShelf(NativeMethod4Library target, int[] bsIds, int sBsId) {
        return target.checkMovedShelf(bsIds, sBsId);
    }

    public static Object invokeGetNotBuyingBooks(NativeMethod4Library target) {
        return target.getNotBuyingBooks();
    }

    public static boolean invokeIsExistsSecretPassword(NativeMethod4Library target) {
        return target.isExistsSecretPassword();
    }

    /**
     * Same raw-int route as invokeUpdateBookShelfDisplayType, but for smart bookshelves.
     */
    public static boolean invokeUpdateSmartBookShelfDisplayType(NativeMethod4Library target, int sbsId, int displayType) {
        return target.updateSmartBookShelfDisplayType(sbsId, displayType);
    }

    public static boolean invokeUpdateSmartBookShelfAll(NativeMethod4Library target) {
        return target.updateSmartBookShelfAll();
    }

    public static boolean invokeUpdateSmartBookShelfPosition(NativeMethod4Library target, int sBsId, int position) {
        return target.updateSmartBookShelfPosition(sBsId, position);
    }

    /**
     * Forwards both ids to the Bms shelf array native.
     */
    public static Object invokeGetBmsShelfArray(NativeMethod4Library target, int sid, int uid) {
        return target.getBmsShelfArray(sid, uid);
    }

    public static boolean invokeRegistBookShelfSortBase(NativeMethod4Library target, int bsId, boolean flag) {
        return target.registBookShelfSortBase(bsId, flag);
    }

    public static int invokeGetBookCountFromGenreCode(NativeMethod4Library target, String genreCode) {
        return target.getBookCountFromGenreCode(genreCode);
    }

    public static int invokeGetBookShelfIdFromSyncId(NativeMethod4Library target, String syncId) {
        return target.getBookShelfIdFromSyncId(syncId);
    }

    /**
     * Calls the rename native directly, without the reset the synchronous wrapper performs first.
     */
    public static boolean invokeUpdateBookShelfName(NativeMethod4Library target, int bsId, String name) {
        return target.updateBookShelfName(bsId, name);
    }
}
