/*
 * Bridges the viewer to native database functions through JNI. Each database method is declared
 * native and final and has its body in a native library. A public static shared instance is
 * provided, and the static call, fetch and check helpers only forward to the native method of
 * whatever viewer object they receive. Overloads that add a ResultListener choose a path. With a
 * null listener they run the native call synchronously while holding NativeMethodBase.lock and
 * return its result. Otherwise they build a task bound to this object and the DB executor type,
 * start it with execute2, and return a fixed placeholder at once, so the caller must read the
 * outcome from the listener.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.task.ViewerBooleanTask;
import jp.co.sydatra.base.ebook.task.ViewerDoubleBooleanTask;
import jp.co.sydatra.base.ebook.task.ViewerLongBooleanTask;
import jp.co.sydatra.base.ebook.task.ViewerIntLongFlagTask;
import jp.co.sydatra.base.ebook.task.ViewerTwoIntFlagTask;
import jp.co.sydatra.base.ebook.task.ViewerIndexPairTask;
import jp.co.sydatra.base.ebook.task.ViewerUpdateThemeTask;
import jp.co.sydatra.base.ebook.task.ViewerObjectFlagTask;
import jp.co.sydatra.base.ebook.task.ViewerRegistAnnotationBaseTask;
import jp.co.sydatra.base.ebook.task.ViewerIndexFlagTask;
import jp.co.sydatra.base.ebook.task.ViewerRegistBookmarkTask;
import jp.co.sydatra.base.ebook.task.ViewerIntTask;
import jp.co.sydatra.base.ebook.task.ViewerIndexBooleanTask;
import jp.co.sydatra.base.ebook.task.ViewerIndexObjectTask;
import jp.co.sydatra.base.ebook.task.ViewerDualFlagTask;
import jp.co.sydatra.base.ebook.task.ViewerNameFlagTask;
import jp.co.sydatra.base.ebook.task.ViewerUpdateAnnotationTask;
import jp.co.sydatra.base.ebook.task.ViewerUpdateAllAnnotationsTask;
import jp.co.sydatra.base.ebook.task.ViewerUpdateGraffitiLineWidthTask;
import jp.co.sydatra.base.ebook.task.ViewerIndexFlagObjectTask;
import jp.co.sydatra.base.ebook.task.ViewerIndexFlagResultTask;
import jp.co.sydatra.base.ebook.task.ViewerIndexFlagStringTask;
import jp.co.sydatra.base.ebook.task.ViewerIndexFlagTextTask;
import jp.co.sydatra.base.ebook.task.ViewerCheckNextTitleExistsTask;
import jp.co.sydatra.base.ebook.task.ViewerObjectTask;
import jp.co.sydatra.base.ebook.task.ViewerObjectQueryTask;
import jp.co.sydatra.base.ebook.task.ViewerFlagTask;
import jp.co.sydatra.base.ebook.task.ViewerLongTask;
import jp.co.sydatra.base.ebook.task.ViewerFlagQueryTask;
import jp.co.sydatra.base.ebook.task.ViewerStringTask;
import jp.co.sydatra.base.ebook.task.ViewerBookDetailTask;
import jp.co.sydatra.base.ebook.task.ViewerIntFlagObjectTask;
import jp.co.sydatra.base.ebook.task.ViewerIntFlagTask;
import jp.co.sydatra.base.ebook.task.ViewerAnnotationCountTask;
import jp.co.sydatra.base.ebook.task.NativeViewerTask;
import jp.co.sydatra.base.ebook.util.SequentialTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Viewer(Native)で使用するDB系関数群<br/>
 */
@Keep
@KeepPublicClassMembers
public class NativeMethod4Viewer {
    /**
     * Shared instance created when the class is initialized. The class declares no constructor, so
     * it has an implicit public one and other instances can exist; the static helpers therefore
     * take the target object as an explicit argument.
     */
    public static final NativeMethod4Viewer instance = new NativeMethod4Viewer();

    /**
     * Returns an int produced entirely by the native library. Unlike the database methods below,
     * it is not declared final, and nothing in this class reads its value.
     */
    public native int ErrCode();

    // -----------------------------------------------------------------------------------------------------------------------------------
    // DBAccessを使用するJNI
    // -----------------------------------------------------------------------------------------------------------------------------------
    public final native Object getBookmarkArray(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        boolean useF);

    /**
     * Static forwarder. The instance method is dispatched on the viewer argument, so a null viewer
     * throws NullPointerException before any native code runs; the boolean comes back unchanged
     * and no lock is taken here.
     */
    public static boolean callUpdateTheme(final NativeMethod4Viewer viewer, final int bookId,  final int themeId,  final boolean useF) {
        return viewer.updateTheme(bookId, themeId, useF);
    }

    /**
     * Direct native call with no locking of its own; the overload with a ResultListener adds
     * either the NativeMethodBase.lock section or a ViewerUpdateThemeTask.
     */
    public final native boolean updateTheme(int bookId, int themeId, boolean useF);

    /**
     * Forwards to updateLineSpace on the given viewer; the parameter named booId carries the book
     * id through unchanged, and no lock is taken.
     */
    public static boolean callUpdateLineSpace(final NativeMethod4Viewer viewer, final int booId, final int lineSpace, final boolean useF) {
        return viewer.updateLineSpace(booId, lineSpace, useF);
    }

    public final native boolean updateLineSpace(int bookId, int lineSpace, boolean useF);

    /**
     * Takes the book id as its int argument; callDeleteBookmark and the async overload both reach
     * this method with that id.
     */
    public final native boolean deleteBookmark(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        boolean useF);

    /**
     * Result type is plain Object, so callers cast whatever the native side builds;
     * fetchReadingInfo and the async overload return it as Object too.
     */
    public final native Object getReadingInfo(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        boolean useF);

    /**
     * Returns Object. The getDisplatBookDetailData overload casts the synchronous result to
     * DisplayBookDetailData, so a different runtime type would fail there with ClassCastException,
     * while null passes the cast.
     */
    public final native Object getDisplayBookDetailData(int bookId, boolean useF);

    /**
     * Returns an int rather than the boolean of registBookmark; the async overload starts a
     * ViewerIntTask and returns -1 as its placeholder.
     */
    public final native int registBookmarkBase(
        /**
         * bmClass
         */
        Object bmClass,
        boolean useF);

    /**
     * Forwards the bookmark object and flag unchanged; the bmClass argument is not checked or
     * copied on the Java side.
     */
    public static int callRegistBookmarkBase(final NativeMethod4Viewer viewer, Object bmClass, boolean useF) {
        return viewer.registBookmarkBase(bmClass, useF);
    }

    /**
     * Registers a reading-info object in one native call; the async overload starts a
     * ViewerBooleanTask and returns true straight away.
     */
    public final native boolean registReadingInfo(
        /**
         * riClass
         */
        Object riClass,
        /**
         * useF
         */
        boolean useF);

    /**
     * Takes an Object whose parameter is named riClass although the wrappers pass a bookmark
     * object (bmClass) into it.
     */
    public final native boolean registBookmark(
        /**
         * riClass
         */
        Object riClass,
        /**
         * useF
         */
        boolean useF);

    /**
     * The only database query here with two independent flags after the book id; both are passed
     * through untouched by fetchLeftMenuThumbnailArray and by ViewerDualFlagTask in the async
     * overload.
     */
    public final native Object getLeftMenuThumbnailArray(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        boolean useBookshelfFlag,
        boolean useBuyFlag);

    /**
     * Result is an Object rather than a String. The async overload with only a book id and
     * listener calls the full overload with useOriginalFilename set to false.
     */
    public final native Object getFilePath(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Paging variant of getAnnotationArray. The int second parameter receives the offset from the
     * wrappers and the long third receives the limit, so a call such as (7, 20, 10L, true) passes
     * offset 20 and limit 10.
     */
    public final native Object getAnnotationArrayLimit(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * offset
         */
        int useF,
        /**
         * limit
         */
        long limit,
        boolean useOriginalFilename);

    /**
     * Returns every annotation of the book in one Object; use getAnnotationArrayLimit to fetch a
     * window of them instead.
     */
    public final native Object getAnnotationArray(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    public final native Object getAuthorArray(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    public final native Object getBookInformation(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Returns a String directly. The async overload returns an empty string placeholder, so an
     * empty result from that path never means an empty id.
     */
    public final native String getAnnotationSyncId(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Same shape as getAnnotationSyncId but for the book itself; fetchBookSyncId forwards to it
     * and the async overload uses ViewerIndexFlagTextTask.
     */
    public final native String getBookSyncId(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    //その他
    public final native Object isExistsNextTitle(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Returns Object, not boolean, like isExistsNextTitle; the async overload returns null at once
     * and reports through a ViewerObjectQueryTask.
     */
    public final native Object isExistsBeforeTitle(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Returns an int; the async overload starts a ViewerRegistAnnotationBaseTask and returns -1
     * before that task finishes.
     */
    public final native int registAnnotationBase(
        Object annotationData,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Boolean counterpart of registAnnotationBase taking the same annotation object and flag.
     */
    public final native boolean registAnnotation(
        /**
         * annotationData
         */
        Object annotationData,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Keyed by annotation id rather than book id. callDeleteAnnotation passes its bookId argument
     * into this parameter unchanged.
     */
    public final native boolean deleteAnnotation(
        int annotationId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Carries two strings and an int between the book id and the flag; the wrappers pass all five
     * values in this order: bookId, pageText, width, text, flag.
     */
    public final native boolean updateAnnotation(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * pageText
         */
        String pageText,
        /**
         * 横位置
         */
        int width,
        /**
         * text
         */
        String text,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Returns a long. The async overload returns -1 at once, so a caller using the listener must
     * not read that -1 as a date.
     */
    public final native long getAnnotationUpdateDate(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Returns a long count. The async overload returns 0 at once, which cannot be told apart from
     * a real count of zero, so the listener is the only source of the count.
     */
    public final native long getAnnotationCount(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Takes one object holding the annotations to update, rather than per-annotation fields as
     * updateAnnotation does.
     */
    public final native boolean updateAnnotationAll(
        Object annotationClass,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Takes no arguments, unlike the other database methods, so its async overload builds a
     * ViewerStringTask from the listener alone.
     */
    public final native String getUUID();

    /**
     * Boolean check keyed by book id; callCheckJsonFile and the three-argument overload both end
     * here.
     */
    public final native boolean checkJsonFile(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Static forwarder; a null viewer throws NullPointerException and nothing is locked.
     */
    public static boolean callCheckJsonFile(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.checkJsonFile(bookId, useF);
    }

    /**
     * The async overload returns true at once even though this method may return false, so only
     * the listener carries the real answer.
     */
    public final native boolean isPurchaseBook(
        /**
         * int bookId 本棚ID
         */
        int bookId,
        /**
         * boolean useOriginalFilename オリジナルファイル名使用
         */
        boolean useOriginalFilename);

    /**
     * Takes the time value as a long between the book id and the flag; callUpdateLastDateTime and
     * ViewerIntLongFlagTask keep that order.
     */
    public final native boolean updateLastDateTime(
        /**
         * int bookId 本棚ID
         */

        int bookId, long timer, boolean useF);

    /**
     * Forwards bookId, timer and flag in the same order to updateLastDateTime on the given viewer.
     */
    public static boolean callUpdateLastDateTime(final NativeMethod4Viewer viewer, final int bookId, final long timer, final boolean useF) {
        return viewer.updateLastDateTime(bookId, timer, useF);
    }

    /**
     * The index is a long, whereas updateLastTurning takes an int; the async overload starts
     * ViewerLongBooleanTask for this one.
     */
    public final native boolean updateLastIndex(
        /**
         * int bookId 本棚ID
         */
        int bookId, long index, boolean useF);

    /**
     * Forwards the int turning value; a null viewer throws NullPointerException before the native
     * call.
     */
    public static boolean callUpdateLastTurning(final NativeMethod4Viewer viewer, final int bookId, final int turning, final boolean useF) {
        return viewer.updateLastTurning(bookId, turning, useF);
    }

    public final native boolean updateLastTurning(
        /**
         * int bookId 本棚ID
         */
        int bookId, int turning, boolean useF);

    /**
     * Passes the font size as a double, the only floating-point argument in this class.
     */
    public static boolean callUpdateFontSize(final NativeMethod4Viewer viewer, final int bookId, final double fontSize, final boolean useF) {
        return viewer.updateFontSize(bookId, fontSize, useF);
    }

    public final native boolean updateFontSize(int bookId, double fontSize, boolean useF);

    /**
     * Int line width for the book; the async overload wraps it in
     * ViewerUpdateGraffitiLineWidthTask.
     */
    public final native boolean updateGraffitiLineWidth(int bookId, int lineWidth, boolean useF);

    /**
     * The only database method keyed by a path String instead of a book id; the two-argument async
     * overload calls it with useF set to false.
     */
    public final native boolean isFileExist(String path, boolean useF);

    public static boolean callIsFileExist(final NativeMethod4Viewer viewer, final String path, final boolean useF) {
        return viewer.isFileExist(path, useF);
    }

    /**
     * Forwards its bookId argument as deleteAnnotation's first int parameter, which that method
     * names annotationId.
     */
    public static boolean callDeleteAnnotation(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.deleteAnnotation(bookId, useF);
    }

    /**
     * Forwards the book id and flag to deleteBookmark; no lock is taken here.
     */
    public static boolean callDeleteBookmark(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.deleteBookmark(bookId, useF);
    }

    /**
     * Forwards the reading-info object unchanged; the object itself is not checked or copied.
     */
    public static boolean callRegistReadingInfo(final NativeMethod4Viewer viewer, Object riClass, boolean useF) {
        return viewer.registReadingInfo(riClass, useF);
    }

    public static boolean callUpdateAnnotationAll(final NativeMethod4Viewer viewer, final Object annotationClass, final boolean useF) {
        return viewer.updateAnnotationAll(annotationClass, useF);
    }

    public static boolean callUpdateLastIndex(final NativeMethod4Viewer viewer, final int bookId, final long index, final boolean useF) {
        return viewer.updateLastIndex(bookId, index, useF);
    }

    public static boolean callRegistAnnotation(final NativeMethod4Viewer viewer, final Object annotationData, final boolean useF) {
        return viewer.registAnnotation(annotationData, useF);
    }

    /**
     * Returns the int from registAnnotationBase unchanged, unlike the boolean-returning
     * registAnnotation wrapper above.
     */
    public static int callRegistAnnotationBase(final NativeMethod4Viewer viewer, final Object annotationData, final boolean useF) {
        return viewer.registAnnotationBase(annotationData, useF);
    }

    public static boolean callRegistBookmark(final NativeMethod4Viewer viewer, final Object bmClass, final boolean useF) {
        return viewer.registBookmark(bmClass, useF);
    }

    public static boolean callUpdateGraffitiLineWidth(final NativeMethod4Viewer viewer, final int bookId, final int lineWidth, final boolean useF) {
        return viewer.updateGraffitiLineWidth(bookId, lineWidth, useF);
    }

    /**
     * Wrapper with six parameters whose argument order must match updateAnnotation exactly: the
     * two Strings sit on either side of the int width.
     */
    public static boolean callUpdateAnnotation(
        final NativeMethod4Viewer viewer,
        final int bookId,
        final String pageText,
        final int width,
        final String text,
        final boolean useF
    ) {
        return viewer.updateAnnotation(bookId, pageText, width, text, useF);
    }

    /**
     * Returns the String exactly as the native method gives it; no empty-string placeholder is
     * involved on this synchronous path.
     */
    public static String fetchBookSyncId(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getBookSyncId(bookId, useF);
    }

    public static long fetchAnnotationCount(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getAnnotationCount(bookId, useF);
    }

    public static long fetchAnnotationUpdateDate(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getAnnotationUpdateDate(bookId, useF);
    }

    public static String fetchAnnotationSyncId(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getAnnotationSyncId(bookId, useF);
    }

    /**
     * Passes offset and limit straight through; for example (viewer, 3, 40, 20L, false) asks the
     * native side for offset 40 and limit 20 of book 3.
     */
    public static Object fetchAnnotationArrayLimit(
        final NativeMethod4Viewer viewer,
        final int bookId,
        final int offset,
        final long limit,
        final boolean useF
    ) {
        return viewer.getAnnotationArrayLimit(bookId, offset, limit, useF);
    }

    public static Object fetchAnnotationArray(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getAnnotationArray(bookId, useF);
    }

    public static Object fetchLeftMenuThumbnailArray(final NativeMethod4Viewer viewer, final int bookId, final boolean useBookshelfFlag, final boolean useBuyFlag) {
        return viewer.getLeftMenuThumbnailArray(bookId, useBookshelfFlag, useBuyFlag);
    }

    public static Object fetchFilePath(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getFilePath(bookId, useF);
    }

    public static Object fetchReadingInfo(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getReadingInfo(bookId, useF);
    }

    public static Object fetchDisplayBookDetailData(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getDisplayBookDetailData(bookId, useF);
    }

    public static Object fetchBookInformation(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getBookInformation(bookId, useF);
    }

    public static Object fetchAuthorArray(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.getAuthorArray(bookId, useF);
    }

    /**
     * Returns the native Object unchanged, so callers must cast it themselves.
     */
    public static Object checkNextTitleExists(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.isExistsNextTitle(bookId, useF);
    }

    public static Object checkBeforeTitleExists(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.isExistsBeforeTitle(bookId, useF);
    }

    public static boolean checkPurchaseBook(final NativeMethod4Viewer viewer, final int bookId, final boolean useF) {
        return viewer.isPurchaseBook(bookId, useF);
    }

    /**
     * Only wrapper without a book id or flag; it forwards to getUUID on the given viewer.
     */
    public static String fetchUuid(final NativeMethod4Viewer viewer) {
        return viewer.getUUID();
    }

    public static Object fetchBookmarkArray(final NativeMethod4Viewer viewer, final int bookId, final boolean useOriginalFilename) {
        return viewer.getBookmarkArray(bookId, useOriginalFilename);
    }

    // goto Async
    public boolean checkJsonFile(int bookId, boolean useF, ResultListener<Boolean> async) {
        // A null listener selects the synchronous path: the native call runs inside a block
        // synchronized on NativeMethodBase.lock, so it cannot overlap other code that synchronizes
        // on that same object, and the monitor is released whether the call returns or throws.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return checkJsonFile(bookId, useF);
            }
        }
        // With a listener, the task receives this object, the DB executor type and the arguments,
        // and execute2 starts it; this method does not wait for it.
        new ViewerFlagQueryTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // This true is returned after starting the task and says nothing about the check itself;
        // the outcome arrives through async.
        return true;
    }

    // goto Async
    public boolean deleteAnnotation(int annotationId, boolean useF, ResultListener<Boolean> async) {
        // Synchronous path when no listener is given; it runs under the shared lock like every
        // other overload here.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteAnnotation(annotationId, useF);
            }
        }
        new ViewerIndexFlagTask(this,
            SequentialTask.ExecutorType.DB,
            annotationId,
            useF,
            async
        ).execute2();
        // Placeholder true returned before the deletion has run; callers that need to know whether
        // it succeeded must use the listener.
        return true;
    }

    // goto Async
    public boolean deleteBookmark(int bookId, boolean useF, ResultListener<Boolean> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteBookmark(bookId, useF);
            }
        }
        new ViewerIndexBooleanTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // True here only reports that execution reached this line after execute2; the deletion
        // result goes to async.
        return true;
    }

    // goto Async
    public Object getAnnotationArray(
        int bookId,
        boolean useF,
        ResultListener<Object> async
    ) {
        // With a null listener the full annotation array is fetched under the shared lock and
        // returned.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getAnnotationArray(bookId, useF);
            }
        }

        new ViewerIntFlagObjectTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // Null is the async placeholder, so a null return is ambiguous unless the caller knows
        // which path ran.
        return null;
    }

        // goto Async
        public Object getAnnotationArrayLimit(
            final int bookId,
            final int offset,
            final long limit,
            final boolean useF,
            ResultListener<Object> async
        ) {
        // Synchronous branch passes offset and limit in the native method's int and long slots
        // under the shared lock.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getAnnotationArrayLimit(bookId, offset, limit, useF);
            }
        }

        // NativeViewerTask is the task type for this paged query and carries bookId, offset, limit
        // and the flag in that order.
        new NativeViewerTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            offset,
            limit,
            useF,
            async
        ).execute2();
        // Returns null before any annotations are read; the page arrives through async.
        return null;
    }

    // goto Async
    public long getAnnotationCount(
        final int bookId,
        final boolean useF,
        ResultListener<Object> async
    ) {
        // For example getAnnotationCount(5, true, null) returns the native count under the lock,
        // while a non-null listener makes the call return 0 straight away.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getAnnotationCount(bookId, useF);
            }
        }

        new ViewerAnnotationCountTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // Zero is a placeholder, not a count.
        return 0;
    }

    // goto Async
    public String getAnnotationSyncId(int bookId, boolean useF, ResultListener<String> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getAnnotationSyncId(bookId, useF);
            }
        }

        new ViewerIndexFlagStringTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // An empty string is returned as the async placeholder; the sync id is delivered to async.
        return "";
    }

    // goto Async
    public long getAnnotationUpdateDate(
        final int bookId,
        final boolean useF,
        ResultListener<Long> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getAnnotationUpdateDate(bookId, useF);
            }
        }

        new ViewerLongTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // -1 marks the async path; the date itself arrives through the listener.
        return -1;
    }

    // goto Async
    public Object getAuthorArray(
        final int bookId,
        final boolean useF,
        ResultListener<Object> async
    ) {
        // Null listener: the author array comes back directly, fetched while holding
        // NativeMethodBase.lock.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getAuthorArray(bookId, useF);
            }
        }

        new ViewerIndexFlagObjectTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // Null here means the query was handed to ViewerIndexFlagObjectTask, not that no authors
        // exist.
        return null;
    }

    // goto Async
    public Object getBookInformation(
        int bookId,
        boolean useF,
        ResultListener<Object> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookInformation(bookId, useF);
            }
        }

        new ViewerIndexFlagResultTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // Placeholder null; the book information is delivered through the listener.
        return null;
    }

    // goto Async
    public String getBookSyncId(int bookId, boolean useF, ResultListener<String> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookSyncId(bookId, useF);
            }
        }

        new ViewerIndexFlagTextTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // Empty-string placeholder; the real sync id comes through async.
        return "";
    }

    // goto Async
    public Object getBookmarkArray(final int bookId, final boolean useF, ResultListener<Object> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookmarkArray(bookId, useF);
            }
        }

        new ViewerIntFlagTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // Null placeholder returned after starting ViewerIntFlagTask.
        return null;
    }

    // goto Async
    public DisplayBookDetailData getDisplatBookDetailData(
        final  int bookId,
        final boolean useF,
        ResultListener<DisplayBookDetailData> async
    ) {
        // The synchronous result is cast to DisplayBookDetailData inside the locked block, so a
        // wrong runtime type throws ClassCastException there and the lock is still released.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return (DisplayBookDetailData) getDisplayBookDetailData(bookId, useF);
            }
        }
        new ViewerBookDetailTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // Null is also what the synchronous path yields when the native side returns null, so the
        // return value alone cannot tell the two paths apart.
        return null;
    }

    /**
     * Convenience overload that fixes useOriginalFilename to false and keeps the listener's choice
     * of sync or async path.
     */
    public Object getFilePath(final int bookId, ResultListener<Object> async) {
        return getFilePath(bookId, false, async);
    }

    // goto Async
    public Object getFilePath(
        final int bookId,
        final boolean useOriginalFilename,
        ResultListener<Object> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getFilePath(bookId, useOriginalFilename);
            }
        }
        new ViewerIndexObjectTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useOriginalFilename,
            async
        ).execute2();
        // Null placeholder; the file path arrives through async.
        return null;
    }

    // goto Async
    public Object getLeftMenuThumbnailArray(
        final int bookId,
        final boolean useBookshelfFlag,
        final boolean useBuyFlag,
        ResultListener<Object> async
    ) {
        // Both flags go to the native method unchanged on either path.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getLeftMenuThumbnailArray(bookId, useBookshelfFlag, useBuyFlag);
            }
        }

        new ViewerDualFlagTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useBookshelfFlag,
            useBuyFlag,
            async
        ).execute2();
        // Null placeholder; the thumbnail array arrives through the listener.
        return null;
    }

    // goto Async
    public Object getReadingInfo(int bookId, boolean useF, ResultListener<Object> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getReadingInfo(bookId, useF);
            }
        }

        new ViewerObjectTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // Null placeholder after starting ViewerObjectTask.
        return null;
    }

    // goto Async
    public String getUUID(ResultListener<String> async) {
        // No book id or flag is involved, so the locked synchronous call and ViewerStringTask
        // receive nothing but this object and, for the task, the listener.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return getUUID();
            }
        }

        new ViewerStringTask(this,
            SequentialTask.ExecutorType.DB,
            async
        ).execute2();
        // An empty string stands in for the UUID until the listener receives it.
        return "";
    }

    // goto Async
    public Object isExistsBeforeTitle(int bookId, boolean useF, ResultListener<Object> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return isExistsBeforeTitle(bookId, useF);
            }
        }

        new ViewerObjectQueryTask(this,
                SequentialTask.ExecutorType.DB,
                bookId,
                useF,
                async
            ).execute2();
        // Null placeholder; unlike the synchronous result, it carries no answer.
        return null;
    }

    // goto Async
    public Object isExistsNextTitle(int bookId, boolean useF, ResultListener<Object> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return isExistsNextTitle(bookId, useF);
            }
        }

        new ViewerCheckNextTitleExistsTask(this,
                SequentialTask.ExecutorType.DB,
                bookId,
                useF,
                async
            ).execute2();
        // Null placeholder after starting ViewerCheckNextTitleExistsTask.
        return null;
    }

    /**
     * Defaults useF to false and keeps the same null-listener rule as the full overload.
     */
    public boolean isFileExist(final String path, ResultListener<Boolean> async) {
        return isFileExist(path, false, async);
    }

    // goto Async
    public boolean isFileExist(
        final String path,
        final boolean useF,
        ResultListener<Boolean> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return isFileExist(path, useF);
            }
        }

        new ViewerNameFlagTask(this,
            SequentialTask.ExecutorType.DB,
            path,
            useF,
            async
        ).execute2();
        // False is the async placeholder, so it must not be read as file missing.
        return false;
    }

    // goto Async
    public boolean isPurchaseBook(int bookId, boolean useF, ResultListener<Boolean> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return isPurchaseBook(bookId, useF);
            }
        }

        new ViewerFlagTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            useF,
            async
        ).execute2();
        // True is returned before the purchase check runs, so it must not be read as purchased.
        return true;
    }

    // goto Async
    public boolean registAnnotation(
        final Object annotationData,
        final boolean useF,
        ResultListener<Boolean> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return registAnnotation(annotationData, useF);
            }
        }
        new ViewerObjectFlagTask(this,
            SequentialTask.ExecutorType.DB,
            annotationData,
            useF,
            async
        ).execute2();
        // Placeholder true; the registration result arrives through async.
        return true;
    }

    // goto Async
    public int registAnnotationBase(final Object annotationData, final boolean useF, ResultListener<Integer> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return registAnnotationBase(annotationData, useF);
            }
        }
        new ViewerRegistAnnotationBaseTask(this,
            SequentialTask.ExecutorType.DB,
            annotationData,
            useF,
            async
        ).execute2();
        // -1 is returned before ViewerRegistAnnotationBaseTask produces the int result.
        return -1;
    }

    // goto Async
    public boolean registBookmark(Object bmClass, boolean useF, ResultListener<Boolean> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return registBookmark(bmClass, useF);
            }
        }

        new ViewerRegistBookmarkTask(this,
            SequentialTask.ExecutorType.DB,
            bmClass,
            useF,
            async
        ).execute2();
        // Placeholder true after starting ViewerRegistBookmarkTask.
        return true;
    }

    // goto Async
    public int registBookmarkBase(
        final Object bmClass,
        final boolean useF,
        ResultListener<Integer> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return registBookmarkBase(bmClass, useF);
            }
        }

        new ViewerIntTask(this,
            SequentialTask.ExecutorType.DB,
            bmClass,
            useF,
            async
        ).execute2();
        // -1 placeholder; the int from registBookmarkBase reaches the listener.
        return -1;
    }

    // goto Async
    public boolean registReadingInfo(Object riClass, boolean useF, ResultListener<Boolean> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return registReadingInfo(riClass, useF);
            }
        }

        new ViewerBooleanTask(this,
            SequentialTask.ExecutorType.DB,
            riClass,
            useF,
            async
        ).execute2();
        // Placeholder true; whether the reading info was stored is reported only to async.
        return true;
    }

    // goto Async
    public boolean updateAnnotation(
        final int bookId,
        final String pageText,
        final int width,
        final String text,
        final boolean useF,
        ResultListener<Boolean> async
    ) {
        // Synchronous branch keeps the five-argument order of the native updateAnnotation.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return updateAnnotation(bookId, pageText, width, text, useF);
            }
        }
        new ViewerUpdateAnnotationTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            pageText,
            width,
            text,
            useF,
            async
        ).execute2();
        // Placeholder true after starting ViewerUpdateAnnotationTask.
        return true;
    }

    // goto Async
    public boolean updateAnnotationAll(final Object annotationClass, final boolean useF, ResultListener<Boolean> async) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return updateAnnotationAll(annotationClass, useF);
            }
        }
        new ViewerUpdateAllAnnotationsTask(this,
            SequentialTask.ExecutorType.DB,
            annotationClass,
            useF,
            async
        ).execute2();
        // Placeholder true; the bulk update result arrives through the listener.
        return true;
    }

    // goto Async
    public boolean updateFontSize(
        final int bookId,
        final double fontSize,
        final boolean useF,
        ResultListener<Boolean> async
    ) {
        // The double font size is passed through unchanged on both paths.
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return updateFontSize(bookId, fontSize, useF);
            }
        }
        new ViewerDoubleBooleanTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            fontSize,
            useF,
            async
        ).execute2();
        // Placeholder true after starting ViewerDoubleBooleanTask.
        return true;
    }

    // goto Async
    public boolean updateGraffitiLineWidth(
        final int bookId,
        final int lineWidth,
        final boolean useF,
        ResultListener<Boolean> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return updateGraffitiLineWidth(bookId, lineWidth, useF);
            }
        }
        new ViewerUpdateGraffitiLineWidthTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            lineWidth,
            useF,
            async
        ).execute2();
        // Placeholder true; the line-width update result goes to async.
        return true;
    }

    // goto Async
    public boolean updateLastDateTime(
        final int bookId,
        final long timer,
        final boolean useF,
        ResultListener<Boolean> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return updateLastDateTime(bookId, timer, useF);
            }
        }
        new ViewerIntLongFlagTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            timer,
            useF,
            async
        ).execute2();
        // Placeholder true after starting ViewerIntLongFlagTask with bookId, timer and flag.
        return true;
    }

    // goto Async
    public boolean updateLastIndex(
        final int bookId,
        final long index,
        final boolean useF,
        ResultListener<Boolean> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return updateLastIndex(bookId, index, useF);
            }
        }
        new ViewerLongBooleanTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            index,
            useF,
            async
        ).execute2();
        // Placeholder true; the long index has been handed to ViewerLongBooleanTask, and its
        // result arrives through the listener.
        return true;
    }

    // goto Async
    public boolean updateLastTurning(
        final int bookId,
        final int turning,
        final boolean useF,
        ResultListener<Boolean> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return updateLastTurning(bookId, turning, useF);
            }
        }
        new ViewerTwoIntFlagTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            turning,
            useF,
            async
        ).execute2();
        // Placeholder true after starting ViewerTwoIntFlagTask.
        return true;
    }

    // goto Async
    public boolean updateLineSpace(
        final int bookId, final int lineSpace,  final boolean useF, ResultListener<Boolean> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return updateLineSpace(bookId, lineSpace, useF);
            }
        }
        new ViewerIndexPairTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            lineSpace,
            useF,
            async
        ).execute2();
        // Placeholder true after starting ViewerIndexPairTask with the book id and line spacing.
        return true;
    }

    // goto Async
    public boolean updateTheme(
        final int bookId,
        final int themeId,
        final boolean useF,
        ResultListener<Boolean> async
    ) {
        if (async == null) {
            synchronized (NativeMethodBase.lock) {
                return updateTheme(bookId, themeId, useF);
            }
        }
        new ViewerUpdateThemeTask(this,
            SequentialTask.ExecutorType.DB,
            bookId,
            themeId,
            useF,
            async
        ).execute2();
        // Placeholder true returned before ViewerUpdateThemeTask reports the native result to
        // async.
        return true;
    }
}
