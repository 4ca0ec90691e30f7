/*
 * Gives viewer code direct, blocking calls into the native book database by forwarding each method
 * to the shared instance of NativeMethod4Viewer, NativeMethod4Common or NativeMethod4Library. The
 * class keeps no fields, and results are the native layer's own apart from two adjustments: array
 * results are cast and wrapped as lists, and isPurchased answers false without a native call when
 * latest_flag is set. Every native call gets null as its last argument, and no method here catches
 * exceptions, so anything the native side throws reaches the caller.
 */
package jp.co.sydatra.base.ebook.database.remote;

import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.task.ViewerTurning;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

public class ViewerDataAccess {

    /**
     * 注釈のレコードを上限値数まで取得
     *
     * @param book_id     取得対象の書籍ID
     * @param limit       取得上限数
     * @return 注釈情報クラスのリスト
     */
    public List<Annotation> loadAnnotationsLimited(int book_id, int limit, long start_no, boolean latest_flag) {
        // The native result is cast to Annotation[], so any other non-null array type throws
        // ClassCastException; limit, start_no and latest_flag are forwarded unchecked, leaving the
        // meaning of a zero or negative limit to the native side.
        Annotation[] array = (Annotation[]) NativeMethod4Viewer.instance.getAnnotationArrayLimit(book_id, limit, start_no, latest_flag, null);
        // A null array is returned as null, not as an empty list, so callers must check for null
        // before iterating; an empty array still becomes an empty list.
        if (array == null) {
            return null;
        }
        // Arrays.asList wraps the array without copying it, giving a fixed-size list: add and
        // remove throw UnsupportedOperationException, while set writes into the array.
        return Arrays.asList(array);
    }

    /**
     * ブックID書籍の最終閲覧位置を保存
     */
    public boolean saveLastIndex(int book_id, long last_index, boolean immediate) {
        return NativeMethod4Viewer.instance.updateLastIndex(book_id, last_index, immediate, null);
    }

    /**
     * ブックID書籍の最終閲覧のテーマを保存
     */
    public boolean saveTheme(int book_id, int theme, boolean immediate) {
        return NativeMethod4Viewer.instance.updateTheme(book_id, theme, immediate, null);
    }

    /**
     * 注釈の全レコードを取得
     *
     * @param book_id     取得対象の書籍ID
     * @return 注釈情報クラスのリスト
     */
    public List<Annotation> loadAnnotations(int book_id, boolean latest_flag) {
        // Same cast and ClassCastException rule as loadAnnotationsLimited, with no limit or start
        // number passed.
        Annotation[] array = (Annotation[]) NativeMethod4Viewer.instance.getAnnotationArray(book_id, latest_flag, null);
        if (array == null) {
            return null;
        }
        return Arrays.asList(array);
    }

    /**
     * 注釈の件数を取得
     *
     * @param book_id     取得対象の書籍ID
     * @return book_idに含まれる注釈の件数
     */
    public long countAnnotations(int book_id, boolean latest_flag) {
        // The count is returned straight from the native layer as a long; nothing here maps errors
        // to a special value.
        return NativeMethod4Viewer.instance.getAnnotationCount(book_id, latest_flag, null);
    }

    /**
     * 指定した書籍のsync_idを取得
     *
     * @param book_id     書籍ID
     * @return sync_id
     */
    public String getAnnotationSyncId(int book_id, boolean latest_flag) {
        return NativeMethod4Viewer.instance.getAnnotationSyncId(book_id, latest_flag, null);
    }

    /**
     * 指定した書籍のupdate_dateを取得
     *
     * @param book_id     書籍ID
     * @return update_date
     */
    public long getAnnotationUpdateDate(int book_id, boolean latest_flag) {
        // The long is returned as the native layer gives it, with no conversion.
        return NativeMethod4Viewer.instance.getAnnotationUpdateDate(book_id, latest_flag, null);
    }

    /**
     * 指定した書籍IDの著者を取得
     *
     * @param book_id     書籍ID
     * @return 著者情報リスト
     */
    public List<Author> loadAuthors(int book_id, boolean latest_flag) {
        // Author[] follows the same cast, null pass-through and fixed-size list wrapping as the
        // annotation loaders.
        Author[] array = (Author[]) NativeMethod4Viewer.instance.getAuthorArray(book_id, latest_flag, null);
        if (array == null) {
            return null;
        }
        return Arrays.asList(array);
    }

    /**
     * 指定した書籍の情報を取得
     *
     * @param book_id     書籍ID
     * @return 書籍情報
     */
    public Book loadBook(int book_id, boolean latest_flag) {
        // Both null and a Book come back exactly as the native layer returned them; a non-null
        // object of another type fails the cast with ClassCastException.
        Book ret = (Book) NativeMethod4Viewer.instance.getBookInformation(book_id, latest_flag, null);
        if (ret == null) {
            return null;
        }
        return ret;
    }

    /**
     * 指定した書籍のsync_idを取得
     *
     * @param book_id     書籍ID
     * @return sync_id
     */
    public String getBookSyncId(int book_id, boolean latest_flag) {
        return NativeMethod4Viewer.instance.getBookSyncId(book_id, latest_flag, null);
    }

    /**
     * 指定したした書籍のしおりを取得
     *
     * @param book_id     書籍ID
     * @return しおり情報リスト
     */
    public List<Annotation> loadBookmarks(int book_id, boolean latest_flag) {
        // Bookmarks arrive as Annotation[] and go through the same cast, null check and fixed-size
        // list as loadAnnotations.
        Annotation[] array = (Annotation[]) NativeMethod4Viewer.instance.getBookmarkArray(book_id, latest_flag, null);
        if (array == null) {
            return null;
        }
        return Arrays.asList(array);
    }

    /**
     * 本詳細画面表示のためのデータを取得
     *
     * @param book_id     書籍ID
     * @return 本詳細表示データ
     */
    public DisplayBookDetailData loadDisplayBookDetail(int book_id, boolean latest_flag) {
        return NativeMethod4Viewer.instance.getDisplatBookDetailData(book_id, latest_flag, null);
    }

    /**
     * 指定ブックのファイルパス情報を取得
     *
     * @param book_id     書籍ID
     * @return ファイルパスリスト
     */
    public List<String> loadFilePaths(int book_id, boolean latest_flag) {
        // Paths arrive as a String[]; null stays null and a non-null array becomes a fixed-size
        // list backed by it.
        String[] array = (String[]) NativeMethod4Viewer.instance.getFilePath(book_id, latest_flag, null);
        if (array == null) {
            return null;
        }
        return Arrays.asList(array);
    }

    /**
     * リーディング情報を取得
     *
     * @param key         キー値
     * @return リーディング情報
     */
    public Reading loadReadingInfo(int key, boolean latest_flag) {
        // key is forwarded as the first argument and the result is cast to Reading; null passes
        // through.
        return (Reading) NativeMethod4Viewer.instance.getReadingInfo(key, latest_flag, null);
    }

    /**
     * 前巻有無問い合わせ
     *
     * @param book_id     書籍ID
     * @return 前巻のチェックデータ
     */
    public CheckNextTitleData checkBeforeTitle(int book_id, boolean latest_flag) {
        // The cast to CheckNextTitleData is the only processing; a null answer stays null, as in
        // checkNextTitle.
        return (CheckNextTitleData) NativeMethod4Viewer.instance.isExistsBeforeTitle(book_id, latest_flag, null);
    }

    /**
     * 次巻有無問い合わせ
     *
     * @param book_id     書籍ID
     * @return 次巻のチェックデータ
     */
    public CheckNextTitleData checkNextTitle(int book_id, boolean latest_flag) {
        return (CheckNextTitleData) NativeMethod4Viewer.instance.isExistsNextTitle(book_id, latest_flag, null);
    }

    /**
     * 書籍の購入有無を判定
     *
     * @param book_id     書籍ID
     * @return true:購入済み false:未购入
     */
    public boolean isPurchased(int book_id, boolean latest_flag) {
        // When latest_flag is true the native layer is never asked: isPurchased(7, true) is false,
        // while isPurchased(7, false) returns whatever isPurchaseBook(7, false, null) reports.
        if (latest_flag) {
            return false;
        }
        // latest_flag is always false on this line, so the native method only ever receives false
        // for it.
        return NativeMethod4Viewer.instance.isPurchaseBook(book_id, latest_flag, null);
    }

    /**
     * 行間を設定
     *
     * @param book_id     書籍ID
     * @param line_space  行間属性値
     * @return true:更新成功 false:更新失败
     */
    public boolean saveLineSpace(int book_id, int line_space, boolean immediate) {
        return NativeMethod4Viewer.instance.updateLineSpace(book_id, line_space, immediate, null);
    }

    /**
     * しおりを登録
     *
     * @param annotation しおり情報のオブジェクト
     * @return true:更新成功 false:更新失败
     */
    public boolean saveBookmark(Annotation annotation, boolean immediate) {
        // The annotation is handed over as given; this method neither inspects it nor checks it
        // for null.
        return NativeMethod4Viewer.instance.registBookmark(annotation, immediate, null);
    }

    /**
     * 注釈を一括で更新
     *
     * @param annotation 更新用の注釈情報
     */
    public boolean saveAnnotationAll(Annotation annotation, boolean immediate) {
        return NativeMethod4Viewer.instance.updateAnnotationAll(annotation, immediate, null);
    }

    /**
     * 左メニュー用のレコード情報を取得
     *
     * @param book_id     書籍ID
     * @return 左メニュー情報リスト
     */
    public List<LeftMenuThumbnail> loadLeftMenuThumbnails(int book_id, boolean latest_flag, boolean by_spread) {
        // by_spread is forwarded after latest_flag; the array result then gets the same null check
        // and fixed-size list wrapping as the other loaders.
        LeftMenuThumbnail[] array = (LeftMenuThumbnail[]) NativeMethod4Viewer.instance.getLeftMenuThumbnailArray(book_id, latest_flag, by_spread, null);
        if (array == null) {
            return null;
        }
        return Arrays.asList(array);
    }

    /**
     * 新规注釈を登録
     *
     * @param annotation 注釈情報
     * @return 新注釈id
     */
    public int saveAnnotationBase(Annotation annotation, boolean immediate) {
        // No int value is treated as an error here; the caller gets exactly what
        // registAnnotationBase returns.
        int ret = NativeMethod4Viewer.instance.registAnnotationBase(annotation, immediate, null);
        return ret;
    }

    /**
     * Forwards bookmark_id and immediate to deleteBookmark and returns its boolean unchanged.
     */
    public boolean removeBookmark(int bookmark_id, boolean immediate) {
        boolean ret = NativeMethod4Viewer.instance.deleteBookmark(bookmark_id, immediate, null);
        return ret;
    }

    /**
     * Asks NativeMethod4Common, not the viewer instance, and takes neither latest_flag nor
     * immediate; fetchProgramId and fetchItemId follow the same shape.
     */
    public String fetchTitleId(int book_id) {
        String ret = NativeMethod4Common.instance.getTitleId(book_id, null);
        return ret;
    }

    public boolean removeAnnotation(int annotation_id, boolean immediate) {
        boolean ret = NativeMethod4Viewer.instance.deleteAnnotation(annotation_id, immediate, null);
        return ret;
    }

    /**
     * Takes no book id, so the native call carries none; it goes to NativeMethod4Library like
     * refreshBookShelfSort.
     */
    public boolean refreshSmartBookShelf() {
        boolean ret = NativeMethod4Library.instance.updateSmartBookShelfAll(null);
        return ret;
    }

    public int saveBookmarkBase(Annotation annotation, boolean immediate) {
        int ret = NativeMethod4Viewer.instance.registBookmarkBase(annotation, immediate, null);
        return ret;
    }

    /**
     * The Reading object is passed to registReadingInfo as given, with immediate after it.
     */
    public boolean saveReadingInfo(Reading reading, boolean immediate) {
        boolean ret = NativeMethod4Viewer.instance.registReadingInfo(reading, immediate, null);
        return ret;
    }

    public boolean refreshBookShelfSort() {
        boolean ret = NativeMethod4Library.instance.updateBookShelfSortAll(null);
        return ret;
    }

    public String fetchProgramId(int book_id) {
        String ret = NativeMethod4Common.instance.getProgramId(book_id, null);
        return ret;
    }

    /**
     * Arguments reach updateAnnotation in the same order; del_flag is an int rather than a
     * boolean, and color and des_text are not checked here.
     */
    public boolean saveAnnotation(int annotation_id, String color, int del_flag, String des_text, boolean immediate) {
        boolean ret = NativeMethod4Viewer.instance.updateAnnotation(annotation_id, color, del_flag, des_text, immediate, null);
        return ret;
    }

    public String fetchItemId(int book_id) {
        String ret = NativeMethod4Common.instance.getItemId(book_id, null);
        return ret;
    }

    public boolean saveGraffitiLineWidth(int book_id, int width, boolean immediate) {
        boolean ret = NativeMethod4Viewer.instance.updateGraffitiLineWidth(book_id, width, immediate, null);
        return ret;
    }

    public boolean saveFontSize(int book_id, double rate, boolean immediate) {
        boolean ret = NativeMethod4Viewer.instance.updateFontSize(book_id, rate, immediate, null);
        return ret;
    }

    public boolean saveLastDateTime(int book_id, long date, boolean immediate) {
        boolean ret = NativeMethod4Viewer.instance.updateLastDateTime(book_id, date, immediate, null);
        return ret;
    }

    /**
     * turning is reduced to turning.getValue() before the call, so a null turning throws
     * NullPointerException here rather than reaching the native layer.
     */
    public boolean saveLastTurning(int book_id, ViewerTurning turning, boolean immediate) {
        boolean ret = NativeMethod4Viewer.instance.updateLastTurning(book_id, turning.getValue(), immediate, null);
        return ret;
    }

    public boolean addAnnotation(Annotation annotation, boolean immediate) {
        boolean ret = NativeMethod4Viewer.instance.registAnnotation(annotation, immediate, null);
        return ret;
    }

    /**
     * Takes latest_flag rather than immediate and returns checkJsonFile's answer directly.
     */
    public boolean verifyJsonFile(int book_id, boolean latest_flag) {
        boolean ret = NativeMethod4Viewer.instance.checkJsonFile(book_id, latest_flag, null);
        return ret;
    }

    public String fetchUuid() {
        String ret = NativeMethod4Viewer.instance.getUUID(null);
        return ret;
    }

    /**
     * Goes to NativeMethod4Library with no immediate flag; the four values keep their order and
     * add_info is not checked for null.
     */
    public boolean saveEvaluation(int book_id, int evaluation, String add_info, int num_of_times) {
        boolean ret = NativeMethod4Library.instance.updateEvaluation(book_id, evaluation, add_info, num_of_times, null);
        return ret;
    }

    /**
     * The NativeMethod4Common result is cast to BookAttribute; null passes through and any other
     * type throws ClassCastException.
     */
    public BookAttribute fetchBookAttribute(int book_id) {
        BookAttribute ret = (BookAttribute) NativeMethod4Common.instance.getBookAttribute(book_id, null);
        return ret;
    }
}
