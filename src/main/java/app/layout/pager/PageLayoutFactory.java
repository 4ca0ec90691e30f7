/*
 * Chooses a PageLayout implementation from an integer mode and hands it the listener.
 */
package app.layout.pager;

public class PageLayoutFactory
{
  public static PageLayout create(PageLayout.LayoutListener paramLayoutListener, int paramInt)
  {
    // Modes 8 and 9 both give LinearPager, and every value outside 4 to 11 falls back to
    // ContinuousPageScroller.
    switch (paramInt)
    {
    case 4: 
      return new SnapPageHandler(paramLayoutListener);
    case 5: 
      return new HorizontalPageController(paramLayoutListener);
    case 6: 
      return new HorizontalPager(paramLayoutListener);
    case 7: 
      return new VerticalPageController(paramLayoutListener);
    case 8: 
    case 9: 
      return new LinearPager(paramLayoutListener);
    case 10: 
      return new PageCurlHandler(paramLayoutListener);
    case 11: 
      return new SlidePagerLayout(paramLayoutListener);
    default: 
      return new ContinuousPageScroller(paramLayoutListener);
    }
  }
}
