/*
 * Opens the viewer for a left-menu thumbnail's book when its view is clicked; the book id is read
 * from the thumbnail at click time, not at construction.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment;

public class LeftMenuThumbnailClickListener
  implements View.OnClickListener
{
  private final LeftMenuThumbnail thumbnail;
  private final BaseLeftMenuFragment fragment;
  
  public LeftMenuThumbnailClickListener(BaseLeftMenuFragment fragment, LeftMenuThumbnail thumbnail)
  {
    this.fragment = fragment;
    this.thumbnail = thumbnail;
  }
  
  @Override
  public void onClick(View v)
  {
    this.fragment.openViewer(this.thumbnail.getBook_id());
  }
}
