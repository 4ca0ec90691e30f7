/*
 * Wraps a page controller built from a reader so it can expose a book's bibliography and produce
 * one cover thumbnail, passing the thumbnail's result on to an outer listener. The constructor
 * creates the controller with this object as its render listener, then builds the bibliography
 * from the controller's page content. createCoverThumbnail asks the controller for a thumbnail and
 * registers this object on it. Thumbnail completion, thumbnail failure and renderer errors
 * therefore all arrive here, are forwarded to the listener and are followed by disposeResources.
 * Disposal cancels the thumbnail, releases the controller and drops the listener, so a later
 * createCoverThumbnail call can only fail.
 */
package jp.co.sydatra.ebook.core.util;

import android.content.Context;

import app.ebook.support.AppEnvironment;
import app.ebook.support.log.BookBibliography;
import app.ebook.support.log.Logger;
import app.ebook.layout.BookSettings;
import app.pageview.PageController;

import jp.co.sydatra.ebook.core.common.HBBibliography;
import jp.co.sydatra.ebook.core.common.HBBookInformation;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer;

import proguard.annotation.Keep;

@Keep
public class BookInformation implements HBBookInformation, PageController.PageRenderListener,
        HBPageThumbnail.HBPageThumbnailListener {

    /**
     * Outer receiver of thumbnail results; disposeResources sets it to null, so callbacks that
     * arrive after disposal skip notification.
     */
    public HBPageThumbnail.HBPageThumbnailListener listener;

    public PageController renderManager;

    public HBPageThumbnail coverThumbnail;

    public HBBibliography bibliography;

    @Keep
    public BookInformation(Context context, HBReader reader, HBPageThumbnail.HBPageThumbnailListener listener) {
        AppEnvironment.init(context.getApplicationContext());

        // Passing this makes the controller report renderer errors back through onError on this
        // object.
        this.renderManager = new PageController(reader, this);

        this.listener = listener;

        BookSettings src = renderManager.getPageContent();
        // The bibliography survives disposal; disposeResources clears only the controller, the
        // thumbnail and the listener.
        this.bibliography = new BookBibliography(this, src);
    }

    @Override
    public void onPageChanged(int pageCount) {
        // NO-OP
    }

    @Override
    public void onPageFinished(int pageIndex, boolean flag) {
        // NO-OP
    }

    @Override
    public void onOffsetChanged(long position) {
        // NO-OP
    }

    @Override
    public void onSpanFound(Renderer.TextSpan span, boolean empty) {
        // NO-OP
    }

    @Override
    public void onStop() {
        // NO-OP
    }

    @Override
    public void onStart() {
        // NO-OP
    }

    @Override
    public void onError(Renderer.RendererException e) {
        // A renderer error is treated as a thumbnail failure: the listener hears
        // onPageThumbnailFailed and everything is released.
        Logger.debug(BookInformation.class.getSimpleName() + ":onRendererException");
        Logger.printStackTrace(e);

        if (listener != null) {
            listener.onPageThumbnailFailed();
        }
        disposeResources();
    }

    @Override
    public void onPageThumbnailComplete(HBPageThumbnail thumbnail) {
        Logger.debug(BookInformation.class.getSimpleName() + ":onPageThumbnailComplete");

        if (listener != null) {
            listener.onPageThumbnailComplete(thumbnail);
        }
        // Disposal runs after the listener has been given the thumbnail, and it cancels that same
        // coverThumbnail and clears the field.
        disposeResources();
    }

    @Override
    public void onPageThumbnailFailed() {
        Logger.debug(BookInformation.class.getSimpleName() + ":onPageThumbnailFailed");

        if (listener != null) {
            listener.onPageThumbnailFailed();
        }
        disposeResources();
    }

    @Override
    public HBBibliography getBibliography() {
        synchronized (this) {
            return bibliography;
        }
    }

    @Override
    public HBPageThumbnail createCoverThumbnail(int pageCount) {
        synchronized (this) {
            // Only the first request while the controller is alive creates a thumbnail; if the
            // controller is released or a thumbnail already exists, control leaves the lock and
            // takes the failure path below.
            if(renderManager != null && coverThumbnail == null) {
                coverThumbnail = renderManager.getPageThumbnail(pageCount);
                // A null result from the controller is returned as null without notifying the
                // listener or disposing.
                if(coverThumbnail != null) {
                    coverThumbnail.setListener(this);
                    Logger.debug(BookInformation.this.getClass().getSimpleName() + ":createCoverThumbnail");
                }
                return coverThumbnail;
            }
        }

        // Notification and disposal run outside the synchronized block; disposeResources takes the
        // lock on this itself.
        if (listener != null) {
            listener.onPageThumbnailFailed();
        }
        disposeResources();
        return null;
    }

    /*
     * release resources
     */
    @Override
    public void release() {
        disposeResources();
    }

    /**
     * Synchronized on this, the same lock used by getBibliography and createCoverThumbnail; each
     * step checks for null first, so repeated calls do nothing further.
     */
    public final synchronized void disposeResources() {
        Logger.debug(BookInformation.this.getClass().getSimpleName() + ":dispose");

        if(coverThumbnail != null) {
            coverThumbnail.cancel();
            coverThumbnail = null;
        }

        if(renderManager != null) {
            renderManager.release();
            renderManager = null;
        }

        listener = null;
    }
}
