/*
 * Connects a ViewerMainOverlayFragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields, attaches a click listener to each of
 * the four buttons, and resolves two colors from the view's context. unbind reverses this: it
 * nulls the fragment's view fields, detaches those listeners and drops its own references. unbind
 * may run only once per binding, and a second call throws IllegalStateException. The four *Ref
 * fields let unbind still reach the button views after the fragment's fields are cleared.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.widget.ReversibleSeekBar;
import jp.co.sydatra.base.ebook.viewer.listener.BookmarkButtonClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.SearchClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.ThumbnailsClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.UndoClickListener;

public class ViewerMainOverlayFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null value as a sign that the
   * bindings were already cleared.
   */
  public ViewerMainOverlayFragment fragment;

  /**
   * Kept alongside fragment.bookmarkButton so its click listener can be removed during unbind; the
   * three Ref fields below serve the same purpose for their buttons.
   */
  public View bookmarkButtonRef;

  public View searchButtonRef;

  public View thumbnailsButtonRef;

  public View undoButtonRef;

  public ViewerMainOverlayFragment_ViewBinding(final ViewerMainOverlayFragment fragment,
      View source) {
    this.fragment = fragment;

    // Utils.findRequiredView throws IllegalStateException, with the quoted description in its
    // message, when the id is absent from source, so a layout without any of these views fails
    // here at bind time.
    fragment.mAppBar = Utils.findRequiredView(source, ViewIds.viewer_appbar_main, "field 'mAppBar'");
    fragment.mToolbar = Utils.findRequiredViewAsType(source, ViewIds.appbar_toolbar, "field 'mToolbar'", Toolbar.class);
    fragment.mBottomBar = Utils.findRequiredView(source, ViewIds.viewer_bottombar_main, "field 'mBottomBar'");
    fragment.mBottomBarMiddleLayout = Utils.findRequiredView(source, ViewIds.viewer_bottombar_middlelayout, "field 'mBottomBarMiddleLayout'");
    fragment.mBottomBarBottomLayout = Utils.findRequiredView(source, ViewIds.viewer_bottombar_bottomlayout, "field 'mBottomBarBottomLayout'");
    // Each button listener is built with both this binding and the fragment, and each button view
    // is stored twice: once in the fragment and once in this binding.
    View bookmarkView = Utils.findRequiredView(source, ViewIds.button_bookmark, "field 'bookmarkButton' and method 'onClickBookmarkButton'");
    fragment.bookmarkButton = bookmarkView;
    bookmarkButtonRef = bookmarkView;
    bookmarkView.setOnClickListener(new BookmarkButtonClickListener(this, fragment));
    View searchView = Utils.findRequiredView(source, ViewIds.viewer_button_search, "field 'searchButton' and method 'onClickSearchButton'");
    fragment.searchButton = searchView;
    searchButtonRef = searchView;
    searchView.setOnClickListener(new SearchClickListener(this, fragment));
    View thumbnailsView = Utils.findRequiredView(source, ViewIds.button_thumbnails, "field 'thumbnailsButton' and method 'onClickThumbnails'");
    fragment.thumbnailsButton = thumbnailsView;
    thumbnailsButtonRef = thumbnailsView;
    thumbnailsView.setOnClickListener(new ThumbnailsClickListener(this, fragment));
    View undoView = Utils.findRequiredView(source, ViewIds.button_undo, "field 'undoButton' and method 'onClickUndoButton'");
    fragment.undoButton = undoView;
    undoButtonRef = undoView;
    undoView.setOnClickListener(new UndoClickListener(this, fragment));

    fragment.progress = Utils.findRequiredView(source, ViewIds.viewer_appbar_progress, "field 'progress'");
    fragment.pageLabelTextView = Utils.findRequiredViewAsType(source, ViewIds.text_label, "field 'pageLabelTextView'", TextView.class);
    fragment.pageIndexTextView = Utils.findRequiredViewAsType(source, ViewIds.text_pagenum, "field 'pageIndexTextView'", TextView.class);
    fragment.seekBar = Utils.findRequiredViewAsType(source, ViewIds.bottom_seekbar, "field 'seekBar'", ReversibleSeekBar.class);

    // The colors are resolved once from the source view's context; unbind leaves them as they are,
    // since they are plain ints.
    Context context = source.getContext();
    fragment.appColor = ContextCompat.getColor(context, ColorRes.appcolor);
    fragment.toolbarTextColor = ContextCompat.getColor(context, ColorRes.toolbar_text_color_default);
  }

  @Override
  public void unbind() {
    ViewerMainOverlayFragment fragment = this.fragment;
    // The field is copied into a local and nulled before any clearing, so any later unbind call
    // fails at this check.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mAppBar = null;
    fragment.mToolbar = null;
    fragment.mBottomBar = null;
    fragment.mBottomBarMiddleLayout = null;
    fragment.mBottomBarBottomLayout = null;
    fragment.bookmarkButton = null;
    fragment.searchButton = null;
    fragment.thumbnailsButton = null;
    fragment.undoButton = null;
    fragment.progress = null;
    fragment.pageLabelTextView = null;
    fragment.pageIndexTextView = null;
    fragment.seekBar = null;

    // Listeners are detached before the Ref fields are nulled, so each button stops holding
    // references to this binding and the fragment.
    bookmarkButtonRef.setOnClickListener(null);
    bookmarkButtonRef = null;
    searchButtonRef.setOnClickListener(null);
    searchButtonRef = null;
    thumbnailsButtonRef.setOnClickListener(null);
    thumbnailsButtonRef = null;
    undoButtonRef.setOnClickListener(null);
    undoButtonRef = null;
  }
}
