package jp.co.sydatra.base.ebook.store.list;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import d.b.a.c.a_2;
import d.b.a.c.b.z;
import d.b.a.g.d_2;
import d.b.a.g.a.h_2;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import jp.co.sydatra.base.ebook.ViewIds;

/**
 * Shows a reload button when the cover image fails to load and only logs when loading succeeds.
 */
public class ImageLoadListener implements d_2<Drawable> {
    public final EnlargeCoverDialogFragment owner;
    public final ImageViewTouch touch;

    public ImageLoadListener(EnlargeCoverDialogFragment owner, ImageViewTouch touch){
        this.owner = owner;
        this.touch = touch;
    }

    /**
     * Failure path. The image background turns white and the reload button appears.
     */
    @Override
    public boolean a(z e, Object model, h_2<Drawable> target, boolean isFirstResource) {
        Log.i("onException", "error=" + e);
        final Button button = (Button)EnlargeCoverDialogFragment.getCoverView(owner).findViewById(ViewIds.reload);
        button.setVisibility(View.VISIBLE);
        // setOnClickListener replaces the previous listener, so repeated failures still leave
        // exactly one reload action on the button.
        button.setOnClickListener(v -> {
            button.setVisibility(View.GONE);
            // Clears the white failure background before retrying, so a successful retry is not
            // drawn over white.
            touch.setBackgroundColor(Color.argb(0, 0, 0, 0));
            EnlargeCoverDialogFragment.reloadCoverImage(owner);
        });
        touch.setBackgroundColor(Color.argb(255, 255, 255, 255));
        return false;
    }

    @Override
    public boolean a(Drawable resource, Object model, h_2<Drawable> target
            , a_2 dataSource, boolean isFirstResource
    ) {
        Log.i("onResourceReady", "ready");
        return false;
    }
}
