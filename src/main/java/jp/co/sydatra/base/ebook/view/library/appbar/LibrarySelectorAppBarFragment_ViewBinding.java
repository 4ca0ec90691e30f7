/*
 * ButterKnife-style binder for LibrarySelectorAppBarFragment that looks up the cloud, overflow and
 * Dropbox views by id, casts each to ImageView, stores it in the fragment and attaches a click
 * listener given both this binder and the fragment. It keeps its own reference to each view so
 * unbind can detach the listeners. Unbind nulls the fragment's fields and the listeners, and
 * throws if it is called a second time.
 */
package jp.co.sydatra.base.ebook.view.library.appbar;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.library.appbar.listeners.CloudButtonClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.DropboxButtonClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.OverflowButtonClickListener;

public class LibrarySelectorAppBarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that as its already-cleared check.
   */
  public LibrarySelectorAppBarFragment target;

  /**
   * Kept apart from the fragment field so unbind can still remove the listener after that field is
   * nulled.
   */
  public View cloudButtonView;

  public View overflowButtonView;

  public View dropBoxButtonView;

  public LibrarySelectorAppBarFragment_ViewBinding(final LibrarySelectorAppBarFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, ViewIds.library_button_selector_cloud, "field 'mCloudButton' and method 'onClickCloudButton'");
    target.mCloudButton = Utils.castView(view, ViewIds.library_button_selector_cloud, "field 'mCloudButton'", ImageView.class);
    cloudButtonView = view;
    view.setOnClickListener(new CloudButtonClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.library_button_overflow, "field 'mOverflowButton' and method 'onClickOverflowButton'");
    target.mOverflowButton = Utils.castView(view, ViewIds.library_button_overflow, "field 'mOverflowButton'", ImageView.class);
    overflowButtonView = view;
    view.setOnClickListener(new OverflowButtonClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.library_button_selector_dropbox, "field 'mDropBoxButton' and method 'onClickDropBox'");
    target.mDropBoxButton = Utils.castView(view, ViewIds.library_button_selector_dropbox, "field 'mDropBoxButton'", ImageView.class);
    dropBoxButtonView = view;
    view.setOnClickListener(new DropboxButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    LibrarySelectorAppBarFragment target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloudButton = null;
    target.mOverflowButton = null;
    target.mDropBoxButton = null;

    // Removing each listener drops the listener's references to this binder and the fragment.
    cloudButtonView.setOnClickListener(null);
    cloudButtonView = null;
    overflowButtonView.setOnClickListener(null);
    overflowButtonView = null;
    dropBoxButtonView.setOnClickListener(null);
    dropBoxButtonView = null;
  }
}
