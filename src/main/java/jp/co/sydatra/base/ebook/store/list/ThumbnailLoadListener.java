/*
 * Decides, for one cover load started in ProgramListAdapter.onBindViewHolder, whether Glide should
 * apply its own failure handling to the row. Success always lets Glide set the image.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;

/**
 * サムネイル取得後の処理を行う画像読み込み通知リスナークラスです。
 *
 */
public class ThumbnailLoadListener implements RequestListener<Drawable> {

    public final ProgramListAdapter adapter;
    public final StoreListFragment.StoreListViewHolder holder;
    public final Program program;

    public ThumbnailLoadListener(ProgramListAdapter adapter, StoreListFragment.StoreListViewHolder holder, Program program) {
        this.adapter = adapter;
        this.holder = holder;
        this.program = program;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // 項目が別の書籍に再利用されていれば失敗時の表示を行わない
        Object obj = holder.itemView.getTag();
        // Returning true tells Glide the failure is handled, so Glide leaves the target alone.
        // That happens when the row's tag is no longer this Program, for example after
        // onViewRecycled set it to null or the row was bound to another book.
        return obj != this.program;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // false を返して画像をViewにセットさせる
        return false;
    }
}
