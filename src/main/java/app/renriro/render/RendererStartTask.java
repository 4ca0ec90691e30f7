/*
 * Runnable that, when run, reports page 0 to the loader's listener as the changed page.
 */
package app.renriro.render;

public class RendererStartTask implements Runnable {

  public final SdcRenderer loader;

  public RendererStartTask(SdcRenderer loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    this.loader.listener.onPageChanged(0);
  }
}
