/*
 * Holds a page index and a link rectangle; the @Keep constructor builds the RectF from left, top,
 * right and bottom edges.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.RectF;

import proguard.annotation.Keep;

@Keep
public class PdfRenderer$LinkInfo {
    public int pageIndex;
    public RectF bounds;

    @Keep
    public PdfRenderer$LinkInfo(int index, float left, float top, float right, float bottom) {
        this.pageIndex = index;
        this.bounds = new RectF(left, top, right, bottom);
    }
}
