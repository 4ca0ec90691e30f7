/*
 * Pages a list of cloud-synced books into a RecyclerView, fetching each page on a background
 * AsyncTask and appending the results. onCreateView binds the views and installs the layout
 * manager, divider and CloudListAdapter; onActivityCreated then calls reload, which cancels any
 * running task, clears the list, resets mPage to 0 and starts SyncBooksTask. The task queries
 * SyncService with mPage, mKeyword and mShowAll, and handleResult stores the next page number and
 * passes the programs to appendPrograms. The adapter reads mPrograms, so each change to that list
 * is followed by the matching notify call. Most entry points return early while mListView is still
 * null.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;
import jp.co.sydatra.base.ebook.net.library.SyncService;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.library.cloudlist.CloudListAdapter;
import jp.co.sydatra.base.ebook.popup.ListDividerDecoration;
import jp.co.sydatra.base.ebook.view.widget.PreLoadGridLayoutManager;

public abstract class LibraryCloudContentsFragment extends Fragment {

    /**
     * Backing list read by the adapter; it changes only through reload, removeProgram and
     * appendPrograms.
     */
    public final ArrayList<ProgramDetail> mPrograms = new ArrayList<>();

    public RecyclerView mListView;

    public ProgressBar mLoadingView;

    /**
     * Non-null while a page fetch is running, which lets startLoading refuse a second one; mPage
     * is the page number sent with the next fetch.
     */
    public SyncBooksTask mLoadTask = null;
    public int mPage = 0;
    public String mKeyword = "";

    /**
     * Holds the ListDividerDecoration, not an adapter; it is kept so setViewMode can remove and
     * re-add that same decoration.
     */
    public RecyclerView.ItemDecoration mAdapter;
    /**
     * 0 is the single-column list with dividers, 1 is the grid without them;
     * onConfigurationChanged reads this.
     */
    public int mViewMode = 0;

    public final boolean mShowAll;

    public LibraryCloudContentsFragment(final boolean showAll) {
        mShowAll = showAll;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // By this point onCreateView has bound mListView, so reload's null check passes and the
        // first page is fetched.
        reload();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.library_cloud_contents, null);
        ButterKnife.bind(this, view);

        // A span count of 1 gives the single-column list used by view mode 0.
        mListView.setLayoutManager(new PreLoadGridLayoutManager(inflater.getContext(), 1, 24f / 48f));
        mAdapter = new ListDividerDecoration(inflater.getContext());
        mListView.addItemDecoration(mAdapter);

        // Has to follow ButterKnife.bind, since setupAdapter does nothing while mListView is null.
        setupAdapter();

        return view;
    }

    /**
     * Mode 0 removes the divider before adding it so it is never attached twice; mode 1 uses one
     * column per 104 dp of screen width with a minimum of 2, so 360 dp gives 3 columns and 180 dp
     * gives 2. Any other value changes nothing, and mViewMode is left as it was.
     */
    public void setViewMode(final int viewMode) {
        if (mListView == null) {
            return;
        }

        PreLoadGridLayoutManager lm;
        lm = (PreLoadGridLayoutManager) mListView.getLayoutManager();

        switch (viewMode) {
            case 0:
                mListView.removeItemDecoration(mAdapter);
                mListView.addItemDecoration(mAdapter);
                mViewMode = viewMode;
                lm.notifyVisibleRange(1, mListView.getAdapter());
                break;
            case 1:
                mListView.removeItemDecoration(mAdapter);
                mViewMode = viewMode;

                Configuration config = getResources().getConfiguration();
                int columnCount = Math.max(config.screenWidthDp / 104, 2);
                lm.notifyVisibleRange(columnCount, mListView.getAdapter());
                break;
        }
    }

    public void setKeyword(final String keyword) {
        if (!mKeyword.equals(keyword)) {
            mKeyword = keyword;
            reload();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the grid depends on screen width, so the column count is recalculated here the same
        // way as in setViewMode.
        switch (mViewMode) {
            case 1:
                PreLoadGridLayoutManager lm;
                lm = (PreLoadGridLayoutManager) mListView.getLayoutManager();
                int columnCount = Math.max(newConfig.screenWidthDp / 104, 2);
                lm.notifyVisibleRange(columnCount, mListView.getAdapter());
                break;
        }
    }

    /**
     * cancel(false) does not interrupt doInBackground, but a cancelled AsyncTask does not run
     * onPostExecute, so the old page never reaches handleResult.
     */
    public void cancelLoading() {
        if (mListView == null) {
            return;
        }

        if (mLoadTask != null) {
            mLoadTask.cancel(false);
            mLoadTask = null;
        }

        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Does nothing while a task is running, so repeated calls cannot fetch the same page twice.
     */
    public final void startLoading() {
        if (mListView == null) {
            return;
        }

        if (mLoadTask != null) {
            return;
        }

        mLoadingView.setVisibility(View.VISIBLE);

        mLoadTask = new SyncBooksTask();
        mLoadTask.execute();
    }

    /**
     * The order matters: the running task is cancelled first so a stale page cannot land in the
     * cleared list, and mPage is reset before the new task reads it in doInBackground.
     */
    public void reload() {
        if (mListView == null) {
            return;
        }

        cancelLoading();
        mPrograms.clear();
        mListView.scrollToPosition(0);
        mListView.getAdapter().notifyDataSetChanged();
        mPage = 0;
        startLoading();
    }

    public final void setupAdapter() {
        if (mListView == null) {
            return;
        }

        mListView.setAdapter(new CloudListAdapter(this));
    }

    /**
     * indexOf matches by equals and removes only the first match; a program that is not in the
     * list is ignored.
     */
    public void removeProgram(final ProgramDetail program) {
        if (mListView == null) {
            return;
        }

        int position = mPrograms.indexOf(program);
        if (position >= 0) {
            mPrograms.remove(position);
            mListView.getAdapter().notifyItemRemoved(position);
        }
    }

    /**
     * Runs on the main thread from onPostExecute. A non-zero status shows an error dialog with the
     * service message and leaves the list and mPage unchanged. A successful call with no data or
     * no program array shows the not-found dialog instead.
     */
    public final void handleResult(final SyncBookInformation data, final int statusCode, final String message) {
        mLoadTask = null;

        mLoadingView.setVisibility(View.GONE);

        if (statusCode != 0) {
            Bundle arguments = new Bundle();
            arguments.putInt("titleId", StringResourceIds.error);
            arguments.putString("message", message);
            new BaseDialogFragment().showDialog(getActivity().getSupportFragmentManager(),
                    1000, arguments, null);
            return;
        }

        if (data != null && data.getProgramArray() != null) {
            mPage = data.getNext();
            List<ProgramDetail> ary = Arrays.asList(data.getProgramArray());
            appendPrograms(ary);
        } else {
            Bundle arguments = new Bundle();
            arguments.putInt("messageId", StringResourceIds.library_cloud_notfound_message);
            new BaseDialogFragment().showDialog(getActivity().getSupportFragmentManager(),
                    1000, arguments, null);
        }
    }

    /**
     * Each program gets its joined author text as its series, and is flagged deleted when no local
     * book exists for its sync id; a flag that is already set stays set. start is the old size, so
     * 30 loaded rows plus 30 new ones give notifyItemRangeInserted(30, 30).
     */
    public final void appendPrograms(final List<ProgramDetail> ary) {
        if (mListView == null) {
            return;
        }

        for (int i = 0; i < ary.size(); i++) {
            ProgramDetail program = ary.get(i);
            program.setSeries(getAuthorText(program));

            if (!program.isDeleteFlag()) {
                program.setDeleteFlag(!NativeMethod4Common.instance.isBookExist(program.getSyncId(), null));
            }

            ary.set(i, program);
        }

        int start = mPrograms.size();
        int count = ary.size();
        mPrograms.addAll(ary);
        mListView.getAdapter().notifyItemRangeInserted(start, count);
    }

    /**
     * Joins the author names with "/", so authors A and B give "A/B"; an empty array gives "", and
     * a null program or null array gives null.
     */
    public static String getAuthorText(final ProgramDetail program) {
        if (program != null && program.getAuthorArray() != null) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < program.getAuthorArray().length; i++) {
                Author author = program.getAuthorArray()[i];
                if (i > 0) {
                    sb.append("/");
                }
                sb.append(author.getName());
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    public static String nullToEmpty(final String src) {
        return (src == null) ? ("") : (src);
    }

    /**
     * Fetches one page of 30 with the values of mPage and mKeyword read when doInBackground runs,
     * not when the task was created.
     */
    public final class SyncBooksTask extends AsyncTask<Void, Void, SyncBookInformation> {
        public SyncService mSyncService;

        @Override
        public SyncBookInformation doInBackground(final Void... params) {
            // Created on the background thread and read again in onPostExecute for the status code
            // and message of this same request.
            mSyncService = new SyncService();
            return mSyncService.getSyncBookList(
                    0, true, mPage, 30,
                    false, mKeyword, mShowAll, null);
        }

        @Override
        public void onPostExecute(final SyncBookInformation data) {
            handleResult(data, mSyncService.getStatusCode(), mSyncService.getMessage());
        }
    }


    /**
     * Row holder whose four view fields are filled by ButterKnife.bind through the generated
     * binding class.
     */
    @SuppressWarnings("unused")
    public static class LibraryCloudListViewHolder extends RecyclerView.ViewHolder {
        public ImageView mCoverImageView;
        public TextView mTitleTextView;
        public TextView mAuthorTextView;
        public TextView mPublisherTextView;

        public LibraryCloudListViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ProgramHolder {

        /**
         * The single program this holder wraps, fixed at construction.
         */
        public final ProgramDetail mProgram;

        public ProgramHolder(final ProgramDetail program) {
            mProgram = program;

        }
    }
}
