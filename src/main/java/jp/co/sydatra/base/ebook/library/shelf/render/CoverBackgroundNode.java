/*
 * Draws a BookCoverView's row background before its child layers. This is a fill clipped to the
 * row, an extra tint when highlighted, the selection triangle, and a border strip under the row.
 * Colors are resolved again on every draw because the same paint is reused with changing colors.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Canvas;
import android.os.Build;

import app.layer.Layer;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.EbookApplication;

public class CoverBackgroundNode extends Layer {
    
    public final BookCoverView cover;
    public final float[] bounds = new float[4];
    
    public CoverBackgroundNode(BookCoverView cover) {
        this.cover = cover;
    }

    @Override
    public void drawContent(Canvas canvas) {
        ValueProvider p = getPresentation();
        // The copied values are used below as left, top and width. The row height comes from the
        // cover's viewHeight instead.
        p.copyInto(bounds);
        
        /*
         *  draw background
         */
        if (Build.VERSION.SDK_INT >= 23) {
            // A selected row is filled with a fixed translucent blue (alpha 0x33), and any other
            // row uses the theme's secondary background.
            BookCoverView.backgroundPaintOf(cover).setColor(
                    BookCoverView.isSelectedOf(cover) ? 0x3334AADC :
                        BookCoverView.resourcesOf(cover).getColor(ColorRes.background_secondary, null)
                    );
            
            BookCoverView.borderPaintOf(cover).setColor(EbookApplication.getAppContext()
                    .getResources().getColor(ColorRes.background_tertiary, null));
        } else {
            BookCoverView.backgroundPaintOf(cover).setColor(
                    BookCoverView.isSelectedOf(cover) ? 0x3334AADC :
                        BookCoverView.resourcesOf(cover).getColor(ColorRes.background_secondary)
                    );
            
            BookCoverView.borderPaintOf(cover).setColor(EbookApplication.getAppContext()
                    .getResources().getColor(ColorRes.background_tertiary));
        }
        
        canvas.save();
        // The clip limits drawPaint, which fills the whole clip, to the row's width and
        // viewHeight.
        canvas.clipRect(bounds[0], bounds[1], bounds[0] + bounds[2],
                bounds[1] + BookCoverView.viewHeightOf(cover));
        canvas.drawPaint(BookCoverView.backgroundPaintOf(cover));
        
        if (BookCoverView.isHighlightedOf(cover)) {
            // The tint is drawn over the base fill, so a row that is both selected and highlighted
            // gets the blue twice.
            BookCoverView.backgroundPaintOf(cover).setColor(0x3334AADC);
            canvas.drawPaint(BookCoverView.backgroundPaintOf(cover));
        }
        canvas.restore();
        
        if (BookCoverView.isSelectedOf(cover)) {
            // Drawn after restore, so the triangle is not limited by the row clip.
            BookCoverView.backgroundPaintOf(cover).setColor(0xFF222222);
            canvas.drawPath(BookCoverView.highlightPathOf(cover),
                    BookCoverView.backgroundPaintOf(cover));
        }
        
        // Border strip directly below the row, twice the cover's scale in height; for example,
        // scale 1 gives 2.
        canvas.drawRect(bounds[0], bounds[1] + BookCoverView.viewHeightOf(cover),
                bounds[0] + bounds[2], bounds[1] + BookCoverView.viewHeightOf(cover) + 
                BookCoverView.scaleOf(cover) * 2,
                BookCoverView.borderPaintOf(cover));
        
        /*
         *  draw contents
         */
        super.drawContent(canvas);
    }
}
