/*
 * Frame layer that draws its bitmap first and then the cover's fade, so the dimming lies over the
 * cover image.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Canvas;

import jp.co.sydatra.base.ebook.layer.BitmapLayer;

public class CoverOverlayNode extends BitmapLayer {

    public final BookCoverView cover;
    
    public CoverOverlayNode(BookCoverView cover) {
        this.cover = cover;
    }

    @Override
    public void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        BookCoverView.drawOf(cover, canvas);
    }
}
