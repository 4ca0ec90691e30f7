package jp.co.sydatra.ebook.core.common.config;

import android.graphics.Rect;

import java.util.List;

/**
 * Divides a page into the viewports that are shown one after another when zoomed in. It gets the
 * viewports stored for the page (null when none), the page's width and height and the view's, and
 * returns the viewports to use, in pixels of the page.
 */
public interface HBViewportGenerator {
    List<Rect> generateViewports(List<Rect> slots, int pageWidth, int pageHeight, int viewWidth, int viewHeight);
}
