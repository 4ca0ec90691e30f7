/*
 * Fills the three detail text views under a root view (last read time, download size and summary)
 * when an asynchronous result arrives through onResult. Each line is built by the list fragment's
 * buildSpannedLabel from a localized label, a value and the stored width. A result that is not a
 * ListBookDetail still redraws all three lines, with empty values, so details left from an earlier
 * book are cleared.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ListBookDetail;
import jp.co.sydatra.base.ebook.task.ResultListener;

/**
 * 書籍の詳細情報（最終閲覧日時、ファイルサイズ、概要）を表示する。
 */
public class BookDetailBinder implements ResultListener<Object> {

    public final LibraryListFragment owner;
    public final View root;
    /**
     * Width passed to every buildSpannedLabel call to lay out the label against its value.
     */
    public final int width;

    public BookDetailBinder(final LibraryListFragment owner,
                            final int w,
                            final View v) {
        this.owner = owner;
        width = w;
        root = v;
    }

    @Override
    public void onResult(final Object item, final EventObject event) {
        SpannableStringBuilder lastDateSpan, sizeSpan, summarySpan;
        // A null item also fails this instanceof test, so it takes the blank branch.
        if (item instanceof ListBookDetail) {
            final ListBookDetail book = (ListBookDetail)item;
            // ダウンロードサイズを計算し、単位をつけて表示する。
            final long fileSize = book.getFileSize();
            final String filesize;
            // Units step by powers of 1000, not 1024, and the float quotient is appended as it is.
            // For example, 2,500,000 bytes gives 2500000 / 1000000.0f = 2.5 plus the megabyte
            // suffix, 1,500 gives 1.5 plus the kilobyte suffix, and 999 stays a whole byte count.
            if (fileSize >= 1000 * 1000 * 1000) {
                filesize = (fileSize / (1000 * 1000 * 1000.0f)) + owner.getString(StringResourceIds.library_book_size_gigabyte);
            } else if (fileSize >= 1000 * 1000) {
                filesize = (fileSize / (1000 * 1000.0f)) + owner.getString(StringResourceIds.library_book_size_megabyte);
            } else if (fileSize >= 1000) {
                filesize = (fileSize / (1000.0f)) + owner.getString(StringResourceIds.library_book_size_kilobyte);
            } else {
                filesize = fileSize + owner.getString(StringResourceIds.library_book_size_byte);
            }
            lastDateSpan = LibraryListFragment.buildSpannedLabel(owner.getString(StringResourceIds.library_label_lastdate), LibraryBaseFragment.formatDate(book.getLastDatetime()), width);
            sizeSpan = LibraryListFragment.buildSpannedLabel(owner.getString(StringResourceIds.library_label_filesize), filesize, width);
            summarySpan = LibraryListFragment.buildSpannedLabel(owner.getString(StringResourceIds.library_label_summary), book.getDescription(), width);
        } else {
            // The labels are kept with empty values, so the panel shows the same three lines while
            // no detail is available.
            lastDateSpan = LibraryListFragment.buildSpannedLabel(owner.getString(StringResourceIds.library_label_lastdate), "", width);
            sizeSpan = LibraryListFragment.buildSpannedLabel(owner.getString(StringResourceIds.library_label_filesize), "", width);
            summarySpan = LibraryListFragment.buildSpannedLabel(owner.getString(StringResourceIds.library_label_summary), "", width);
        }
        ((TextView)root.findViewById(ViewIds.library_detail_txt_reaading)).setText(lastDateSpan);
        ((TextView)root.findViewById(ViewIds.library_detail_txt_filesize)).setText(sizeSpan);
        ((TextView)root.findViewById(ViewIds.library_detail_txt_summary)).setText(summarySpan);
    }
}
