/*
 * Runnable that, when run, resets the selected page in the renderer's settings to 0 and then
 * reports pageIndex to the renderer's listener.
 */
package app.renriro.render;

import jp.co.sydatra.ebook.core.renderer.AozoraRenderer;

public class AozoraPageTask implements Runnable {

  public final int pageIndex;
  public final AozoraRenderer renderer;

  public AozoraPageTask(AozoraRenderer renderer, int pageIndex) {
    this.renderer = renderer;
    this.pageIndex = pageIndex;
  }
  
  @Override
  public void run() {
    this.renderer.pageBuffer.setSelectedPage(0);
    this.renderer.listener.onPageChanged(pageIndex);
  }

}
