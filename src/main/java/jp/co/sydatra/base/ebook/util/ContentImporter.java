package jp.co.sydatra.base.ebook.util;

import java.io.File;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.task.PurchaseType;
import jp.co.sydatra.base.ebook.task.StoreItemType;

/**
 * Registers a book file opened from another app ("open in") on the shelf, in place, as an own
 * (self-made) book whose download is complete.
 */
public class ContentImporter {
    public final NativeMethodBase base;

    public ContentImporter(NativeMethodBase base) {
        this.base = base;
    }

    private int bookId = -1;

    /**
     * The title is the file name without its extension, e.g. "My Book.zip" gives "My Book". The
     * path is the book's id. Returns false when the file is missing or the registration fails.
     */
    public boolean importFile(String path, String fileName, String titleKana, String description, String thumbnailPath) {
        return registerBook(path, fileName, titleKana, description, thumbnailPath, -1, null);
    }

    /**
     * As importFile; a null fileName takes the file's own name, and bookUrl (may be null) is kept
     * as the file's download URL, so that the book is found again by that URL. The shelf id is
     * not used: the book goes on the default shelf.
     */
    public boolean registerBook(String path, String fileName, String titleKana, String description, String thumbnailPath, int shelfId, String bookUrl) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        if (fileName == null) {
            fileName = file.getName();
        }
        int dot = fileName.lastIndexOf('.');
        ProgramDetail program = new ProgramDetail();
        program.setProgramId(path);
        program.setSyncId(path);
        program.setTitle(dot > 0 ? fileName.substring(0, dot) : fileName);
        program.setTitleKana(titleKana);
        program.setDescription(description);
        program.setThumbnailPath(thumbnailPath);
        program.setPurchaseDate(System.currentTimeMillis() / 1000);

        FileInformation fi = new FileInformation();
        fi.setPath(path);
        fi.setFileSize(file.length());
        fi.setUrlArray(new String[] { bookUrl });
        ItemDetail detail = new ItemDetail();
        detail.setItemId(path);
        detail.setPurchaseDeviceType(PurchaseType.PURCHASE_TYPE_OWN.getCode());
        detail.setItemType(StoreItemType.STORE_ITEM_ANDROID.getValue());
        detail.setFileArray(new FileInformation[] { fi });
        program.setItemDetailArray(new ItemDetail[] { detail });

        NativeMethod4Common n4c = NativeMethod4Common.instance;
        bookId = n4c.registProgramAndGetBookId(program, null);
        return bookId > 0 && n4c.updateDownloadStatusByBookId(bookId, DownloadStatus.DL_STATUS_COMPLETED.getValue(), null);
    }

    /** The id of the book that the last registration made, -1 before one. */
    public int getBookId() {
        return bookId;
    }
}
