/*
 * Abstract FrameLayout base that also implements HBPageView, so a page viewer can be placed in a
 * layout. The three constructors mirror the standard FrameLayout ones. Options lists the settings
 * a viewer needs. Builder implements Options: the constructor takes the required context, reader
 * and listener, chained setters switch the rendering and handle flags, and build creates a
 * RootFrameLayout from the builder.
 */
package jp.co.sydatra.ebook.core.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.view.RootFrameLayout;

public abstract class HBPageViewFrameLayout extends FrameLayout implements HBPageView {

  public HBPageViewFrameLayout(Context context) {
    super(context);
  }

  public HBPageViewFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HBPageViewFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Read-only view of the settings a viewer needs, so whatever consumes them depends on this
   * interface rather than on Builder's public fields.
   */
  public static interface Options {
    public Context getContext();

    public HBReader getReader();

    public boolean isUseTextureView();

    public boolean isUseCanvas();

    public boolean isTextSelectHandleEnabled();

    public HBPageViewListener getListener();
  }

  /**
   * コンテンツ単位で必要なパラメータを定義するためのクラス定義
   */
  public static class Builder implements Options {

    public Context context;
    public HBReader reader;

    /**
     * Defaults are: no texture view, no canvas, and text selection handles enabled.
     */
    public boolean useTextureView = false;
    public boolean useCanvas = false;
    public boolean textSelectHandleEnabled = true;
    public HBPageViewListener listener;

    /**
     * The context, reader and listener are stored as given, with no null checks.
     */
    public Builder(Context context, HBReader reader, HBPageViewListener listener) {
      this.context = context;
      this.reader = reader;
      this.listener = listener;
    }
    
    /**
     * Each call creates a new RootFrameLayout and passes this builder itself as its Options.
     */
    public HBPageViewFrameLayout build() {
      return new RootFrameLayout(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isUseTextureView() {
      return useTextureView;
    }
    
    /**
     * Each setter returns this, so calls can be chained before build, as in new Builder(c, r,
     * l).setUseCanvas(true).build().
     */
    public Builder setUseTextureView(boolean useTextureView) {
      this.useTextureView = useTextureView;
      return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isUseCanvas() {
      return useCanvas;
    }
    
    public Builder setUseCanvas(boolean useCanvas) {
      this.useCanvas = useCanvas;
      return this;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTextSelectHandleEnabled() {
      return textSelectHandleEnabled;
    }

    /**
     * Handles are on by default, so pass false here to turn them off.
     */
    public Builder setTextSelectHandleEnabled(boolean textSelectHandleEnabled) {
      this.textSelectHandleEnabled = textSelectHandleEnabled;
      return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Context getContext() {
      return context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HBReader getReader() {
      return reader;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HBPageViewListener getListener() {
      return listener;
    }
  }
}
