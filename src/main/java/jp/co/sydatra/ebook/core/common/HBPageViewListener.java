/*
 * Callback interface with no state of its own; the page view calls it, and the host decides what
 * each event does.
 */
package jp.co.sydatra.ebook.core.common;

import android.graphics.Point;

import java.util.Map;

import jp.co.sydatra.ebook.core.common.data.HBAnnotation;

/**
 * What the page view reports to its host (the viewer): taps and gestures (return true when
 * handled), page, size, view mode and viewport changes, reflow progress, links, text selection,
 * annotations, search results and errors.
 */
public interface HBPageViewListener {
    /**
     * Besides this one, only the tap, double tap, long tap, drag and pinch calls return a value;
     * every other method is a notification.
     */
    boolean onPageViewHighlightAnchor();

    void onPageViewLoadingOver();

    void onPageViewScrollEdge(int edge);

    void onPageViewChangePage(int[] indexes, int currentPage);

    void onPageViewChangeSize(int width, int height);

    void onPageViewChangeViewMode(int viewMode);

    void onPageViewChangeViewport(int index, int viewPort);

    boolean onPageViewDoubleTap(int action, float xRatio, float yRatio);

    boolean onPageViewDrag(int action, int direction, float xRatio, float yRatio);

    void onPageViewEditAnnotation(HBAnnotation annotation, String selectedText, Point point, int annotationIndex);

    void onPageViewException(HBPageViewException exception);

    void onPageViewForwardOver();

    boolean onPageViewLongTap(int action, float xRatio, float yRatio);

    boolean onPageViewPinch(int action, float xRatio, float yRatio);

    void onPageViewReflowComplete(int currentPage);

    void onPageViewReflowProvisional(int state, int progress);

    void onPageViewReflowStart();

    void onPageViewReflowUpdate(float progress);

    void onPageViewRewindOver();

    void onPageViewSearchResult(boolean found);

    void onPageViewSelectAnnotation(HBAnnotation selection, Point anchor, int annotationIndex);

    void onPageViewSelectIndexLink(long characterIndex);

    /**
     * Both overloads must be implemented: one receives the link with a map of parameters, the
     * other the link alone.
     */
    void onPageViewSelectLink(String link, Map<String, String> parameters);

    void onPageViewSelectLink(String link);

    /**
     * startIndex and endIndex are longs, the same type as the start and end an HBAnnotation
     * reports.
     */
    void onPageViewSelectText(String text, long startIndex, long endIndex, Point anchor);

    boolean onPageViewTap(int action, float xRatio, float yRatio);

    void onPageViewZoom(float scale);
}
