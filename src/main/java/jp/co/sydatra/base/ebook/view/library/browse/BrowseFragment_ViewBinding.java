/*
 * Sets BrowseFragment's recyclerView and errorView fields to views found by id in the inflated
 * layout, and sets them back to null on unbind. Construction throws if either view is missing or
 * of the wrong type. unbind works once only: it clears the target first, so a second call throws.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class BrowseFragment_ViewBinding implements Unbinder {
    private BrowseFragment target;

    public BrowseFragment_ViewBinding(BrowseFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, ViewIds.browse_recycler,
                "field 'recyclerView'", RecyclerView.class);
        target.errorView = Utils.findRequiredViewAsType(source, ViewIds.browse_server_error_view,
                "field 'errorView'", CardView.class);
    }

    @Override
    public void unbind() {
        BrowseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.errorView = null;
    }
}
