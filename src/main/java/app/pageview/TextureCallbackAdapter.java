/*
 * Relays texture holder lifecycle events to the TextureContentView's current ViewListener under
 * other names: change start goes to onSurfaceChanged, change finished to onSurfaceResized,
 * destroying to onSurfaceDestroyed, redraw needed to onSurfaceReleased, created to
 * onSurfaceUpdated and destroyed to onSurfaceCreated. Each event looks the listener up afresh, so
 * a later setListener takes effect immediately, and a null listener turns every event into a
 * no-op. Sizes pass through as received.
 */
package app.pageview;

import app.surface.SurfaceHolderHost;

public class TextureCallbackAdapter implements SurfaceHolderHost.SurfaceListener {
    public final TextureContentView view;

    public TextureCallbackAdapter(TextureContentView internalView){
        view = internalView;
    }

    @Override
    public void onChangeFinished(SurfaceHolderHost surface, int width, int height) {
        final ViewHost.ViewListener listener = TextureContentView.getListener(view);

        if (listener != null) {
            listener.onSurfaceResized(surface, width, height);
        }
    }

    @Override
    public void onChangeStart(SurfaceHolderHost surface, int width, int height) {
        final ViewHost.ViewListener listener = TextureContentView.getListener(view);

        if (listener != null) {
            listener.onSurfaceChanged(surface, width, height);
        }
    }

    @Override
    public void onDestroying(SurfaceHolderHost surface) {
        final ViewHost.ViewListener listener = TextureContentView.getListener(view);

        if (listener != null) {
            listener.onSurfaceDestroyed(surface);
        }
    }

    @Override
    public void onRedrawNeeded(SurfaceHolderHost surface) {
        final ViewHost.ViewListener listener = TextureContentView.getListener(view);

        if (listener != null) {
            listener.onSurfaceReleased(surface);
        }
    }

    @Override
    public void onCreated(SurfaceHolderHost surface) {
        final ViewHost.ViewListener listener = TextureContentView.getListener(view);

        if (listener != null) {
            listener.onSurfaceUpdated(surface);
        }
    }

    @Override
    public void onDestroyed(SurfaceHolderHost surface) {
        final ViewHost.ViewListener listener = TextureContentView.getListener(view);

        if (listener != null) {
            listener.onSurfaceCreated(surface);
        }
    }
}
