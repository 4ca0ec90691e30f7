/*
 * Binds the owning fragment's list of cloud books to RecyclerView rows, reading the book list,
 * view mode, page counter and load task directly from that fragment. Each bind fills in the text
 * and sets the cover opacity and title colour from the delete flag. It starts a Glide cover load
 * guarded by CoverLoadListener and attaches a CloudItemClickListener. When the last row is bound
 * and the fragment's page is above zero, the fragment is asked to load more. A tap shows a loading
 * notice, shows a toast if the book is already in the library, or posts a ProgramHolder event for
 * the shelf to confirm registration.
 */
package jp.co.sydatra.base.ebook.library.cloudlist;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.ToastUtil;
import jp.co.sydatra.base.ebook.view.library.cloud.LibraryCloudContentsFragment;
import jp.co.sydatra.base.ebook.view.library.cloud.LibraryCloudContentsFragment.LibraryCloudListViewHolder;

public class CloudListAdapter extends RecyclerView.Adapter<LibraryCloudListViewHolder> {
    public final LibraryCloudContentsFragment fragment;

    public CloudListAdapter(LibraryCloudContentsFragment fragment) {
        this.fragment = fragment;
    }

    public static void performBookClick(CloudListAdapter adapter, LibraryCloudListViewHolder holder, ProgramDetail detail) {
        adapter.onBookClicked(holder, detail);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row takes the fragment's current view mode as its type, so changing the mode
        // changes which layout onCreateViewHolder inflates.
        return fragment.mViewMode;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public LibraryCloudListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 0 inflates the list row layout and type 1 the grid layout.
        switch (viewType) {
            case 0:
                view = fragment.getLayoutInflater(null).inflate(LayoutRes.library_booklist_item, parent, false);
                break;
            case 1:
                view = fragment.getLayoutInflater(null).inflate(LayoutRes.library_bookgrid_item, parent, false);
                break;
        }
        return new LibraryCloudListViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(LibraryCloudListViewHolder holder, int position) {
        // The position indexes straight into the fragment's list, which getItemCount also sizes.
        ProgramDetail detail = fragment.mPrograms.get(position);
        Publisher pub = detail.getPublisher();

        // The tag records which book this holder shows now. CoverLoadListener compares against it
        // to drop covers that arrive after a rebind, and onViewRecycled clears it.
        holder.itemView.setTag(detail);
        holder.mTitleTextView.setText(LibraryCloudContentsFragment.nullToEmpty(detail.getTitle()));
        holder.mAuthorTextView.setText(LibraryCloudContentsFragment.nullToEmpty(detail.getSeries()));
        holder.mPublisherTextView.setText(pub != null ? LibraryCloudContentsFragment.nullToEmpty(pub.getName()) :  "");

        // Items with the delete flag set get full opacity and the primary text colour; all others
        // are drawn at half opacity with the tertiary colour.
        if (detail.isDeleteFlag()) {
            holder.mCoverImageView.setAlpha(1.0f);
            // API 23 and above use the getColor overload that takes a theme; older releases use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= 23) {
                holder.mTitleTextView.setTextColor(fragment.getResources().getColor(ColorRes.text_primary, null));
            } else {
                holder.mTitleTextView.setTextColor(fragment.getResources().getColor(ColorRes.text_primary));
            }
        } else {
            holder.mCoverImageView.setAlpha(0.5f);
            if (Build.VERSION.SDK_INT >= 23) {
                holder.mTitleTextView.setTextColor(fragment.getResources().getColor(ColorRes.text_tertiary, null));
            } else {
                holder.mTitleTextView.setTextColor(fragment.getResources().getColor(ColorRes.text_tertiary));
            }
        }
        holder.itemView.setOnClickListener(new CloudItemClickListener(this, holder, detail));

        // No request is made for an empty URL; a null URL would throw at length().
        if (detail.getThumbnailUrl().length() > 0) {
            // The cover request carries the User-Agent built by NetUtility, and the cover template
            // shows until the image arrives.
            GlideUrl cover = new GlideUrl(detail.getThumbnailUrl(),
                    new LazyHeaders.Builder().addHeader("User-Agent", NetUtility.makeUserAgent()).build());

            RequestBuilder<Drawable> requestBuilder = Glide.with(fragment.getContext()).load(cover);
            requestBuilder.listener(new CoverLoadListener(this, holder, detail));
            requestBuilder.apply(new RequestOptions().placeholder(DrawableIds.cover_template));
            requestBuilder.into(holder.mCoverImageView);
        }

        // Loads the next batch when the last index is bound and mPage is above zero. For example,
        // with 20 items, binding position 19 triggers startLoading.
        if (fragment.mPage > 0 && position >= getItemCount() - 1) {
            fragment.startLoading();
        }
    }

    @Override
    public int getItemCount() {
        return fragment.mPrograms.size();
    }

    @Override
    public void onViewRecycled(LibraryCloudListViewHolder holder) {
        super.onViewRecycled(holder);

        // Cancels any pending cover load for this image view and drops the listener and tag, so a
        // late cover or tap cannot act on a book this holder no longer shows.
        Glide.with(holder.itemView.getContext()).clear(holder.mCoverImageView);
        holder.itemView.setOnClickListener(null);
        holder.itemView.setTag(null);
    }

    public final void onBookClicked(LibraryCloudListViewHolder holder, ProgramDetail detail) {
        // A non-null mLoadTask means the server load is still running, so the tap only shows a
        // notice dialog with request code 1000.
        if (fragment.mLoadTask != null) {
            // サーバからデータロード中であれば、メッセージを表示
            Bundle params = new Bundle();
            params.putInt("titleId", StringResourceIds.library_menu_cloud_bookshelf);
            params.putInt("messageId", StringResourceIds.library_cloud_loading_data);
            new BaseDialogFragment().showDialog(fragment.getActivity().getSupportFragmentManager(),
                    1000, params, null);
        } else {
            // Stops any fling before acting on the tap.
            fragment.mListView.stopScroll();

            // The check uses the item's sync id. The posted ProgramHolder reaches
            // CloudShelfFragment.onRegisterBookRequest, which asks for confirmation first.
            if (NativeMethod4Common.instance.isBookExist(detail.getSyncId(), null)) {
                // すでにライブラリ内に存在する場合は、メッセージを表示
                ToastUtil.showToast(StringResourceIds.library_cloud_registed_message, Toast.LENGTH_SHORT);
            } else {
                // ライブラリ内に存在しない場合、登録タスクの開始の通知を行う
                SharedExecutorHolder.getSharedExecutor().post(new LibraryCloudContentsFragment.ProgramHolder(detail));
            }
        }
    }
}
