/*
 * Runnable that reports pageIndex to the renderer's listener as the changed page; unlike the
 * Aozora task it leaves the selected page alone.
 */
package app.renriro.render;

import jp.co.sydatra.ebook.core.renderer.EpubRenderer;

public class EpubPageTask implements Runnable {
  
  public final int pageIndex;
  public final EpubRenderer renderer;

  public EpubPageTask(EpubRenderer renderer, int pageIndex) {
    this.renderer = renderer;
    this.pageIndex = pageIndex;
  }

  @Override
  public void run() {
    this.renderer.listener.onPageChanged(pageIndex);
  }
}
