/*
 * Binds the page fragment's recycler and add button, and resolves its two colors from resources in
 * the view's context, so APPCOLOR and PUREWHITE are set before any card is bound. unbind nulls the
 * two views but not the colors, and it throws if called twice.
 */
package jp.co.sydatra.base.ebook.view.library.selector;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;

public class LibrarySelectorPageFragment_ViewBinding implements Unbinder {
  public LibrarySelectorPageFragment target;

  public LibrarySelectorPageFragment_ViewBinding(LibrarySelectorPageFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.library_selector_page_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mFAB = Utils.findRequiredViewAsType(source, ViewIds.library_selector_page_fab, "field 'mFAB'", FloatingActionButton.class);
    // Colors are resolved through the source view's context, so they follow that context's theme.
    Context context = source.getContext();
    target.APPCOLOR = ContextCompat.getColor(context, ColorRes.appcolor);
    // PUREWHITE is read from the toolbar text color resource rather than being a fixed white.
    target.PUREWHITE = ContextCompat.getColor(context, ColorRes.toolbar_text_color_default);
  }

  @Override
  public void unbind() {
    LibrarySelectorPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFAB = null;
  }
}
