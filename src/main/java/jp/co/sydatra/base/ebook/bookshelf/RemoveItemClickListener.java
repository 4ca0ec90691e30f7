/*
 * Click handler for a download cancel button. It asks the adapter's series fragment to stop or
 * cancel the bound book's download, passing false and the adapter's context. It then sets the
 * fragment's initial-loading flag to false.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


/**
 * ダウンロードキャンセルボタンへのリスナー。
 */
public class RemoveItemClickListener implements View.OnClickListener {
    public final SeriesFragment.SeriesAdapter holder;
    public final BookItem book;

    public RemoveItemClickListener(final SeriesFragment.SeriesAdapter holder, final BookItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.stopOrCancelDownload(book, false, SeriesFragment.SeriesAdapter.getContext(holder));
        SeriesFragment.setInitialLoading(holder.fragment, false);
    }

}
