/*
 * Page view contract on top of HBPageView: hit-testing a point, finding a child view by name,
 * managing page annotations, redrawing, and setting a link listener.
 */
package app.reader.page;

import android.view.View;

import app.reader.page.annotation.PageAnnotation;

import jp.co.sydatra.ebook.core.common.HBPageView;

public interface PageView extends HBPageView {
    int hitTest(float x, float y);

    View findViewByName(String name);

    PageAnnotation getAnnotations();

    boolean addAnnotation(int pageIndex, PageAnnotation annotation);

    boolean removeAnnotation(PageAnnotation annotation);

    void refresh();

    void setListenerHidden(PageViewListener pageViewListener);
}
