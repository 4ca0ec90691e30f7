/*
 * A LinearLayoutManager that lays out preloadHeight extra pixels beyond the visible area;
 * preloadHeight starts at 0 and must be set by its user.
 */
package jp.co.sydatra.base.ebook.view.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PreLoadLinearLayoutManager extends LinearLayoutManager {
    public int preloadHeight;

    protected PreLoadLinearLayoutManager() {
        super(null);
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return preloadHeight;
    }

}
