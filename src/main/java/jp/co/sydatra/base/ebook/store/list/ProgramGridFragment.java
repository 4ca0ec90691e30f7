/*
 * Base fragment for a store page that shows programs in a RecyclerView. The column count and item
 * decoration follow the store layout type in AppSettings. updateLayoutManager installs a new
 * PreLoadGridLayoutManager sized for the current setting. setViewMode keeps the existing manager
 * and only passes it the new column count. Both expect recyclerView and itemDecoration to be
 * assigned beforehand, and viewMode records which layout is in effect.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.widget.PreLoadGridLayoutManager;

public abstract class ProgramGridFragment extends Fragment {
    /**
     * Index of this page in the pager, kept current by FragmentPageAdapter.getItem.
     */
    public int position = 0;

    // 0: リスト, 1: サムネイル, 2: カード
    public int viewMode = AppSettings.getStoreLayoutType();

    public RecyclerView recyclerView;
    /**
     * Spacing decoration that stays attached only in single-column list layouts; grid layouts
     * detach it.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 設定に合わせてレイアウトマネージャーを変更
     *
     */
    public void updateLayoutManager(@NonNull final LayoutInflater inflater) {
        // Column count: the list layout (0) uses one column. Thumbnails (1) use screenWidthDp /
        // 104 and cards (2) use screenWidthDp / 78, never below 2. On a 360dp screen that gives 3
        // thumbnail columns or 4 card columns. At 150dp both formulas give 1, which is raised to
        // 2.
        int mode = AppSettings.getStoreLayoutType();
        int width = 1;
        switch (mode) {
            // Any other setting value is laid out like thumbnails when
            // AppSettings.getStoreDeviceSelect() is 1. Otherwise it is laid out like the
            // single-column list with the decoration.
            default:
                if(AppSettings.getStoreDeviceSelect()==1) {
                    recyclerView.removeItemDecoration(itemDecoration);
                    width = Math.max(this.getResources().getConfiguration().screenWidthDp / 104, 2);
                    break;
                } else {
                    recyclerView.removeItemDecoration(itemDecoration);
                    recyclerView.addItemDecoration(itemDecoration);
                }
                break;
            case 0:
                // Removing before adding keeps the decoration from being attached twice when this
                // method runs repeatedly.
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
                break;
            case 2:
                recyclerView.removeItemDecoration(itemDecoration);
                width = Math.max(this.getResources().getConfiguration().screenWidthDp / 78, 2);
                break;
            case 1:
                recyclerView.removeItemDecoration(itemDecoration);
                width = Math.max(this.getResources().getConfiguration().screenWidthDp / 104, 2);
                break;
        }
        recyclerView.setLayoutManager(
                new PreLoadGridLayoutManager(inflater.getContext(), width, 0.5f));
        // viewMode takes the raw setting value, so an unknown layout type is stored as is even
        // though the default branch laid it out.
        this.viewMode = AppSettings.getStoreLayoutType();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Switches an already laid-out list to layout 0, 1 or 2 without replacing its layout manager.
     * It updates the decoration and viewMode, then hands the column count to notifyVisibleRange
     * together with the adapter. The count is 1 for the list, otherwise the same width formula as
     * updateLayoutManager. Other mode values change nothing.
     */
    public void setViewMode(final int mode) {
        PreLoadGridLayoutManager layoutManager =
                (PreLoadGridLayoutManager) recyclerView.getLayoutManager();
        // Nothing changes until an adapter is set, because notifyVisibleRange is given the
        // adapter.
        if (recyclerView.getAdapter() == null) return;
        switch (mode) {
            case 0:
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
                this.viewMode = 0;
                layoutManager.notifyVisibleRange(1, recyclerView.getAdapter());
                break;
            case 2: {
                recyclerView.removeItemDecoration(itemDecoration);
                this.viewMode = 2;
                int width = Math.max(this.getResources().getConfiguration().screenWidthDp / 78, 2);
                layoutManager.notifyVisibleRange(width, recyclerView.getAdapter());
            }
            break;
            case 1: {
                recyclerView.removeItemDecoration(itemDecoration);
                this.viewMode = 1;
                int width = Math.max(this.getResources().getConfiguration().screenWidthDp / 104, 2);
                layoutManager.notifyVisibleRange(width, recyclerView.getAdapter());
            }
            break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
                  Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs,
                  Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
    }
}
