/*
 * Binds a bookshelf card's card view, toolbar, capture image and overflow button from the item
 * view into the holder's fields. unbind clears them together with the target, and a second call
 * throws IllegalStateException.
 */
package jp.co.sydatra.base.ebook.view.library.selector;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class LibrarySelectorPageFragment$BookshelfViewHolder_ViewBinding implements Unbinder {
  public LibrarySelectorPageFragment.BookshelfViewHolder target;

  public LibrarySelectorPageFragment$BookshelfViewHolder_ViewBinding(
      LibrarySelectorPageFragment.BookshelfViewHolder target, View source) {
    this.target = target;

    target.mCard = Utils.findRequiredViewAsType(source, ViewIds.library_selector_item_card, "field 'mCard'", CardView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, ViewIds.library_selector_item_toolbar, "field 'mToolbar'", Toolbar.class);
    // onBindViewHolder later resizes this image to a square and gives it the shelf's background or
    // saved capture.
    target.mCaptureView = Utils.findRequiredViewAsType(source, ViewIds.library_selector_item_capture, "field 'mCaptureView'", ImageView.class);
    target.mOverflowButton = Utils.findRequiredViewAsType(source, ViewIds.library_selector_item_button_overflow, "field 'mOverflowButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    LibrarySelectorPageFragment.BookshelfViewHolder target = this.target;
    // Throws on a repeat call, unlike the export row binding, which ignores one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCard = null;
    target.mToolbar = null;
    target.mCaptureView = null;
    target.mOverflowButton = null;
  }
}
