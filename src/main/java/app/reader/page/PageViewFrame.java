/*
 * Abstract frame layout base that page views extend; it only passes the Context up.
 */
package app.reader.page;

import android.content.Context;

import jp.co.sydatra.ebook.core.common.HBPageViewFrameLayout;

public abstract class PageViewFrame extends HBPageViewFrameLayout implements PageView {
  public PageViewFrame(Context context) {
    super(context);
  }
}
