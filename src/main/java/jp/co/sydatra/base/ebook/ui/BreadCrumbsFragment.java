/*
 * Shows a directory path as a horizontal row of tappable crumbs. A DirectoryChangedEvent from the
 * shared executor, or a direct setPath call, splits the path, rebuilds the adapter and scrolls to
 * a given crumb. Taps go through CrumbClickListener, which reads selectedIndex and currentPath to
 * post a directory change request. onCreateView must run before setPath, since it creates the
 * RecyclerView that populateCrumbs uses.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BreadCrumbsFragment extends androidx.fragment.app.Fragment {
    public BreadCrumbsAdapter adapter;
    public RecyclerView breadCrumbsView;
    /**
     * Last path given to setPath, without the top label; CrumbClickListener sends it along with
     * the tapped index.
     */
    public String currentPath;

    public static final class DirectoryChangedEvent {
        public final String path;
        /**
         * Crumb position to scroll to after the row is rebuilt.
         */
        public final int index;

        public DirectoryChangedEvent(String path, int index) {
            this.path = path;
            this.index = index;
        }
    }

    class BreadCrumbViewHolder extends RecyclerView.ViewHolder {
        public View arrowView;
        public TextView textView;

        public BreadCrumbViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(ViewIds.text);
            this.arrowView = view.findViewById(ViewIds.arrow);
        }
    }

    public final void scrollToCrumb(int position) {
        this.breadCrumbsView.scrollToPosition(position);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onDirectoryChangedEvent(DirectoryChangedEvent directoryChangedEvent) {
        setPath(directoryChangedEvent.path, directoryChangedEvent.index);
    }

    public String getCurrentPath() {
        return this.currentPath;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    public void setPath(String path, int position) {
        if (path != null) {
            this.currentPath = path;
            // The top label is joined to the path with no separator and then split: label "Top"
            // with path "/Books/Comics" gives ["Top", "Books", "Comics"]. A path without a leading
            // separator merges into the label crumb, and split drops trailing empty parts.
            populateCrumbs((getString(StringResourceIds.library_breadcrumbs_top) + path).split(File.separator), position);
        }
    }

    /**
     * A fresh adapter per path means the selection resets to the last crumb every time.
     */
    public final void populateCrumbs(String[] crumbs, int position) {
        this.adapter = new BreadCrumbsAdapter(getContext(), crumbs);
        this.breadCrumbsView.setAdapter(this.adapter);
        scrollToCrumb(position);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutRes.bread_crumbs, null);
        this.breadCrumbsView = (RecyclerView) view.findViewById(ViewIds.breadcrumbs_content);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the layout is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 0, false);
        this.breadCrumbsView.setLayoutManager(linearLayoutManager);
        this.breadCrumbsView.setHasFixedSize(true);
        this.breadCrumbsView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }

    class BreadCrumbsAdapter extends RecyclerView.Adapter<BreadCrumbViewHolder> {
        public Context context;
        public ArrayList<String> items;
        public int selectedIndex;

        public BreadCrumbsAdapter(Context context, String[] crumbs) {
            this.context = context;
            this.items = new ArrayList<>(Arrays.asList(crumbs));
            // The last crumb, the deepest directory, starts selected and is highlighted through
            // setSelected in onBindViewHolder.
            this.selectedIndex = this.items.size() - 1;
        }

        // The fragment that owns this adapter
        public BreadCrumbsFragment getFragment() {
            return BreadCrumbsFragment.this;
        }

        @Override
        public BreadCrumbViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new BreadCrumbViewHolder(View.inflate(this.context, LayoutRes.bread_crumbs_item, null));
        }

        @Override
        public void onBindViewHolder(BreadCrumbViewHolder breadCrumbViewHolder, int position) {
            // The bounds check guards only the text binding; a click listener is attached at every
            // position and replaces any earlier one on a recycled holder.
            if (this.items.size() > position) {
                breadCrumbViewHolder.textView.setText(this.items.get(position));
                breadCrumbViewHolder.textView.setSelected(position == this.selectedIndex);
            }
            breadCrumbViewHolder.textView.setOnClickListener(new CrumbClickListener(this, breadCrumbViewHolder));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }
}
