/*
 * Glide request listener for the enlarged cover. On failure it logs the error, reveals the
 * dialog's reload button and paints the image view white. Pressing the button hides it again,
 * makes the background transparent and calls loadCoverImage to retry. A successful load is only
 * logged.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import jp.co.sydatra.base.ebook.ViewIds;

public class ImageLoadListener implements RequestListener<Drawable> {
    public final EnlargeCoverDialogFragment owner;
    public final ImageViewTouch touch;

    public ImageLoadListener(EnlargeCoverDialogFragment owner, ImageViewTouch touch){
        this.owner = owner;
        this.touch = touch;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.i("onException", "error=" + e);
        // The click listener is set anew on each failure, replacing the one from any earlier
        // failure.
        final Button button = (Button)EnlargeCoverDialogFragment.getCoverView(owner).findViewById(ViewIds.reload);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            button.setVisibility(View.GONE);
            // Alpha 0 clears the white backing so the retried image shows on a transparent
            // background.
            touch.setBackgroundColor(Color.argb(0, 0, 0, 0));
            EnlargeCoverDialogFragment.reloadCoverImage(owner);
        });
        // The white backing sits behind the reload button while no image is shown.
        touch.setBackgroundColor(Color.argb(255, 255, 255, 255));
        // Returning false lets Glide go on with its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target
            , DataSource dataSource, boolean isFirstResource
    ) {
        Log.i("onResourceReady", "ready");
        // Returning false leaves Glide to put the drawable into the view as usual.
        return false;
    }
}
