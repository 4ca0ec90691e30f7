/*
 * Base for the selector pages that show bookshelves as cards in a RecyclerView laid out by an
 * LArcStackLayoutManager. onCreateView inflates the page, binds its views and installs the layout
 * manager; subclasses build a concrete BookshelfAdapter and then call scrollToBookshelf and
 * scheduleScroll. The adapter shows the list in reverse order and paints each card's toolbar in
 * the shelf's colors. It draws the capture area from the saved capture file or, if that file is
 * absent, from the shelf's background setting. While attached, the fragment is registered with the
 * shared executor, so capture-saved events rebind the cards.
 */
package jp.co.sydatra.base.ebook.view.library.selector;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.List;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseActivity;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.library.bookshelf.BookshelfSelectClickListener;
import jp.co.sydatra.base.ebook.library.bookshelf.ListItemEntranceAnimation;
import jp.co.sydatra.base.ebook.library.bookshelf.ScrollToPositionRunnable;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.ScreenUtil;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.widget.recycler.LArcStackLayoutManager;

public abstract class LibrarySelectorPageFragment extends Fragment {

    /** 遅延スクロールを既に予約したか否か */
    public boolean scrollScheduled = false;

    /** 書棚単位のアダプタ */
    public BookshelfAdapter adapter;
    /** 書棚アイテムのViewHolder */
    public static class BookshelfViewHolder extends RecyclerView.ViewHolder {

        public CardView mCard;
        public Toolbar mToolbar;
        public ImageView mCaptureView;
        public ImageView mOverflowButton;

        public BookshelfViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /** 書棚アダプタ */
    public abstract class BookshelfAdapter extends RecyclerView.Adapter<BookshelfViewHolder> {
        public final List<BookShelfModel> bookshelves;

        public BookshelfAdapter(List<BookShelfModel> bookshelves) {
            this.bookshelves = bookshelves;
        }

        @Override
        public void onBindViewHolder(BookshelfViewHolder holder, int position) {
            Context c = holder.itemView.getContext();
            BookShelfModel bookshelf = getBookshelfAt(position);


            // APPCOLOR and PUREWHITE are the fallback colors passed in; the view binding fills
            // them from color resources.
            int cardColor = bookshelf.getLineColorFor(APPCOLOR);
            int textColor = bookshelf.getLabelFontColorFor(PUREWHITE);
            holder.mToolbar.setTitle(bookshelf.getBookShelf().getName());
            holder.mToolbar.setBackgroundColor(cardColor);
            holder.mToolbar.setTitleTextColor(textColor);
            // The toolbar's current navigation icon is tinted and set back, so it matches the
            // label color.
            holder.mToolbar.setNavigationIcon(TintUtils.tintDrawable(holder.mToolbar.getNavigationIcon(), textColor));
            TintUtils.setTint(holder.mOverflowButton, textColor);

            // リストのグリッドセルサイズを確保 (キャプチャは正方形)
            int size = DisplayUtils.getMinScreenSize(holder.itemView.getContext());
            holder.mCaptureView.setLayoutParams(new LinearLayout.LayoutParams(size, size));

            // 書棚背景
            File bookshelfBackgroundFile = bookshelf.getShelfFile();
            // The saved capture file takes priority; the background type decides only when that
            // file is absent.
            if (!bookshelfBackgroundFile.isFile()) {
                int backgroundType =bookshelf.getBookShelf().getBackgroundType();

                // A type value without a case here leaves the capture view unchanged.
                switch (BookshelfBackground.fromValue(backgroundType)) {
                    case BOOKSHELF_BACKGROUND_PATTERN:
                        // 背景を組み込みデータから生成
                        Bitmap bgtile = BitmapFactory.decodeResource(LibrarySelectorPageFragment.this.getResources(), DrawableIds.bgtile);
                        BitmapDrawable mosaic = new BitmapDrawable(LibrarySelectorPageFragment.this.getResources(), bgtile);
                        // Turning off filtering keeps the tile pixels sharp when scaled, and
                        // REPEAT on both axes fills the whole view with the tile.
                        mosaic.setFilterBitmap(false);
                        mosaic.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        holder.mCaptureView.setBackground(mosaic);
                         break;
                    case BOOKSHELF_BACKGROUND_WALLPAPER:
                    case BOOKSHELF_BACKGROUND_SERVER:
                    case BOOKSHELF_BACKGROUND_DROPBOX:
                        // ファイルなければDBから壁紙設定を読み出し
                        File file = new File(bookshelf.getBookShelf().getBackgroundData().getBackgroundPath());
                        // Only an empty stored path falls back to the color; a non-empty path is
                        // handed to Glide whether or not the file exists.
                        if(!file.getPath().isEmpty()) {
                            Glide.with(c).load(file).into(holder.mCaptureView);
                        }
                        else {
                            //パスの記録が無ければ壁紙なし
                            holder.mCaptureView.setBackground(createBackgroundDrawable(bookshelf));
                        }
                        break;
                    case BOOKSHELF_BACKGROUND_COLOR:
                        // 背景を色指定から生成
                        holder.mCaptureView.setBackground(createBackgroundDrawable(bookshelf));
                        break;
                }
            } else {
                RequestBuilder<Drawable> builder = Glide.with(c).load(bookshelfBackgroundFile);
                builder.apply(new RequestOptions()
                        .signature(new com.bumptech.glide.signature.ObjectKey(bookshelfBackgroundFile.lastModified())));
                builder.into(holder.mCaptureView);
            }

            // The click listener receives the adapter and the shelf model shown at this position.
            holder.mCard.setOnClickListener(new BookshelfSelectClickListener(this, bookshelf));
        }

        public List<BookShelfModel> getBookshelves() {
            return bookshelves;
        }

        public BookShelfModel getBookshelfAt(int position) {
            // Reverse mapping: with 4 shelves, position 0 reads index 3 and position 3 reads index
            // 0, so the last list entry is shown first.
            return bookshelves.get(bookshelves.size() - 1 - position);
        }

        public final ColorDrawable createBackgroundDrawable(BookShelfModel bookshelf) {
            String color = bookshelf.getBookShelf().getBackgroundColor();
            if (color == null || color.length() == 0) {
                // A null or empty color becomes light grey; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                color = "#C4C4C4";
            }
            ColorDrawable bg = new ColorDrawable(Color.parseColor(color));
            return bg;
        }

        @Override
        public int getItemCount() {
            return bookshelves.size();
        }

        @Override
        public void onViewRecycled(BookshelfViewHolder holder) {
            super.onViewRecycled(holder);
            // Cancels any pending Glide load and clears the image, so a recycled card does not
            // show the previous shelf's capture.
            Glide.with(holder.itemView.getContext()).clear(holder.mCaptureView);
            // Restores full opacity and the resting position, so a recycled card starts in place
            // and fully visible.
            holder.itemView.setTranslationY(0f);
            holder.itemView.setAlpha(1f);
        }
    }

    /** レイアウトマネージャ */
    public LArcStackLayoutManager lm;
    /** 書棚リスト */
    public RecyclerView mRecyclerView;
    /** 追加ボタン */
    public FloatingActionButton mFAB;
    /** 色リソース */
    public int APPCOLOR, PUREWHITE;

    @Override
    public void onDetach() {
        super.onDetach();
        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 内部状態を更新するため更新
        int width = ScreenUtil.getUsableScreenSize(getLibraryActivity()).x;
        int ivw = ScreenUtil.getUsableScreenSize(getLibraryActivity()).x - mRecyclerView.getHeight();
        int cw = mRecyclerView.getWidth() - ivw;
        lm.setSavedSize(width, cw);
    }

    @Subscribe
    public void onLibraryBookshelfCaptureSavedEvent(LibraryBaseFragment.LibraryDataEvent e) {
        // An event that arrives before the first refreshAdapter is ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public LibraryBaseActivity getLibraryActivity() {
        // The host from getActivity() must be a LibraryBaseActivity or the cast throws; a null host passes
        // through as null.
        return (LibraryBaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.library_selector_page, container, false);
        ButterKnife.bind(this, view);
        lm = new LArcStackLayoutManager(view.getContext());
        // getMinScreenSize returns an int, so the division truncates first; for example, 1080
        // gives 360, and the square root is about 18.97.
        lm.setZInterval( (float) Math.sqrt(DisplayUtils.getMinScreenSize(view.getContext()) / 3) );
        mRecyclerView.setLayoutManager(lm);
        return view;
    }

    public void scrollToBookshelf(int phase, List<BookShelfModel> bookshelves) {
        // 戻り先書棚を選択
        int index = bookshelves.size();
        // A missing "tab" or "bookshelfId" reads as 0.
        if (getArguments().getInt("tab") == phase) {
            // 指定書棚があれば選択
            int bookshelfId = getArguments().getInt("bookshelfId");
            for (int i=0; i<bookshelves.size(); i++) {
                if (bookshelves.get(i).getBookShelfId() == bookshelfId) {
                    index = bookshelves.size()-1-i;
                    break;
                }
            }
        }

        // Posted to the recycler's message queue, so the scroll runs on a later UI pass instead of
        // during this call.
        mRecyclerView.post(new ScrollToPositionRunnable(this, index));
    }

    public void scheduleScroll(long delay) {
        if (scrollScheduled) {
            return;
        }

        scrollScheduled = true;
        // The delay is in milliseconds; the flag is set before posting, so calls made in the
        // meantime return early.
        mRecyclerView.postDelayed(new ListItemEntranceAnimation(this), delay);
    }
}
