/*
 * Click listener bound to one left menu thumbnail. A click asks the left menu fragment to open the
 * viewer on that thumbnail's book id.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;

public class ThumbnailClickListener
        implements View.OnClickListener {

    public final ViewerLeftMenuFragment fragment;
    public final LeftMenuThumbnail thumbnail;


    public ThumbnailClickListener(ViewerLeftMenuFragment fragment,
            LeftMenuThumbnail thumbnail) {
        this.fragment = fragment;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onClick(View view) {
        fragment.openViewer(thumbnail.getBook_id());
    }

}
