/*
 * Binds the five views of one export list row into the holder's public fields by looking up each
 * id in the row view, and clears them again on unbind. It is built with the holder and its row
 * view, and unbind may run more than once, since a later call finds the target already null and
 * does nothing.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AsyncImageView;

public class ExportListAdapter$ExportViewHolder_ViewBinding implements Unbinder {
  public ExportListAdapter.ExportViewHolder target;

  public ExportListAdapter$ExportViewHolder_ViewBinding(ExportListAdapter.ExportViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails with an error that names the quoted field if the id is absent or
    // the view has another type, so a layout missing one of these ids fails when the holder is
    // created.
    target.checkmark = Utils.findRequiredViewAsType(source, ViewIds.library_dropbox_export_item_check, "field 'checkmark'", ImageView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, ViewIds.library_dropbox_export_item_image, "field 'thumbnail'", AsyncImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, ViewIds.library_dropbox_export_item_title, "field 'titleView'", TextView.class);
    target.authorView = Utils.findRequiredViewAsType(source, ViewIds.library_dropbox_export_item_author, "field 'authorView'", TextView.class);
    target.publisherView = Utils.findRequiredViewAsType(source, ViewIds.library_dropbox_export_item_publisher, "field 'publisherView'", TextView.class);
  }

  public void unbind() {
    ExportListAdapter.ExportViewHolder target = this.target;
    // A repeat unbind is silently ignored here, unlike the selector bindings, which throw on a
    // second call.
    if (target != null) {
      this.target = null;
      target.checkmark = null;
      target.thumbnail = null;
      target.titleView = null;
      target.authorView = null;
      target.publisherView = null;
    }
  }
}
