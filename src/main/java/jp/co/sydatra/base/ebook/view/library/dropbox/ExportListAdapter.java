/*
 * Shows a list of books as selectable rows, each with a cover, a title, an author, a publisher and
 * a checkmark. onCreateViewHolder inflates a row and binds its views. onBindViewHolder fills that
 * row from books at the given position and restores its check state from checkedPositions, which
 * each holder writes whenever setChecked runs. Clicks go to an ExportViewHolderClickListener that
 * receives the adapter and the holder. The adapter reads the caller's list directly, so
 * getItemCount follows that list's current size.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.bookshelf.event.ExportViewHolderClickListener;
import jp.co.sydatra.base.ebook.util.AsyncImageView;

/**
 * Dropbox書き出し書籍選択一覧用アダプター
 */

public class ExportListAdapter extends RecyclerView.Adapter<ExportListAdapter.ExportViewHolder> {

    public Context context;
    /**
     * Static, so it is shared by every instance; getItemViewType returns it for all positions, and
     * every row reports the same type (0 until something assigns it).
     */
    public static int viewType;
    public List<Book> books;
    /**
     * Keyed by adapter position, and positions never set read as false; entries stay at the
     * position they were written for, because nothing here moves them when the list changes.
     */
    final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param books 書き出し用の書籍情報
     */
    public ExportListAdapter(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
    }

    /**
     * ユーザに表示する要素となるView(カード要素)を生成する
     *
     * @param parent 生成したViewを加えるViewGroup
     * @param viewType Viewのタイプを識別するための値
     * @return 生成したViewを保持するViewHolder
     */
    @Override
    public ExportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.library_dropbox_export_item, parent, false);
        ExportViewHolder holder = new ExportViewHolder(view);
        return holder;
    }

    /**
     * {@link RecyclerView.Adapter#onCreateViewHolder} で生成したViewを特定の位置に割り
     * 当て、そのデータでViewを表示させる
     *
     * @param holder ViewHolder {@link RecyclerView.Adapter#onCreateViewHolder} で生成したView
     * @param position 位置情報
     */
    @Override
    public void onBindViewHolder(final ExportViewHolder holder, final int position) {
        // A null title, author or publisher clears that view's text (setText shows null as empty).
        Book book = books.get(position);
        // Restores the stored selection for this position, so a recycled holder does not keep the
        // previous row's checkmark.
        holder.setChecked(checkedPositions.get(position));
        // A null thumbnail path falls back to the bundled cover template drawable.
        if (book.getThumbnailPath() != null) {
            Glide.with(context)
                    .load(book.getThumbnailPath())
                    .into(holder.thumbnail);
        } else {
            Glide.with(context)
                    .load(DrawableIds.cover_template)
                    .into(holder.thumbnail);
        }

        holder.titleView.setText(book.getTitle());
        holder.authorView.setText(book.getAuthor());
        holder.publisherView.setText(book.getPublisher());

        // A new listener is set on every bind and replaces the one left from the holder's previous
        // position.
        holder.itemView.setOnClickListener(new ExportViewHolderClickListener(this, holder));
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * 書籍要素
     */
    public class ExportViewHolder extends RecyclerView.ViewHolder {

        public AsyncImageView thumbnail;
        public TextView titleView;
        public TextView authorView;
        public TextView publisherView;
        public ImageView checkmark;

        /**
         * The selection state is kept on the holder and recorded per position in the adapter, and
         * starts unchecked.
         */
        public boolean checked = false;

        public ExportViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Flips the holder's own flag rather than reading the array; the two agree because each
         * bind calls setChecked with the stored value.
         */
        public void toggle() {
            setChecked(!checked);
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
            // getAdapterPosition is NO_POSITION when the holder is not tied to an item; then only
            // the flag and the checkmark change, and the array is left as it was.
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                checkedPositions.put(pos, checked);
            }
            // INVISIBLE rather than GONE keeps the checkmark's space, so the row layout does not
            // shift when it toggles.
            checkmark.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
