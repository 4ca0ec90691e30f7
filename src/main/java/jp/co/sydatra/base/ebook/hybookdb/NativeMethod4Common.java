/*
 * Declares the Java side of a native book database covering books, shelves, authors, publishers,
 * genres, thumbnails, book attributes, search entries and programs, all read and written through
 * native methods. Calls reach that native code in three ways: directly, through static invoke
 * helpers that take the target object as their first argument, or through overloads that add a
 * ResultListener. With a null listener, such an overload runs the native call synchronously inside
 * NativeMethodBase.lock. With a listener, it builds a task holding this object, the DB executor
 * type, the arguments and the listener, starts it, and returns a fixed value at once.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.task.CommonStringTask;
import jp.co.sydatra.base.ebook.task.CommonIntegerTask;
import jp.co.sydatra.base.ebook.task.CommonBooleanTask;
import jp.co.sydatra.base.ebook.task.CommonBooleanStringTask;
import jp.co.sydatra.base.ebook.task.CommonBooleanIntTask;
import jp.co.sydatra.base.ebook.task.CommonHasBooleanTask;
import jp.co.sydatra.base.ebook.task.CommonIntTask;
import jp.co.sydatra.base.ebook.task.CommonTitleIdTask;
import jp.co.sydatra.base.ebook.task.CommonTextCheckTask;
import jp.co.sydatra.base.ebook.task.CommonObjectTask;
import jp.co.sydatra.base.ebook.task.CommonFlagTask;
import jp.co.sydatra.base.ebook.task.CommonBookDetailTask;
import jp.co.sydatra.base.ebook.task.CommonBooleanFlagTask;
import jp.co.sydatra.base.ebook.task.CommonStringIndexTask;
import jp.co.sydatra.base.ebook.task.CommonFlagValueTask;
import jp.co.sydatra.base.ebook.task.CommonStringQueryTask;
import jp.co.sydatra.base.ebook.task.CommonUpdateBookAuthorTask;
import jp.co.sydatra.base.ebook.task.CommonNameLookupTask;
import jp.co.sydatra.base.ebook.task.CommonDeleteBookAuthorTask;
import jp.co.sydatra.base.ebook.task.CommonIndexTask;
import jp.co.sydatra.base.ebook.task.CommonRegistBookPublisherTask;
import jp.co.sydatra.base.ebook.task.CommonPairTask;
import jp.co.sydatra.base.ebook.task.CommonUpdateBookPublisherTask;
import jp.co.sydatra.base.ebook.task.CommonRenumberShelfIndexAndBookPositionTask;
import jp.co.sydatra.base.ebook.task.CommonDeleteBookPublisherTask;
import jp.co.sydatra.base.ebook.task.CommonLongTask;
import jp.co.sydatra.base.ebook.task.CommonIntIntFlagBooleanTask;
import jp.co.sydatra.base.ebook.task.CommonKeyIntegerTask;
import jp.co.sydatra.base.ebook.task.CommonStringFlagBooleanTask;
import jp.co.sydatra.base.ebook.task.CommonIntIntegerTask;
import jp.co.sydatra.base.ebook.task.CommonLatestBookIdTask;
import jp.co.sydatra.base.ebook.task.CommonShelfIdFromSyncIdTask;
import jp.co.sydatra.base.ebook.task.CommonStringFlagTask;
import jp.co.sydatra.base.ebook.task.CommonIntFlagTask;
import jp.co.sydatra.base.ebook.task.CommonStringIntFlagTask;
import jp.co.sydatra.base.ebook.task.CommonIntStringIntFlagTask;
import jp.co.sydatra.base.ebook.task.CommonIntStringThreeIntFlagTask;
import jp.co.sydatra.base.ebook.task.CommonTwoIntFlagTask;
import jp.co.sydatra.base.ebook.task.CommonUpdateFilePathTask;
import jp.co.sydatra.base.ebook.task.CommonUpdateTaskIdTask;
import jp.co.sydatra.base.ebook.task.CommonLongFlagTask;
import jp.co.sydatra.base.ebook.task.CommonUpdateDisplayAuthorTask;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.task.CommonAuthorIdTask;
import jp.co.sydatra.base.ebook.task.CommonUpdateBookTitleTask;
import jp.co.sydatra.base.ebook.task.CommonDeleteThumbnailTask;
import jp.co.sydatra.base.ebook.task.CommonClearDownloadStatusTask;
import jp.co.sydatra.base.ebook.task.CommonClearThumbnailPathTask;
import jp.co.sydatra.base.ebook.task.CommonAttributeTask;
import jp.co.sydatra.base.ebook.task.CommonAttributeFlagTask;
import jp.co.sydatra.base.ebook.task.CommonRegistGenreTask;
import jp.co.sydatra.base.ebook.task.CommonGenreFlagTask;
import jp.co.sydatra.base.ebook.task.CommonRegistAuthorTask;
import jp.co.sydatra.base.ebook.task.CommonAuthorFlagTask;
import jp.co.sydatra.base.ebook.task.CommonLatestAttributeIdTask;
import jp.co.sydatra.base.ebook.task.CommonPublisherFlagTask;
import jp.co.sydatra.base.ebook.task.CommonPublisherFlagBoolTask;
import jp.co.sydatra.base.ebook.task.CommonThumbnailFlagTask;
import jp.co.sydatra.base.ebook.task.CommonBookMetaTask;
import jp.co.sydatra.base.ebook.task.CommonUpdateBookTask;
import jp.co.sydatra.base.ebook.task.CommonProgramDetailTask;
import jp.co.sydatra.base.ebook.task.CommonProgramDetailFlagTask;
import jp.co.sydatra.base.ebook.task.CommonFileSizeTask;
import jp.co.sydatra.base.ebook.task.CommonRegistProgramAndGetBookIdTask;
import jp.co.sydatra.base.ebook.task.CommonBoolTask;
import jp.co.sydatra.base.ebook.task.CommonObjectIntTask;
import jp.co.sydatra.base.ebook.task.CommonStringBoolTask;
import jp.co.sydatra.base.ebook.task.CommonStringLookupTask;
import jp.co.sydatra.base.ebook.task.CommonTwoStringBoolTask;
import jp.co.sydatra.base.ebook.task.CommonAttributeIdTask;
import jp.co.sydatra.base.ebook.task.CommonStringValidateTask;
import jp.co.sydatra.base.ebook.task.CommonStringFetchTask;
import jp.co.sydatra.base.ebook.task.NativeStringTask;
import jp.co.sydatra.base.ebook.task.NativeLongTask;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookMeta;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Thumbnail;
import jp.co.sydatra.base.ebook.util.SequentialTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * ProGuard's Keep annotations stop the shrinker from removing or renaming this class and its
 * public members. JNI binds each native method by the class's qualified name plus the method name.
 * A renamed class or method would no longer find its native implementation, and calls would throw
 * UnsatisfiedLinkError.
 */
@Keep
@KeepPublicClassMembers
public class NativeMethod4Common {
    /**
     * Created once when the class initializes and never reassigned, since it is final. Apart from
     * this static field, the class declares no fields, so there is no Java-side state to prepare
     * before calling native methods through it. The constructor is the default public one, so
     * other instances can exist too, and the static helpers work on whichever instance they are
     * given.
     */
    public static final NativeMethod4Common instance = new NativeMethod4Common();

    /*---------------------------------------------------------------------------*
     |  Static helpers that forward to the instance methods
     *---------------------------------------------------------------------------*/
    public static boolean invokeHasSameProduct(
            NativeMethod4Common instance,
            String productId
    ) {
        // The parameter named instance shadows the static field of the same name, so the object
        // passed in is the one called, not necessarily the shared singleton; a null argument
        // throws NullPointerException. Each static helper in this class calls its native method
        // directly, with no NativeMethodBase.lock around it. A caller that needs ordering against
        // the listener overloads' blocking path has to hold that lock itself.
        return instance.hasSameProduct(productId);
    }

    public static boolean invokeExistShelf(
            NativeMethod4Common instance
    ) {
        // No key is passed, so the answer rests only on data the native side already holds; the
        // boolean is returned unchanged.
        return instance.existShelf();
    }

    public static boolean invokeIsBookExist(
            NativeMethod4Common instance,
            String productId
    ) {
        // With one argument this resolves to the native isBookExist, not the listener overload. It
        // blocks until native code returns and never yields that overload's placeholder true.
        return instance.isBookExist(productId);
    }

    public static int invokeGetRightPositionInShelf(
            NativeMethod4Common instance,
            int shelfId
    ) {
        // The native int comes back as is, with no range check or mapping on the Java side. This
        // path never sees the 0 that the listener overload returns when given a listener.
        return instance.getRightPositionInShelf(shelfId);
    }

    public static boolean invokeUpdateBookPublisher(
            NativeMethod4Common instance,
            int bookId,
            int publisherId,
            boolean transaction
    ) {
        // The three arguments go through in the order received, and the transaction flag reaches
        // native code untouched. A Java exception raised by the native call propagates straight to
        // the caller.
        return instance.updateBookPublisher(bookId, publisherId, transaction);
    }

    public static boolean invokeRegistBookShelf(
            NativeMethod4Common instance,
            int shelfId,
            int bookId,
            boolean transaction
    ) {
        // shelfId goes first and bookId second, matching the parameter order of the native
        // registBookShelf declaration.
        return instance.registBookShelf(shelfId, bookId, transaction);
    }

    public static boolean invokeUpdateThumbnailStatus(
            NativeMethod4Common instance,
            int thumbnailId,
            int status,
            boolean transaction
    ) {
        // Neither the thumbnail id nor the status number is validated here; both cross into native
        // code exactly as passed.
        return instance.updateThumbnailStatus(thumbnailId, status, transaction);
    }

    public static int invokeGetPublisherId(
            NativeMethod4Common instance,
            String name
    ) {
        // The name string reaches native code as given, null included. The int it yields is
        // returned with no interpretation on the Java side.
        return instance.getPublisherId(name);
    }

    public static int invokeGetBookIdByProductId(
            NativeMethod4Common instance,
            String productId
    ) {
        // The value here always comes from native code. The -1 that the listener overload returns
        // when a listener is supplied is never produced on this path.
        return instance.getBookIdByProductId(productId);
    }

    public static Object invokeGetDisplayBookDetailData(
            NativeMethod4Common instance,
            int bookId
    ) {
        // Hands back the native result as a raw Object. The listener overload
        // getDisplayBookDetailData casts the same native result to DisplayBookDetailData, so
        // callers of this helper need their own cast.
        return instance.getDisplayBookDetailData(bookId);
    }

    public static String invokeGetBookTitle(
            NativeMethod4Common instance,
            int bookId
    ) {
        // Returns the native String reference directly, so a null from native code reaches the
        // caller as null. It does not become the empty-string placeholder the listener overload
        // uses.
        return instance.getBookTitle(bookId);
    }

    public static String invokeGetThumbnailPath(
            NativeMethod4Common instance,
            int bookId
    ) {
        // Reaches the same native getThumbnailPath as the listener overload, but always
        // synchronously and never wrapped in NativeMethodBase.lock.
        return instance.getThumbnailPath(bookId);
    }

    public static boolean invokeUpdateThumbnailUPDflagAndBookRevision(
            NativeMethod4Common instance,
            int bookId
    ) {
        // One of the single-argument writes with no transaction flag; the boolean from native code
        // is returned unchanged.
        return instance.updateThumbnailUPDflagAndBookRevision(bookId);
    }

    public static long invokeGetFileSize(
            NativeMethod4Common instance,
            int bookId
    ) {
        // The result stays a long, so a size above Integer.MAX_VALUE (2,147,483,647), for example
        // 3,000,000,000, survives as long as the caller also stores it in a long.
        return instance.getFileSize(bookId);
    }

    /*---------------------------------------------------------------------------*
     |  Native methods
     *---------------------------------------------------------------------------*/
    public final native boolean hasSameProduct(String productId);

    /**
     * All native methods in this block except ErrCode are public final, so subclasses cannot
     * replace them. Both the helpers and the listener overloads therefore always reach the native
     * implementation. Calling any of them before native code has been linked to this class throws
     * UnsatisfiedLinkError.
     */
    public final native boolean existShelf();

    /**
     * Reached three ways: directly, through invokeIsBookExist, and through isBookExist(String,
     * ResultListener), whose blocking path calls this inside NativeMethodBase.lock.
     */
    public final native boolean isBookExist(String productId);

    /**
     * The listener overload getRightPositionInShelf(int, ResultListener) returns this value when
     * its listener is null and a fixed 0 when one is given.
     */
    public final native int getRightPositionInShelf(int shelfId);

    /**
     * Every helper and listener overload that reaches a write with a trailing boolean passes that
     * boolean straight through. Nothing on the Java side reads or changes the flag.
     */
    public final native boolean updateBookPublisher(
            int bookId,
            int publisherId,
            boolean transaction
    );

    public final native boolean registBookShelf(
            int shelfId,
            int bookId,
            boolean transaction
    );

    public final native boolean updateThumbnailStatus(
            int thumbnailId,
            int status,
            boolean transaction
    );

    /**
     * Takes only an id and the flag. Its listener overload wraps them in
     * CommonDeleteBookPublisherTask, and invokeDeleteBookPublisher calls it directly.
     */
    public final native boolean deleteBookPublisher(
            int publisherId,
            boolean transaction
    );

    public final native int getPublisherId(
            String productId
    );

    public final native int getBookIdByProductId(
            String productId
    );

    /**
     * Declared to return Object. The listener overload casts this result to DisplayBookDetailData,
     * while invokeGetDisplayBookDetailData returns it uncast.
     */
    public final native Object getDisplayBookDetailData(
            int bookId
    );

    /**
     * Only the blocking path of getBookTitle(int, ResultListener) returns this method's result;
     * with a listener, that overload returns a fixed empty string instead.
     */
    public final native String getBookTitle(
            int bookId
    );

    public final native String getThumbnailPath(
            int bookId
    );

    public final native boolean updateThumbnailUPDflagAndBookRevision(
            int bookId
    );

    public final native long getFileSize(
            int bookId
    );

    /**
     * Takes no argument. getLatestBookId(ResultListener) returns this value only when its listener
     * is null, and a fixed 0 otherwise.
     */
    public final native int getLatestBookId();

    public final native boolean existReviewId(String reviewId);

    public final native boolean existThumbnail(int thumbnailId);

    /**
     * Maps an author name string to an int. getAuthorId(String, ResultListener) sends it through
     * CommonAuthorIdTask when a listener is given.
     */
    public final native int getAuthorId(String authorName);

    public final native boolean updateDisplayAuthor(
            int bookId,
            String path,
            boolean update
    );

    public final native boolean deleteThumbnail(int thumbnailId);

    /**
     * Returns Object, and neither invokeGetBookAttribute nor getBookAttribute(int, ResultListener)
     * casts it, so each caller picks the type it expects.
     */
    public final native Object getBookAttribute(int bookId);

    public final native boolean checkPreinContents(int attributeId);

    public final native String getTitleId(int attributeId);

    /**
     * Converts a sync id string to an int on the native side. The listener overload returns 0 at
     * once on its asynchronous path instead of calling this.
     */
    public final native int getShelfIdFromSyncId(String syncId);

    public final native boolean existBook(
            String productId,
            String userId
    );

    public final native String getItemId(int attributeId);

    public final native boolean updateBookAuthor(
            int bookId,
            int authorId,
            boolean transaction
    );

    public final native boolean registBookPublisher(
            int bookId,
            int publisherId,
            boolean transaction
    );

    public final native int getAttributeId(int shelfId);

    /**
     * The path and name lookups both return Object. Their listener overloads use different task
     * classes: CommonStringLookupTask for the path and CommonStringFetchTask for the name. Both
     * return null immediately when given a listener.
     */
    public final native Object getBookAttributeByFilePath(String filePath);

    public final native Object getBookAttributeByFileName(String fileName);

    /**
     * Returns a long count. The listener overload uses 0L as its immediate value, and
     * invokeGetCountByBoughtBook returns this value unchanged.
     */
    public final native long getCountByBoughtBook();

    public final native String getProgramId(int shelfId);

    public final native boolean registBookAuthor(
            int bookId,
            int authorId,
            boolean transaction
    );

    public final native boolean deleteBook(
            int shelfId,
            boolean transaction
    );

    public final native boolean clearThumbnailPath(
            int thumbnailId,
            boolean transaction
    );

    /**
     * Takes no argument and returns Object. The listener overload gives back null immediately when
     * a listener is supplied.
     */
    public final native Object getSimpleReviewMasterArray();

    /**
     * No arguments. Its listener overload returns false right away instead of the true that most
     * write overloads use, so on that path the return value carries no success signal.
     */
    public final native boolean renumberShelfIndexAndBookPosition();

    public final native boolean existThumbnailType(
            int thumbnailId,
            int thumbnailType
    );

    public final native boolean deleteBookAuthor(
            int bookId,
            boolean transaction
    );

    /**
     * getLatestAttributeId(ResultListener) returns 0 at once when a listener is given; only its
     * blocking path returns this value.
     */
    public final native int getLatestAttributeId();

    public final native boolean updateTaskId(
            int thumbnailId,
            String taskId,
            boolean transaction
    );

    /**
     * Looks up an int for a genre text. getGenreId(String, ResultListener) routes it through
     * CommonNameLookupTask when a listener is given.
     */
    public final native int getGenreId(String genreText);

    public final native boolean registBookGenre(
            int bookId,
            int genreId,
            boolean transaction
    );

    public final native boolean updateSearch(
            int bookId,
            String hit,
            boolean transaction
    );

    public final native boolean updateFilePath(
            int bookId,
            String filePath,
            boolean transaction
    );

    /**
     * No arguments and no transaction flag. The listener overload wraps it in
     * CommonClearDownloadStatusTask, which receives no input besides the listener.
     */
    public final native boolean clearDownloadStatus();

    /**
     * Returns a long. Its listener overload returns -1L immediately on the asynchronous path,
     * using NativeLongTask rather than a task class whose name starts with Common.
     */
    public final native long getBookShelfRevision();

    public final native boolean deleteBookGenre(
            int bookId,
            boolean transaction
    );

    /**
     * Object-based writes such as this one pass the Java data object's reference across JNI as is;
     * nothing on the Java side checks it before the call.
     */
    public final native boolean updateAttribute(
            BookAttribute book,
            boolean transaction
    );

    /**
     * Returns an int rather than a boolean. Its listener overload returns -1 immediately, the same
     * placeholder getBookIdByProductId uses; every other int-returning listener overload uses 0.
     */
    public final native int registProgramAndGetBookId(ProgramDetail program);

    public final native boolean registSearch(
            int bookId,
            String hit,
            boolean transaction
    );

    public final native boolean updateGenre(
            Genre genre,
            boolean transaction
    );

    /**
     * Takes no transaction flag. Its listener overload returns false at once, unlike most write
     * overloads, which return true.
     */
    public final native boolean updateDownloadStatusByBookId(
            int bookId,
            int status
    );

    public final native boolean updateDownloadStatus(
            String url,
            int bookId,
            boolean transaction
    );

    public final native boolean updateAuthor(
            Author author,
            boolean transaction
    );

    public final native boolean updateThumbnailPath(
            int thumbnailId,
            String path,
            int status,
            boolean transaction
    );

    public final native boolean updatePublisher(
            Publisher publisher,
            boolean update
    );

    /**
     * Six arguments in a fixed order: id, path, position, status, type, flag. The helper and the
     * listener overload both forward them positionally without reordering.
     */
    public final native boolean updateThumbnail(
            int thumbnailId,
            String path,
            int position,
            int status,
            int type,
            boolean transaction
    );

    public final native boolean updateBook(
            BookMeta book,
            boolean transaction
    );

    /**
     * fileSize is a long, so sizes beyond the int range reach native code without narrowing from
     * both the helper and the listener overload.
     */
    public final native boolean updateFileSize(
            int bookId,
            long fileSize,
            boolean transaction
    );

    /**
     * The program writes take only the ProgramDetail object and no transaction flag;
     * updateProgram, registProgram and registProgramAndGetBookId all share this shape.
     */
    public final native boolean updateProgram(ProgramDetail program);

    /**
     * Takes two strings after the id. Both the helper and the listener overload forward them in
     * the same order.
     */
    public final native boolean updateBookTitle(
            int bookId,
            String bookTitle,
            String displayDate,
            boolean transaction
    );

    /**
     * Takes two ints and returns an int. Its listener overload returns 0 at once on the
     * asynchronous path.
     */
    public final native int getShelfId(
            int bookId,
            int shelfId
    );

    public final native boolean registAttribute(
            BookAttribute book,
            boolean transaction
    );

    public final native boolean registGenre(
            Genre genre,
            boolean transaction
    );

    public final native boolean registAuthor(
            Author author,
            boolean transaction
    );

    public final native boolean registPublisher(
            Publisher publisher,
            boolean insert
    );

    public final native boolean registThumbnail(
            Thumbnail thumbnail,
            boolean insert
    );

    public final native boolean registBook(
            BookMeta book,
            boolean insert
    );

    public final native boolean registProgram(ProgramDetail program);

    /**
     * Two arguments and no transaction flag. RunAtTestMethod calls it with fixed values.
     */
    public final native boolean updateBookPath(
            int bookId,
            String productType
    );


    /**
     * Unlike the native methods above, this one is not final, so a subclass could override it. No
     * helper or listener overload in this class wraps it, so it is reached only by direct calls
     * and without NativeMethodBase.lock.
     */
    public native int ErrCode();

    /**
     * Runs the native updateBookPath with fixed arguments outside NativeMethodBase.lock. String
     * concatenation turns the boolean result into the text "true" or "false".
     */
    public String RunAtTestMethod() {
        String res;
        res = "" + this.updateBookPath(12, "testes");
        return res;

    }

    /*
     * Without a listener the native method runs at once under the shared lock.
     * With a listener it runs on the DB executor and the returned value is only a placeholder.
     */
    public boolean checkPreinContents(int attributeId, ResultListener<Boolean> listener) {
        // A null listener picks the blocking path. The one-argument call below resolves to the
        // native checkPreinContents, not back to this overload, because Java chooses overloads by
        // argument count and types. Every listener overload in this class relies on this to avoid
        // calling itself.
        if (listener == null) {
            // Every blocking path here synchronizes on NativeMethodBase.lock, so while that field
            // holds one object those calls run one at a time. synchronized releases the monitor
            // when the return leaves the block and also when the native call throws.
            synchronized (NativeMethodBase.lock) {
                return checkPreinContents(attributeId);
            }
        } else {
            // The task receives this object, the DB executor type, the id and the listener.
            // Nothing is stored on this instance, so overlapping calls each get their own task.
            CommonHasBooleanTask task = new CommonHasBooleanTask(this, SequentialTask.ExecutorType.DB, attributeId, listener);
            // execute2 receives an empty Void array because every input already went to the
            // constructor.
            task.execute2(new Void[0]);
            // True comes back whatever attributeId is, for example 5 or -1 alike, because this
            // branch never calls the native check itself.
            return true;
        }
    }

    public boolean clearDownloadStatus(ResultListener<Boolean> listener) {
        // The blocking path takes no arguments, so the whole operation runs inside one hold of the
        // shared lock.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return clearDownloadStatus();
            }
        } else {
            // The task gets only this object, the executor type and the listener, since the native
            // method takes no inputs.
            CommonClearDownloadStatusTask task = new CommonClearDownloadStatusTask(this, SequentialTask.ExecutorType.DB, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }

    public boolean clearThumbnailPath(int thumbnailId, boolean delete, ResultListener<Boolean> listener) {
        // thumbnailId and the boolean pass straight into the native two-argument
        // clearThumbnailPath inside the lock.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return clearThumbnailPath(thumbnailId, delete);
            }
        } else {
            // Both inputs and the listener go into CommonClearThumbnailPathTask. The method
            // returns true whatever thumbnailId is.
            CommonClearThumbnailPathTask task = new CommonClearThumbnailPathTask(this, SequentialTask.ExecutorType.DB, thumbnailId, delete, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }

    public boolean deleteBook(int shelfId, boolean transaction, ResultListener<Boolean> listener) {
        // The two-argument call resolves to the native deleteBook, run under the shared lock.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteBook(shelfId,transaction);
            }
        } else {
            // Uses CommonIntFlagTask, an int-plus-flag task, rather than a class named for
            // deletion; true is returned immediately.
            CommonIntFlagTask task = new CommonIntFlagTask(this, SequentialTask.ExecutorType.DB, shelfId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }


    public boolean deleteBookAuthor(int bookId, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteBookAuthor(bookId,transaction);
            }
        } else {
            // CommonDeleteBookAuthorTask carries bookId and the flag. The immediate result is true
            // whether or not any author link exists.
            CommonDeleteBookAuthorTask task = new CommonDeleteBookAuthorTask(this, SequentialTask.ExecutorType.DB, bookId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }


    public boolean deleteBookGenre(int bookId, boolean transaction, ResultListener<Boolean> listener) {
        // Same shape as deleteBookAuthor: an id plus a flag, run natively under the lock when no
        // listener is given.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteBookGenre(bookId,transaction);
            }
        } else {
            // CommonBooleanFlagTask carries the id and flag, and the placeholder returned is again
            // true.
            CommonBooleanFlagTask task = new CommonBooleanFlagTask(this, SequentialTask.ExecutorType.DB, bookId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }

    public boolean deleteBookPublisher(int bookId, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteBookPublisher(bookId,transaction);
            }
        } else {
            // This overload and invokeDeleteBookPublisher both end at the same native
            // deleteBookPublisher, but only this one can take the lock.
            CommonDeleteBookPublisherTask task = new CommonDeleteBookPublisherTask(this, SequentialTask.ExecutorType.DB, bookId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean deleteThumbnail(int attributeId, ResultListener<Boolean> listener) {
        // One argument only, so the blocking call goes to the native deleteThumbnail, which has no
        // transaction flag.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteThumbnail(attributeId);
            }
        } else {
            // CommonDeleteThumbnailTask takes the single id, and true is returned at once for any
            // id.
            CommonDeleteThumbnailTask task = new CommonDeleteThumbnailTask(this, SequentialTask.ExecutorType.DB, attributeId, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }

    public boolean existBook(String title, String bookAttribute, ResultListener<Boolean> listener) {
        // The two strings are passed in order to the native existBook inside the lock.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return existBook(title,bookAttribute);
            }
        } else {
            // CommonTwoStringBoolTask holds both strings. The placeholder true does not reflect
            // whether the book exists.
            CommonTwoStringBoolTask task = new CommonTwoStringBoolTask(this, SequentialTask.ExecutorType.DB, title, bookAttribute, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean existReviewId(String reviewId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return existReviewId(reviewId);
            }
        } else {
            // CommonStringBoolTask wraps the single review id string. true is the fixed return on
            // this path.
            CommonStringBoolTask task = new CommonStringBoolTask(this, SequentialTask.ExecutorType.DB, reviewId, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }

    public boolean existShelf(ResultListener<Boolean> listener) {
        // There are no arguments besides the listener, so its nullness alone selects the blocking
        // path.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return existShelf();
            }
        } else {
            // CommonBoolTask needs no input beyond the listener, and true comes back at once.
            CommonBoolTask task = new CommonBoolTask(this, SequentialTask.ExecutorType.DB, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean existThumbnail(int attributeId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return existThumbnail(attributeId);
            }
        } else {
            // Like the other existence checks, this returns true immediately, even for an id that
            // has no thumbnail.
            CommonBooleanTask task = new CommonBooleanTask(this, SequentialTask.ExecutorType.DB, attributeId, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean existThumbnailType(int thumbnailId, int type, ResultListener<Boolean> listener) {
        // thumbnailId and type pass in order to the two-argument native existThumbnailType.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return existThumbnailType(thumbnailId, type);            }
        } else {
            // CommonBooleanIntTask carries the id and type, and the immediate result is true.
            CommonBooleanIntTask task = new CommonBooleanIntTask(this, SequentialTask.ExecutorType.DB, thumbnailId, type, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public int getAttributeId(int attributeId, ResultListener<Integer> listener) {
        // The one-argument call is the native getAttributeId. Its int result is returned while the
        // lock is still held, and the lock is released on the way out.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getAttributeId(attributeId);
            }
        } else {
            CommonAttributeIdTask task = new CommonAttributeIdTask(this, SequentialTask.ExecutorType.DB, attributeId, listener);
            task.execute2(new Void[0]);
            // Int-returning overloads here give 0 on the asynchronous path, so the caller gets 0
            // for any input, such as 7 or 42.
            return 0;
        }
    }
    public int getAuthorId(String authorName, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getAuthorId(authorName);
            }
        } else {
            CommonAuthorIdTask task = new CommonAuthorIdTask(this, SequentialTask.ExecutorType.DB, authorName, listener);
            task.execute2(new Void[0]);
            // 0 is returned at once for any name; this branch never calls the native getAuthorId.
            return 0;            }
    }
    public Object getBookAttribute(int bookId, ResultListener<Object> listener) {
        // The native getBookAttribute result is returned as an uncast Object.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookAttribute(bookId);
            }
        } else {
            CommonObjectIntTask task = new CommonObjectIntTask(this, SequentialTask.ExecutorType.DB, bookId, listener);
            task.execute2(new Void[0]);
            // null is the placeholder in all overloads here that return Object or
            // DisplayBookDetailData, so on this path null does not mean the attribute is absent.
            return null;
        }
    }
    public Object getBookAttributeByFileName(String fileName, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookAttributeByFileName(fileName);
            }
        } else {
            // The file-name lookup uses CommonStringFetchTask, a different class from the
            // file-path lookup's task, though both take one string.
            CommonStringFetchTask task = new CommonStringFetchTask(this, SequentialTask.ExecutorType.DB, fileName, listener);
            task.execute2(new Void[0]);
            return null;
        }
    }
    public Object getBookAttributeByFilePath(String filePath, ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookAttributeByFilePath(filePath);
            }
        } else {
            // The file-path lookup uses CommonStringLookupTask, and both lookups return null
            // immediately on this path.
            CommonStringLookupTask task = new CommonStringLookupTask(this, SequentialTask.ExecutorType.DB, filePath, listener);
            task.execute2(new Void[0]);
            return null;
        }
    }
    public int getBookIdByProductId(String productId, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookIdByProductId(productId);
            }
        } else {
            CommonIntegerTask task = new CommonIntegerTask(this, SequentialTask.ExecutorType.DB, productId, listener);
            task.execute2(new Void[0]);
            // Here -1 is returned rather than the 0 that most int getters use; any product id
            // passed with a listener gets -1 back at once.
            return -1;
        }
    }
    public long getBookShelfRevision(ResultListener<Long> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookShelfRevision();
            }
        } else {
            // NativeLongTask is one of two task classes here whose names start with Native rather
            // than Common; the other is NativeStringTask in getProgramId.
            NativeLongTask task = new NativeLongTask(this, SequentialTask.ExecutorType.DB, listener);
            task.execute2(new Void[0]);
            // -1L is the immediate value, whereas getCountByBoughtBook and getFileSize return 0L
            // on the same path.
            return -1L;
        }
    }
    public String getBookTitle(int index, ResultListener<String> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookTitle(index);
            }
        } else {
            CommonStringIndexTask task = new CommonStringIndexTask(this, SequentialTask.ExecutorType.DB, index, listener);
            task.execute2(new Void[0]);
            // String-returning overloads here all use the empty string as their immediate value,
            // including getItemId, getProgramId, getThumbnailPath and getTitleId.
            return "";
        }
    }
    public long getCountByBoughtBook(ResultListener<Long> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getCountByBoughtBook();
            }
        } else {
            // CommonLongTask needs no input besides the listener, and 0L is returned at once.
            CommonLongTask task = new CommonLongTask(this, SequentialTask.ExecutorType.DB, listener);
            task.execute2(new Void[0]);
            return 0L;
        }
    }
    public DisplayBookDetailData getDisplayBookDetailData(int bookId, ResultListener<DisplayBookDetailData> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                // The native method is declared to return Object, and the cast narrows it. A null
                // passes through the cast, while any other runtime type throws ClassCastException
                // inside the lock, which synchronized then releases.
                return (DisplayBookDetailData) getDisplayBookDetailData(bookId);
            }
        } else {
            // The listener is typed ResultListener<DisplayBookDetailData>, so this path needs no
            // cast here.
            CommonBookDetailTask task = new CommonBookDetailTask(this, SequentialTask.ExecutorType.DB, bookId, listener);
            task.execute2(new Void[0]);
            // null comes back at once on this path, the same as for the Object-returning
            // overloads.
            return null;
        }
    }
    public long getFileSize(int bookId, ResultListener<Long> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getFileSize(bookId);
            }
        } else {
            // The listener is typed ResultListener<Long>, matching the long the native getFileSize
            // returns.
            CommonFileSizeTask task = new CommonFileSizeTask(this, SequentialTask.ExecutorType.DB, bookId, listener);
            task.execute2(new Void[0]);
            // 0L is returned on this path for any bookId, for example 3 or 300.
            return 0L;
        }
    }
    public int getGenreId(String genreText, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getGenreId(genreText);
            }
        } else {
            // CommonNameLookupTask carries the genre text, and 0 is returned immediately.
            CommonNameLookupTask task = new CommonNameLookupTask(this, SequentialTask.ExecutorType.DB, genreText, listener);
            task.execute2(new Void[0]);
            return 0;
        }
    }
    public String getItemId(int attributeId, ResultListener<String> listener) {


        // With a null listener, the native getItemId is called and its String is returned while
        // the lock is held.
        if (listener == null) {

            synchronized (NativeMethodBase.lock) {

                return getItemId(attributeId);
            }
        } else {
            CommonStringTask task = new CommonStringTask(this, SequentialTask.ExecutorType.DB, attributeId, listener);
            task.execute2(new Void[0]);
            // The empty string is returned for any attributeId; the native getItemId is not called
            // in this branch.
            return "";
        }
    }
    public int getLatestAttributeId(ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getLatestAttributeId();
            }
        } else {
            // CommonLatestAttributeIdTask takes no input beyond the listener, and 0 is returned at
            // once.
            CommonLatestAttributeIdTask task = new CommonLatestAttributeIdTask(this, SequentialTask.ExecutorType.DB, listener);
            task.execute2(new Void[0]);
            return 0;
        }
    }
    public int getLatestBookId(ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getLatestBookId();
            }
        } else {
            // Same shape as the latest-attribute overload above, and 0 is again the placeholder.
            CommonLatestBookIdTask task = new CommonLatestBookIdTask(this, SequentialTask.ExecutorType.DB, listener);
            task.execute2(new Void[0]);
            return 0;
        }
    }
    public String getProgramId(int shelfId, ResultListener<String> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getProgramId(shelfId);
            }
        } else {
            // NativeStringTask carries shelfId, and the empty string is the placeholder.
            NativeStringTask task = new NativeStringTask(this, SequentialTask.ExecutorType.DB, shelfId, listener);
            task.execute2(new Void[0]);
            return "";
        }
    }
    public int getPublisherId(String name, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getPublisherId(name);
            }
        } else {
            // CommonKeyIntegerTask carries the name string, and 0 is returned immediately.
            CommonKeyIntegerTask task = new CommonKeyIntegerTask(this, SequentialTask.ExecutorType.DB, name, listener);
            task.execute2(new Void[0]);
            return 0;
        }
    }
    public int getRightPositionInShelf(int bookId, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getRightPositionInShelf(bookId);
            }
        } else {
            // CommonIntTask carries the int, and 0 comes back at once.
            CommonIntTask task = new CommonIntTask(this, SequentialTask.ExecutorType.DB, bookId, listener);
            task.execute2(new Void[0]);
            return 0;
        }
    }
    public int getShelfId(int shelfId, int bookId, ResultListener<Integer> listener) {
        // Both ints pass in order to the two-argument native getShelfId under the lock.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getShelfId(shelfId, bookId);
            }
        } else {
            // CommonIntIntegerTask carries both ints, and the placeholder is 0.
            CommonIntIntegerTask task = new CommonIntIntegerTask(this, SequentialTask.ExecutorType.DB, shelfId, bookId, listener);
            task.execute2(new Void[0]);
            return 0;
        }
    }
    public int getShelfIdFromSyncId(String syncId, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getShelfIdFromSyncId(syncId);
            }
        } else {
            // CommonShelfIdFromSyncIdTask carries the sync id string, and 0 is returned at once.
            CommonShelfIdFromSyncIdTask task = new CommonShelfIdFromSyncIdTask(this, SequentialTask.ExecutorType.DB, syncId, listener);
            task.execute2(new Void[0]);
            return 0;
        }
    }
    public Object getSimpleReviewMasterArray(ResultListener<Object> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getSimpleReviewMasterArray();
            }
        } else {
            // CommonObjectTask takes no input beyond the listener.
            CommonObjectTask task = new CommonObjectTask(this, SequentialTask.ExecutorType.DB, listener);
            task.execute2(new Void[0]);
            // null is returned here, as in the other Object-returning overloads on the
            // asynchronous path.
            return null;
        }
    }
    public String getThumbnailPath(int thumbnailId, ResultListener<String> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getThumbnailPath(thumbnailId);
            }
        } else {
            // CommonStringQueryTask carries thumbnailId, and the empty string is returned at once.
            CommonStringQueryTask task = new CommonStringQueryTask(this, SequentialTask.ExecutorType.DB, thumbnailId, listener);
            task.execute2(new Void[0]);
            return "";
        }
    }
    public String getTitleId(int shelfId, ResultListener<String> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getTitleId(shelfId);
            }
        } else {
            // CommonTitleIdTask carries shelfId, and the empty string is returned at once.
            CommonTitleIdTask task = new CommonTitleIdTask(this, SequentialTask.ExecutorType.DB, shelfId, listener);
            task.execute2(new Void[0]);
            return "";
        }
    }
    public boolean hasSameProduct(String productId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return hasSameProduct(productId);
            }
        } else {
            CommonTextCheckTask task = new CommonTextCheckTask(this, SequentialTask.ExecutorType.DB, productId, listener);
            task.execute2(new Void[0]);
            // true is returned even when no matching product exists, because this branch never
            // calls hasSameProduct itself.
            return true;
        }
    }

    public boolean isBookExist(String shelfId, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return isBookExist(shelfId);
            }
        } else {
            CommonStringValidateTask task = new CommonStringValidateTask(this, SequentialTask.ExecutorType.DB, shelfId, listener);
            task.execute2(new Void[0]);
            // true is returned at once, as with the other existence checks.
            return true;
        }
    }
    public boolean registAttribute(BookAttribute attribute, boolean transaction, ResultListener<Boolean> listener) {
        // The BookAttribute reference and the flag go to the native registAttribute unchanged.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registAttribute(attribute, transaction);
            }
        } else {
            // CommonAttributeTask carries the attribute; the update counterpart uses
            // CommonAttributeFlagTask for the same two values.
            CommonAttributeTask task = new CommonAttributeTask(this, SequentialTask.ExecutorType.DB, attribute, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean registAuthor(Author author, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registAuthor(author, transaction);
            }
        } else {
            // CommonRegistAuthorTask holds the Author and flag; updateAuthor uses
            // CommonAuthorFlagTask instead.
            CommonRegistAuthorTask task = new CommonRegistAuthorTask(this, SequentialTask.ExecutorType.DB, author, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean registBook(BookMeta book, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registBook(book, transaction);
            }
        } else {
            // CommonBookMetaTask carries the BookMeta; updateBook uses CommonUpdateBookTask for
            // the same argument shape.
            CommonBookMetaTask task = new CommonBookMetaTask(this, SequentialTask.ExecutorType.DB, book, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean registBookAuthor(int bookId, int authorId, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registBookAuthor(bookId, authorId, transaction);
            }
        } else {
            // CommonFlagValueTask carries the two ints and the flag; updateBookAuthor uses
            // CommonUpdateBookAuthorTask for the same three values.
            CommonFlagValueTask task = new CommonFlagValueTask(this, SequentialTask.ExecutorType.DB, bookId, authorId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean registBookGenre(int bookId, int genreId, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registBookGenre(bookId, genreId, transaction);
            }
        } else {
            // CommonFlagTask carries the two ints and the flag, and true is returned at once.
            CommonFlagTask task = new CommonFlagTask(this, SequentialTask.ExecutorType.DB, bookId, genreId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean registBookPublisher(int bookId, int shelfId, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registBookPublisher(bookId, shelfId, transaction);
            }
        } else {
            // CommonRegistBookPublisherTask carries both ints and the flag in the order received.
            CommonRegistBookPublisherTask task = new CommonRegistBookPublisherTask(this, SequentialTask.ExecutorType.DB, bookId, shelfId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean registBookShelf(int bookId, int shelfId, boolean transaction, ResultListener<Boolean> listener) {

        if (listener == null) {

            synchronized (NativeMethodBase.lock) {

                return registBookShelf(bookId, shelfId, transaction);
            }
        } else {
            // CommonIntIntFlagBooleanTask carries the two ints and the flag, in the order this
            // overload receives them.
            CommonIntIntFlagBooleanTask task = new CommonIntIntFlagBooleanTask(this, SequentialTask.ExecutorType.DB, bookId, shelfId, transaction, listener);
            task.execute2(new Void[0]);
            return true;        }
    }
    public boolean registGenre(Genre genre, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registGenre(genre, transaction);
            }
        } else {
            // CommonRegistGenreTask carries the Genre; updateGenre uses CommonGenreFlagTask.
            CommonRegistGenreTask task = new CommonRegistGenreTask(this, SequentialTask.ExecutorType.DB, genre, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean registProgram(ProgramDetail detail, ResultListener<Boolean> listener) {
        // The blocking call takes only the ProgramDetail, since the native registProgram has no
        // transaction flag.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registProgram(detail);
            }
        } else {
            // CommonProgramDetailTask carries the detail; updateProgram uses
            // CommonProgramDetailFlagTask.
            CommonProgramDetailTask task = new CommonProgramDetailTask(this, SequentialTask.ExecutorType.DB, detail, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public int registProgramAndGetBookId(ProgramDetail detail, ResultListener<Integer> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registProgramAndGetBookId(detail);
            }
        } else {
            CommonRegistProgramAndGetBookIdTask task = new CommonRegistProgramAndGetBookIdTask(this, SequentialTask.ExecutorType.DB, detail, listener);
            task.execute2(new Void[0]);
            // -1 is returned at once, so a caller that needs the new book id cannot read it from
            // this return value when a listener is given.
            return -1;
        }
    }

    public boolean registPublisher(Publisher publisher, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registPublisher(publisher, transaction);
            }
        } else {
            // CommonPublisherFlagTask carries the Publisher and flag; updatePublisher uses
            // CommonPublisherFlagBoolTask.
            CommonPublisherFlagTask task = new CommonPublisherFlagTask(this, SequentialTask.ExecutorType.DB, publisher, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean registSearch(int hit,  String hit1, boolean transaction, ResultListener<Boolean> listener) {
        // The int, the string and the flag go to the native registSearch in that order.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registSearch(hit, hit1, transaction);
            }
        } else {
            // CommonStringFlagBooleanTask carries the three values; updateSearch uses
            // CommonStringFlagTask for the same shape.
            CommonStringFlagBooleanTask task = new CommonStringFlagBooleanTask(this, SequentialTask.ExecutorType.DB, hit, hit1, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }

    public boolean registThumbnail(Thumbnail thumbnail, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registThumbnail(thumbnail, transaction);
            }
        } else {
            // CommonThumbnailFlagTask carries the Thumbnail and flag, and true is returned at
            // once.
            CommonThumbnailFlagTask task = new CommonThumbnailFlagTask(this, SequentialTask.ExecutorType.DB, thumbnail, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean renumberShelfIndexAndBookPosition(ResultListener<Boolean> listener) {
        // With no listener, the whole renumbering runs as one native call inside the lock.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return renumberShelfIndexAndBookPosition();
            }
        } else {
            CommonRenumberShelfIndexAndBookPositionTask task = new CommonRenumberShelfIndexAndBookPositionTask(this, SequentialTask.ExecutorType.DB, listener);
            task.execute2(new Void[0]);
            // Here false, not true, is the immediate value; this return does not come from the
            // renumbering.
            return false;
        }
    }
    public boolean updateAttribute(BookAttribute attribute, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateAttribute(attribute, transaction);
            }
        } else {
            // CommonAttributeFlagTask carries the attribute and flag; registAttribute uses
            // CommonAttributeTask.
            CommonAttributeFlagTask task = new CommonAttributeFlagTask(this, SequentialTask.ExecutorType.DB, attribute, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateAuthor(Author author, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateAuthor(author, transaction);
            }
        } else {
            CommonAuthorFlagTask task = new CommonAuthorFlagTask(this, SequentialTask.ExecutorType.DB, author, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateBook(BookMeta book, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateBook(book, transaction);
            }
        } else {
            CommonUpdateBookTask task = new CommonUpdateBookTask(this, SequentialTask.ExecutorType.DB, book, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateBookAuthor(int bookId, int authorId, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateBookAuthor(bookId, authorId, transaction);
            }
        } else {
            CommonUpdateBookAuthorTask task = new CommonUpdateBookAuthorTask(this, SequentialTask.ExecutorType.DB, bookId, authorId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateBookPath(int attributeId, String type, ResultListener<Boolean> listener) {
        // Two arguments and no flag, matching the native updateBookPath.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateBookPath(attributeId, type);
            }
        } else {
            // CommonBooleanStringTask carries the int and the type string, and true is returned at
            // once.
            CommonBooleanStringTask task = new CommonBooleanStringTask(this, SequentialTask.ExecutorType.DB, attributeId, type, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateBookPublisher(int shelfId, int bookId, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateBookPublisher(shelfId, bookId, transaction);
            }
        } else {
            CommonUpdateBookPublisherTask task = new CommonUpdateBookPublisherTask(this, SequentialTask.ExecutorType.DB, shelfId, bookId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateBookTitle(int shelfId, String bookId, String displayDate, boolean transaction, ResultListener<Boolean> listener) {
        // Four values go to the native updateBookTitle positionally: an int, two strings, then the
        // flag.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateBookTitle(shelfId, bookId, displayDate, transaction);
            }
        } else {
            // CommonUpdateBookTitleTask carries all four values in the same order.
            CommonUpdateBookTitleTask task = new CommonUpdateBookTitleTask(this, SequentialTask.ExecutorType.DB, shelfId, bookId, displayDate, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateDisplayAuthor(int bookId, String index, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateDisplayAuthor(bookId, index, transaction);
            }
        } else {
            CommonUpdateDisplayAuthorTask task = new CommonUpdateDisplayAuthorTask(this, SequentialTask.ExecutorType.DB, bookId, index, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateDownloadStatus(String url, int index, boolean transaction, ResultListener<Boolean> listener) {
        // The URL string comes first, then the int and the flag, matching the native parameter
        // order.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateDownloadStatus(url, index, transaction);
            }
        } else {
            CommonStringIntFlagTask task = new CommonStringIntFlagTask(this, SequentialTask.ExecutorType.DB, url, index, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateDownloadStatusByBookId(int shelfId, int status, ResultListener<Boolean> listener) {
        // Two ints and no flag; this is the only write overload here with that shape.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateDownloadStatusByBookId(shelfId, status);
            }
        } else {
            CommonPairTask task = new CommonPairTask(this, SequentialTask.ExecutorType.DB, shelfId, status, listener);
            task.execute2(new Void[0]);
            // false is the immediate value here. It is one of three write overloads that use
            // false; the others are renumberShelfIndexAndBookPosition and
            // updateThumbnailUPDflagAndBookRevision.
            return false;
        }
    }
    public boolean updateFilePath(int bookId, String filePath, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateFilePath(bookId, filePath, transaction);
            }
        } else {
            CommonUpdateFilePathTask task = new CommonUpdateFilePathTask(this, SequentialTask.ExecutorType.DB, bookId, filePath, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateFileSize(int shelfId, long transaction, boolean type, ResultListener<Boolean> listener) {
        // The long goes into the native long parameter without narrowing, so a value such as
        // 5,000,000,000 keeps its size on both paths.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateFileSize(shelfId, transaction, type);
            }
        } else {
            // CommonLongFlagTask carries the int, the long and the flag.
            CommonLongFlagTask task = new CommonLongFlagTask(this, SequentialTask.ExecutorType.DB, shelfId, transaction, type, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateGenre(Genre genre, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateGenre(genre, transaction);
            }
        } else {
            CommonGenreFlagTask task = new CommonGenreFlagTask(this, SequentialTask.ExecutorType.DB, genre, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateProgram(ProgramDetail detail, ResultListener<Boolean> listener) {
        // Only the ProgramDetail is forwarded, since the native updateProgram takes no flag.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateProgram(detail);
            }
        } else {
            // CommonProgramDetailFlagTask receives only the detail and the listener; no flag value
            // is passed.
            CommonProgramDetailFlagTask task = new CommonProgramDetailFlagTask(this, SequentialTask.ExecutorType.DB, detail, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updatePublisher(Publisher publisher, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updatePublisher(publisher, transaction);
            }
        } else {
            CommonPublisherFlagBoolTask task = new CommonPublisherFlagBoolTask(this, SequentialTask.ExecutorType.DB, publisher, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateSearch(int index, String bookId, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateSearch(index, bookId, transaction);
            }
        } else {
            // CommonStringFlagTask carries the int, the string and the flag; registSearch uses
            // CommonStringFlagBooleanTask for the same shape.
            CommonStringFlagTask task = new CommonStringFlagTask(this, SequentialTask.ExecutorType.DB, index, bookId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateTaskId(int bookId, String taskId, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateTaskId(bookId, taskId, transaction);
            }
        } else {
            // CommonUpdateTaskIdTask carries the int, the task id string and the flag.
            CommonUpdateTaskIdTask task = new CommonUpdateTaskIdTask(this, SequentialTask.ExecutorType.DB, bookId, taskId, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }
    public boolean updateThumbnail(int index, String path, int delete, int type, int id, boolean unUsed, ResultListener<Boolean> listener) {
        // All six values go to the native updateThumbnail positionally, with no reordering on
        // either path.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateThumbnail(index, path, delete, type, id, unUsed);
            }
        } else {
            // CommonIntStringThreeIntFlagTask carries the same six values in the same order.
            CommonIntStringThreeIntFlagTask task = new CommonIntStringThreeIntFlagTask(this, SequentialTask.ExecutorType.DB, index, path, delete, type, id, unUsed, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }

    public boolean updateThumbnailPath(int id, String path, int status, boolean transaction, ResultListener<Boolean> listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateThumbnailPath(id, path, status, transaction);
            }
        } else {
            // CommonIntStringIntFlagTask carries the id, path, status and flag.
            CommonIntStringIntFlagTask task = new CommonIntStringIntFlagTask(this, SequentialTask.ExecutorType.DB, id, path, status, transaction, listener);
            task.execute2(new Void[0]);
            return true;        }
    }

    public boolean updateThumbnailStatus(int id, int index, boolean transaction, ResultListener<Boolean> listener) {

        if (listener == null) {

            synchronized (NativeMethodBase.lock) {

                return updateThumbnailStatus(id, index, transaction);
            }
        } else {
            // CommonTwoIntFlagTask carries the two ints and the flag, and true is returned at
            // once.
            CommonTwoIntFlagTask task = new CommonTwoIntFlagTask(this, SequentialTask.ExecutorType.DB, id, index, transaction, listener);
            task.execute2(new Void[0]);
            return true;
        }
    }


    public boolean updateThumbnailUPDflagAndBookRevision(int attributeId, ResultListener<Boolean> listener) {
        // One int only, matching the native method, which has no transaction flag.
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateThumbnailUPDflagAndBookRevision(attributeId);
            }
        } else {
            CommonIndexTask task = new CommonIndexTask(this, SequentialTask.ExecutorType.DB, attributeId, listener);
            task.execute2(new Void[0]);
            // false is the immediate value here, as in updateDownloadStatusByBookId.
            return false;
        }
    }

    public static int invokeGetLatestBookId(
            NativeMethod4Common instance
    ) {
        // A no-argument call always reaches the native getLatestBookId, because the listener
        // overload needs an argument.
        return instance.getLatestBookId();
    }

    public static boolean invokeExistReviewId(
            NativeMethod4Common instance,
            String reviewId
    ) {
        // Resolves to the one-string native existReviewId, and the boolean is returned unchanged.
        return instance.existReviewId(reviewId);
    }

    public static boolean invokeExistThumbnail(
            NativeMethod4Common instance,
            int thumbnailId
    ) {
        return instance.existThumbnail(thumbnailId);
    }

    public static int invokeGetAuthorId(
            NativeMethod4Common instance,
            String authorName
    ) {
        // The int from the native getAuthorId is returned with no Java-side mapping.
        return instance.getAuthorId(authorName);
    }

    public static boolean invokeUpdateDisplayAuthor(
            NativeMethod4Common instance,
            int bookId,
            String path,
            boolean update
    ) {
        // The three arguments (int, string and boolean) go through in order.
        return instance.updateDisplayAuthor(bookId, path, update);
    }

    public static boolean invokeDeleteThumbnail(
            NativeMethod4Common instance,
            int thumbnailId
    ) {
        return instance.deleteThumbnail(thumbnailId);
    }

    public static Object invokeGetBookAttribute(
            NativeMethod4Common instance,
            int bookId
    ) {
        // Returns Object uncast, like invokeGetBookAttributeByFilePath and
        // invokeGetBookAttributeByFileName.
        return instance.getBookAttribute(bookId);
    }

    public static boolean invokeCheckPreinContents(
            NativeMethod4Common instance,
            int attributeId
    ) {
        // Calls the native checkPreinContents directly; the listener overload of the same name
        // wraps the same call in the lock.
        return instance.checkPreinContents(attributeId);
    }

    public static String invokeGetTitleId(
            NativeMethod4Common instance,
            int attributeId
    ) {
        return instance.getTitleId(attributeId);
    }

    public static int invokeGetShelfIdFromSyncId(
            NativeMethod4Common instance,
            String syncId
    ) {
        // The sync id string reaches native code as given, null included.
        return instance.getShelfIdFromSyncId(syncId);
    }

    public static boolean invokeExistBook(
            NativeMethod4Common instance,
            String productId,
            String userId
    ) {
        // Both strings pass in order: the first goes into productId and the second into userId of
        // the native existBook.
        return instance.existBook(productId, userId);
    }

    public static String invokeGetItemId(
            NativeMethod4Common instance,
            int attributeId
    ) {
        return instance.getItemId(attributeId);
    }

    public static boolean invokeUpdateBookAuthor(
            NativeMethod4Common instance,
            int bookId,
            int authorId,
            boolean transaction
    ) {
        // Takes the same three inputs in the same order as invokeRegistBookAuthor, but reaches
        // updateBookAuthor.
        return instance.updateBookAuthor(bookId, authorId, transaction);
    }

    public static boolean invokeRegistBookPublisher(
            NativeMethod4Common instance,
            int bookId,
            int publisherId,
            boolean transaction
    ) {
        return instance.registBookPublisher(bookId, publisherId, transaction);
    }

    public static int invokeGetAttributeId(
            NativeMethod4Common instance,
            int shelfId
    ) {
        return instance.getAttributeId(shelfId);
    }

    public static Object invokeGetBookAttributeByFilePath(
            NativeMethod4Common instance,
            String filePath
    ) {
        return instance.getBookAttributeByFilePath(filePath);
    }

    public static Object invokeGetBookAttributeByFileName(
            NativeMethod4Common instance,
            String fileName
    ) {
        return instance.getBookAttributeByFileName(fileName);
    }

    public static long invokeGetCountByBoughtBook(
            NativeMethod4Common instance
    ) {
        // The long count is returned without narrowing.
        return instance.getCountByBoughtBook();
    }

    public static String invokeGetProgramId(
            NativeMethod4Common instance,
            int shelfId
    ) {
        return instance.getProgramId(shelfId);
    }

    public static boolean invokeRegistBookAuthor(
            NativeMethod4Common instance,
            int bookId,
            int authorId,
            boolean transaction
    ) {
        return instance.registBookAuthor(bookId, authorId, transaction);
    }

    public static boolean invokeDeleteBookPublisher(
            NativeMethod4Common instance,
            int bookId,
            boolean transaction
    ) {
        return instance.deleteBookPublisher(bookId, transaction);
    }

    public static boolean invokeDeleteBook(
            NativeMethod4Common instance,
            int shelfId,
            boolean transaction
    ) {
        return instance.deleteBook(shelfId, transaction);
    }

    public static boolean invokeClearThumbnailPath(
            NativeMethod4Common instance,
            int thumbnailId,
            boolean transaction
    ) {
        return instance.clearThumbnailPath(thumbnailId, transaction);
    }

    public static Object invokeGetSimpleReviewMasterArray(
            NativeMethod4Common instance
    ) {
        // No arguments; the raw Object from native code is returned uncast.
        return instance.getSimpleReviewMasterArray();
    }

    public static boolean invokeRenumberShelfIndexAndBookPosition(
            NativeMethod4Common instance
    ) {
        // Runs the whole renumbering as one synchronous native call, with no lock taken here.
        return instance.renumberShelfIndexAndBookPosition();
    }

    public static boolean invokeExistThumbnailType(
            NativeMethod4Common instance,
            int thumbnailId,
            int thumbnailType
    ) {
        return instance.existThumbnailType(thumbnailId, thumbnailType);
    }

    public static boolean invokeDeleteBookAuthor(
            NativeMethod4Common instance,
            int bookId,
            boolean transaction
    ) {
        return instance.deleteBookAuthor(bookId, transaction);
    }

    public static int invokeGetLatestAttributeId(
            NativeMethod4Common instance
    ) {
        return instance.getLatestAttributeId();
    }

    public static boolean invokeUpdateTaskId(
            NativeMethod4Common instance,
            int thumbnailId,
            String taskId,
            boolean transaction
    ) {
        return instance.updateTaskId(thumbnailId, taskId, transaction);
    }

    public static int invokeGetGenreId(
            NativeMethod4Common instance,
            String genreText
    ) {
        return instance.getGenreId(genreText);
    }

    public static boolean invokeRegistBookGenre(
            NativeMethod4Common instance,
            int bookId,
            int genreId,
            boolean transaction
    ) {
        return instance.registBookGenre(bookId, genreId, transaction);
    }

    public static boolean invokeUpdateSearch(
            NativeMethod4Common instance,
            int bookId,
            String hit,
            boolean transaction
    ) {
        return instance.updateSearch(bookId, hit, transaction);
    }

    public static boolean invokeUpdateFilePath(
            NativeMethod4Common instance,
            int bookId,
            String filePath,
            boolean transaction
    ) {
        return instance.updateFilePath(bookId, filePath, transaction);
    }

    public static boolean invokeClearDownloadStatus(
            NativeMethod4Common instance
    ) {
        return instance.clearDownloadStatus();
    }

    public static long invokeGetBookShelfRevision(
            NativeMethod4Common instance
    ) {
        // Returns the native long revision; this path never sees the -1L the listener overload
        // returns when given a listener.
        return instance.getBookShelfRevision();
    }

    public static boolean invokeDeleteBookGenre(
            NativeMethod4Common instance,
            int bookId,
            boolean transaction
    ) {
        return instance.deleteBookGenre(bookId, transaction);
    }

    public static boolean invokeUpdateAttribute(
            NativeMethod4Common instance,
            BookAttribute attribute,
            boolean transaction
    ) {
        return instance.updateAttribute(attribute, transaction);
    }

    public static int invokeRegistProgramAndGetBookId(
            NativeMethod4Common instance,
            ProgramDetail detail
    ) {
        // The int from native code is returned directly; the -1 placeholder of the listener
        // overload does not appear on this path.
        return instance.registProgramAndGetBookId(detail);
    }

    public static boolean invokeRegistSearch(
            NativeMethod4Common instance,
            int bookId,
            String hit,
            boolean transaction
    ) {
        return instance.registSearch(bookId, hit, transaction);
    }

    public static boolean invokeUpdateGenre(
            NativeMethod4Common instance,
            Genre genre,
            boolean transaction
    ) {
        return instance.updateGenre(genre, transaction);
    }

    public static boolean invokeUpdateDownloadStatusByBookId(
            NativeMethod4Common instance,
            int bookId,
            int status
    ) {
        // Two ints and no flag, passed in order.
        return instance.updateDownloadStatusByBookId(bookId, status);
    }

    public static boolean invokeUpdateDownloadStatus(
            NativeMethod4Common instance,
            String url,
            int bookId,
            boolean transaction
    ) {
        return instance.updateDownloadStatus(url, bookId, transaction);
    }

    public static boolean invokeUpdateAuthor(
            NativeMethod4Common instance,
            Author author,
            boolean transaction
    ) {
        return instance.updateAuthor(author, transaction);
    }

    public static boolean invokeUpdateThumbnailPath(
            NativeMethod4Common instance,
            int thumbnailId,
            String path,
            int status,
            boolean transaction
    ) {
        return instance.updateThumbnailPath(thumbnailId, path, status, transaction);
    }

    public static boolean invokeUpdatePublisher(
            NativeMethod4Common instance,
            Publisher publisher,
            boolean update
    ) {
        return instance.updatePublisher(publisher, update);
    }

    public static boolean invokeUpdateThumbnail(
            NativeMethod4Common instance,
            int thumbnailId,
            String path,
            int position,
            int status,
            int type,
            boolean transaction
    ) {
        // All six arguments go through in the order received.
        return instance.updateThumbnail(thumbnailId, path, position, status, type, transaction);
    }

    public static boolean invokeUpdateBook(
            NativeMethod4Common instance,
            BookMeta book,
            boolean transaction
    ) {
        return instance.updateBook(book, transaction);
    }

    public static boolean invokeUpdateFileSize(
            NativeMethod4Common instance,
            int bookId,
            long fileSize,
            boolean transaction
    ) {
        // The long fileSize keeps its full width from caller to native code.
        return instance.updateFileSize(bookId, fileSize, transaction);
    }

    public static boolean invokeUpdateProgram(
            NativeMethod4Common instance,
            ProgramDetail detail
    ) {
        // The ProgramDetail reference is the only input; no flag is forwarded.
        return instance.updateProgram(detail);
    }

    public static boolean invokeUpdateBookTitle(
            NativeMethod4Common instance,
            int bookId,
            String bookTitle,
            String displayDate,
            boolean transaction
    ) {
        // The two strings keep their order: bookTitle first, displayDate second.
        return instance.updateBookTitle(bookId, bookTitle, displayDate, transaction);
    }

    public static int invokeGetShelfId(
            NativeMethod4Common instance,
            int bookId,
            int shelfId
    ) {
        // bookId goes first and shelfId second, the same positions the native getShelfId declares.
        return instance.getShelfId(bookId, shelfId);
    }

    public static boolean invokeRegistAttribute(
            NativeMethod4Common instance,
            BookAttribute attribute,
            boolean transaction
    ) {
        return instance.registAttribute(attribute, transaction);
    }

    public static boolean invokeRegistGenre(
            NativeMethod4Common instance,
            Genre genre,
            boolean transaction
    ) {
        return instance.registGenre(genre, transaction);
    }

    public static boolean invokeRegistAuthor(
            NativeMethod4Common instance,
            Author author,
            boolean transaction
    ) {
        return instance.registAuthor(author, transaction);
    }

    public static boolean invokeRegistPublisher(
            NativeMethod4Common instance,
            Publisher publisher,
            boolean insert
    ) {
        // The boolean named insert lands in the native registPublisher's second parameter, also
        // named insert.
        return instance.registPublisher(publisher, insert);
    }

    public static boolean invokeRegistThumbnail(
            NativeMethod4Common instance,
            Thumbnail thumbnail,
            boolean insert
    ) {
        return instance.registThumbnail(thumbnail, insert);
    }

    public static boolean invokeRegistBook(
            NativeMethod4Common instance,
            BookMeta book,
            boolean insert
    ) {
        // The boolean named insert lands in the native registBook's second parameter, also named
        // insert.
        return instance.registBook(book, insert);
    }

    public static boolean invokeRegistProgram(
            NativeMethod4Common instance,
            ProgramDetail detail
    ) {
        return instance.registProgram(detail);
    }

    public static boolean invokeUpdateBookPath(
            NativeMethod4Common instance,
            int bookId,
            String productType
    ) {
        // Reaches the same native updateBookPath as RunAtTestMethod, but with caller-supplied
        // arguments.
        return instance.updateBookPath(bookId, productType);
    }
}
