/*
 * Callback a page view uses to report a clicked link's URL.
 */
package app.reader.page;

public interface PageViewListener {
  void onLinkClicked(String url);
}
