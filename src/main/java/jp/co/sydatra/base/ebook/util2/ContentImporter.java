package jp.co.sydatra.base.ebook.util2;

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

    /**
     * The title is the file name without its extension, e.g. "My Book.zip" gives "My Book". The
     * path is the book's id. Returns false when the file is missing or the registration fails.
     */
    public boolean importFile(String path, String fileName, String titleKana, String description, String thumbnailPath) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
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
        fi.setUrlArray(new String[1]);
        ItemDetail detail = new ItemDetail();
        detail.setItemId(path);
        detail.setPurchaseDeviceType(PurchaseType.PURCHASE_TYPE_OWN.getCode());
        detail.setItemType(StoreItemType.STORE_ITEM_ANDROID.getValue());
        detail.setFileArray(new FileInformation[] { fi });
        program.setItemDetailArray(new ItemDetail[] { detail });

        NativeMethod4Common n4c = NativeMethod4Common.instance;
        int bookId = n4c.registProgramAndGetBookId(program, null);
        return bookId > 0 && n4c.updateDownloadStatusByBookId(bookId, DownloadStatus.DL_STATUS_COMPLETED.getValue(), null);
    }
}
