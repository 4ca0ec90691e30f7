/*
 * Glide listener for a cloud row's cover that keeps a finished image off the view when the holder
 * has since been rebound to another book.
 */
package jp.co.sydatra.base.ebook.library.cloudlist;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.view.library.cloud.LibraryCloudContentsFragment.LibraryCloudListViewHolder;

public class CoverLoadListener implements RequestListener<Drawable> {
    public final CloudListAdapter adapter;
    public final LibraryCloudListViewHolder holder;
    public final ProgramDetail detail;

    public CoverLoadListener(CloudListAdapter adapter, LibraryCloudListViewHolder holder, ProgramDetail detail) {
        this.adapter = adapter;
        this.holder = holder;
        this.detail = detail;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // 別の項目に再利用されたビューには画像を設定しない
        if (holder.itemView.getTag() != detail) {
            // Returning true tells Glide the result was handled, so it does not set the image on
            // the target. The tag set in onBindViewHolder identifies the book the holder shows
            // now.
            return true;
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves the failure to Glide's normal handling on the target.
        return false;
    }
}
