/*
 * Serves the IDataStore binder interface by forwarding every call to the ViewerDataAccess held in
 * accessor. Each method passes its arguments through in the same order and returns the accessor's
 * value unchanged; the only conversion is in hasFlag, which turns its int into a ViewerTurning
 * first. Which accessor method serves a call cannot be read from the interface name, so check each
 * body before relying on one. The remote tasks call several of these names, such as getBookDetail,
 * isBookmarked, setFlag and getReading, through DataStoreClient.getService.
 */
package jp.co.sydatra.base.ebook.datastore.aidl;

import android.os.RemoteException;

import java.util.List;

import jp.co.sydatra.base.ebook.task.ViewerTurning;
import jp.co.sydatra.base.ebook.database.remote.ViewerDataAccess;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;
import jp.co.sydatra.base.ebook.hybookdb.datastore.DataStore;

public class DataStoreStub extends IDataStore.Stub {
    
    /**
     * Keeps the given DataStore in a final field; accessor is set up by its own field initializer,
     * apart from this argument.
     */
    public DataStoreStub(DataStore store) {
        this.store = store;
    }

    /**
     * Answers with accessor.countAnnotations for the same count and flag, and its long return
     * carries that value as is.
     */
    @Override
    public long getUpdateTime(int count, boolean flag) throws RemoteException {
        return accessor.countAnnotations(count, flag);
    }

    @Override
    public Book getBook(int count, boolean flag) throws RemoteException {
        return accessor.loadBook(count, flag);
    }

    /**
     * getAnnotations, which ObjectListTask calls, returns loadBookmarks, while getBookmarks
     * further down returns loadAnnotations, so the two pair crosswise.
     */
    @Override
    public List<Annotation> getAnnotations(int count, boolean flag)
            throws RemoteException {
        return accessor.loadBookmarks(count, flag);
    }

    /**
     * resetFlag hands its int and boolean on to saveTheme, so the boolean named annotation becomes
     * the third saveTheme argument.
     */
    @Override
    public boolean resetFlag(int count, int flag, boolean annotation) throws RemoteException {
        return accessor.saveTheme(count, flag, annotation);
    }

    @Override
    public boolean removeBookmark(int count, boolean annotation)
            throws RemoteException {
        return accessor.removeAnnotation(count, annotation);
    }

    /**
     * isOpen returns the result of accessor.refreshBookShelfSort(), so each call goes through that
     * method rather than reading stored state.
     */
    @Override
    public boolean isOpen() throws RemoteException {
        return accessor.refreshBookShelfSort();
    }

    @Override
    public String getBookFormat(int count, boolean flag) throws RemoteException {
        return accessor.getAnnotationSyncId(count, flag);
    }

    @Override
    public String getItemId(int count) throws RemoteException {
        return accessor.fetchItemId(count);
    }

    @Override
    public boolean isDownloaded(int count, boolean flag) throws RemoteException {
        return accessor.isPurchased(count, flag);
    }

    @Override
    public String getFilePath(int count, boolean flag) throws RemoteException {
        return accessor.getBookSyncId(count, flag);
    }

    /**
     * hasItem forwards to accessor.removeBookmark with the same count and flag, and callers get
     * that method's boolean.
     */
    @Override
    public boolean hasItem(int count, boolean flag) throws RemoteException {
        return accessor.removeBookmark(count, flag);
    }

    @Override
    public Reading getReading(int count, boolean flag)
            throws RemoteException {
        return accessor.loadReadingInfo(count, flag);
    }

    /**
     * getPreviousTitle is served by checkNextTitle, and getNextTitle below by checkBeforeTitle;
     * keep both pairings in mind when changing either one.
     */
    @Override
    public CheckNextTitleData getPreviousTitle(int count, boolean flag) throws RemoteException {
        return accessor.checkNextTitle(count, flag);
    }

    /**
     * getBookDetail, which BookDetailTask calls, passes its boolean named annotation to
     * loadDisplayBookDetail.
     */
    @Override
    public DisplayBookDetailData getBookDetail(int count, boolean annotation) throws RemoteException {
        return accessor.loadDisplayBookDetail(count, annotation);
    }

    /**
     * getFileSize returns the long from getAnnotationUpdateDate for the same count and flag.
     */
    @Override
    public long getFileSize(int count, boolean flag) throws RemoteException {
        return accessor.getAnnotationUpdateDate(count, flag);
    }

    @Override
    public boolean isInitialized() throws RemoteException {
        return accessor.refreshSmartBookShelf();
    }

    @Override
    public List<Annotation> getBookmarks(int count, boolean flag)
            throws RemoteException {
        return accessor.loadAnnotations(count, flag);
    }

    @Override
    public List<String> getDeviceBookId(int count, boolean flag)
            throws RemoteException {
        return accessor.loadFilePaths(count, flag);
    }

    /**
     * The long named flag goes to loadAnnotationsLimited as its third argument, after count and
     * status.
     */
    @Override
    public List<Annotation> getAnnotationsSince(int count, int status, long flag,
            boolean annotation) throws RemoteException {
        return accessor.loadAnnotationsLimited(count, status, flag, annotation);
    }

    @Override
    public boolean deleteBefore(int count, long flag, boolean annotation) throws RemoteException {
        return accessor.saveLastDateTime(count, flag, annotation);
    }

    @Override
    public boolean hasFlag(int count, int flag, boolean status) throws RemoteException {
        // The int arrives as a raw value, and ViewerTurning.fromValue turns it into the
        // ViewerTurning that saveLastTurning takes; what happens for a value fromValue does not
        // map depends on that method.
        return accessor.saveLastTurning(count, ViewerTurning.fromValue(flag), status);
    }
    
    /**
     * getAnnotationOrder and getAnnotationIndex below both return an int from a save call,
     * saveBookmarkBase and saveAnnotationBase respectively.
     */
    @Override
    public int getAnnotationOrder(Annotation annotation, boolean flag) throws RemoteException {
        return accessor.saveBookmarkBase(annotation, flag);
    }

    @Override
    public boolean removeAnnotation(Annotation annotation, boolean flag) throws RemoteException {
        return accessor.saveBookmark(annotation, flag);
    }

    /**
     * isBookmarked, which BooleanQueryTask calls, is served by verifyJsonFile.
     */
    @Override
    public boolean isBookmarked(int count, boolean flag) throws RemoteException {
        return accessor.verifyJsonFile(count, flag);
    }

    @Override
    public String getCurrentBookId() throws RemoteException {
        return accessor.fetchUuid();
    }

    @Override
    public List<Author> getAutherInfos(int count, boolean flag) 
            throws RemoteException {
        return accessor.loadAuthors(count, flag);
    }

    @Override
    public boolean saveReading(Reading reading, boolean flag) throws RemoteException {
        return accessor.saveReadingInfo(reading, flag);
    }

    @Override
    public boolean clearFlag(int count, int flag, boolean status) throws RemoteException {
        return accessor.saveLineSpace(count, flag, status);
    }

    @Override
    public int getAnnotationIndex(Annotation annotation, boolean flag) throws RemoteException {
        return accessor.saveAnnotationBase(annotation, flag);
    }

    @Override
    public CheckNextTitleData getNextTitle(int count, boolean flag) throws RemoteException {
        return accessor.checkBeforeTitle(count, flag);
    }

    /**
     * The double named flag goes to saveFontSize as its second argument.
     */
    @Override
    public boolean saveScrollRatio(int count, double flag, boolean status)
            throws RemoteException {
        return accessor.saveFontSize(count, flag, status);
    }

    @Override
    public boolean updateAnnotation(Annotation annotation, boolean flag)
            throws RemoteException {
        return accessor.addAnnotation(annotation, flag);
    }

    @Override
    public String getTitle(int count) throws RemoteException {
        return accessor.fetchTitleId(count);
    }

    @Override
    public BookAttribute getBookAttribute(int count) throws RemoteException {
        return accessor.fetchBookAttribute(count);
    }

    @Override
    public boolean setTimestamp(int count, long flag, boolean status)
            throws RemoteException {
        return accessor.saveLastIndex(count, flag, status);
    }

    @Override
    public String getItemName(int count) throws RemoteException {
        return accessor.fetchProgramId(count);
    }

    /**
     * insertBookmark passes its five arguments to saveAnnotation in the same order: count, the
     * first string, status, the second string, then flag.
     */
    @Override
    public boolean insertBookmark(int count, String annotation, int status,
            String detail, boolean flag) throws RemoteException {
        return accessor.saveAnnotation(count, annotation, status, detail, flag);
    }

    @Override
    public boolean insertAnnotation(Annotation annotation, boolean flag)
            throws RemoteException {
        return accessor.saveAnnotationAll(annotation, flag);
    }

    @Override
    public List<LeftMenuThumbnail> getLeftMenuThumbnails(int count,
            boolean annotation, boolean status) throws RemoteException {
        return accessor.loadLeftMenuThumbnails(count, annotation, status);
    }

    @Override
    public boolean updateItemText(int count, int type, String book,
            int annotation) throws RemoteException {
        return accessor.saveEvaluation(count, type, book, annotation);
    }

    /**
     * setFlag, which IntIntBooleanQueryTask calls with its two ints and flag, is served by
     * saveGraffitiLineWidth.
     */
    @Override
    public boolean setFlag(int count, int flag, boolean status) throws RemoteException {
        return accessor.saveGraffitiLineWidth(count, flag, status);
    }

    /**
     * Each stub gets its own ViewerDataAccess; the field is public and not final, so code holding
     * the stub can replace it, and every later call then goes to the new instance.
     */
    public ViewerDataAccess accessor = new ViewerDataAccess();
    public final DataStore store;

}
