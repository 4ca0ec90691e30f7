/*
 * Relays holder lifecycle events to the SurfaceContentView's current ViewListener, renaming them
 * on the way: change start becomes onSurfaceChanged, change finished onSurfaceResized, destroying
 * onSurfaceDestroyed, redraw needed onSurfaceReleased, created onSurfaceUpdated and destroyed
 * onSurfaceCreated. The listener is fetched again on every event, so one set or cleared later
 * applies at once, and with no listener each event is dropped. Width and height are passed through
 * unchanged.
 */
package app.pageview;

import app.surface.SurfaceHolderHost;

public class SurfaceCallbackAdapter implements SurfaceHolderHost.SurfaceListener {
    public final SurfaceContentView view;

    public SurfaceCallbackAdapter(SurfaceContentView internalView){
        view = internalView;
    }

    @Override
    public void onChangeFinished(SurfaceHolderHost surface, int width, int height) {
        final ViewHost.ViewListener listener = SurfaceContentView.getListener(view);

        if (listener != null){
            listener.onSurfaceResized(surface, width, height);
        }
    }

    @Override
    public void onChangeStart(SurfaceHolderHost surface, int width, int height) {
        final ViewHost.ViewListener listener = SurfaceContentView.getListener(view);

        if (listener != null){
            listener.onSurfaceChanged(surface, width, height);
        }
    }

    @Override
    public void onDestroying(SurfaceHolderHost surface) {
        final ViewHost.ViewListener listener = SurfaceContentView.getListener(view);

        if (listener != null){
            listener.onSurfaceDestroyed(surface);
        }
    }

    @Override
    public void onRedrawNeeded(SurfaceHolderHost surface) {
        final ViewHost.ViewListener listener = SurfaceContentView.getListener(view);

        if (listener != null){
            listener.onSurfaceReleased(surface);
        }
    }

    @Override
    public void onCreated(SurfaceHolderHost surface) {
        final ViewHost.ViewListener listener = SurfaceContentView.getListener(view);

        if (listener != null){
            listener.onSurfaceUpdated(surface);
        }
    }

    @Override
    public void onDestroyed(SurfaceHolderHost surface) {
        final ViewHost.ViewListener listener = SurfaceContentView.getListener(view);

        if (listener != null){
            listener.onSurfaceCreated(surface);
        }
    }
}
