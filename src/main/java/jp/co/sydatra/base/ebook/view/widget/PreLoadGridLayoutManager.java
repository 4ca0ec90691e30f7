package jp.co.sydatra.base.ebook.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PreLoadGridLayoutManager extends GridLayoutManager {

    public final int preloadHeight;

    /**
     * heightRatio scales the screen height. For example, 2400px and 0.5 give a preloadHeight of
     * 1200px.
     */
    public PreLoadGridLayoutManager(Context context, int spanCount, float heightRatio) {
        this(context, spanCount, GridLayoutManager.VERTICAL, false, heightRatio);
    }

    public PreLoadGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, float heightRatio) {
        super(context, spanCount, orientation, reverseLayout);
        preloadHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * heightRatio);
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return preloadHeight;
    }

	/**
	 * Reports the range as a start and a count. For example, items 4 to 9 are sent as (4, 6), so
	 * the last item is counted. A negative first index becomes 0, and a negative last index is
	 * replaced by j().
	 */
	public void notifyVisibleRange(int position, RecyclerView.Adapter receiver) {
		setSpanCount(position);

		// 表示中の先頭から末尾までの範囲を渡す
		int firstItem = findFirstVisibleItemPosition();
		int lastItem = findLastVisibleItemPosition();
		if(firstItem < 0)
			firstItem = 0;
		if(lastItem < 0)
			lastItem = getItemCount() - 1;
		receiver.notifyItemRangeChanged(firstItem, lastItem - firstItem + 1);
	}
}
