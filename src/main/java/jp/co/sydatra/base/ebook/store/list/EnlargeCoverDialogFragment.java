/*
 * Shows a book cover enlarged in a dialog sized to three quarters of the screen, using a zoomable
 * image view. When dialogType is 1, onCreateDialog builds the dialog and inflates coverView.
 * Later, onActivityCreated sizes the window and starts the image load, so coverView already exists
 * by the time loadCoverImage runs. The image address comes from the static coverUrl, and each
 * request carries the app's User-Agent header. ImageLoadListener uses the two static helpers at
 * the end to reach coverView and to run the load again.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.ToastUtil;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class EnlargeCoverDialogFragment extends BaseDialogFragment {
    /**
     * Set by createCoverDialog; it stays null for any other dialog type.
     */
    public Dialog coverDialog;

    /**
     * Static, so it is shared by every instance and read again on each load or retry; null makes
     * loadCoverImage show a toast instead of loading.
     */
    public static String coverUrl;

    /**
     * Root of the inflated cover layout; loadCoverImage does nothing while it is null.
     */
    public View coverView;

    /**
     * Sizes the window to 75% of the display in each direction, truncated to whole pixels: a 1080
     * by 1920 display gives 810 by 1440. getDialog() must return the created dialog here, since
     * its window is used directly.
     */
    public final void resizeDialog(){
        final Dialog dialog = getDialog();
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.75);
        int height = (int) (metrics.heightPixels * 0.75);
        lp.width = width;
        lp.height = height;
        dialog.getWindow().setAttributes(lp);
    }

    public final void loadCoverImage(){
        if (coverView != null){
            ImageViewTouch image = (ImageViewTouch)coverView.findViewById(ViewIds.enlargeCoverImageViewTouch);
            // FIT_TO_SCREEN scales the cover to fit the view before any zoom is applied.
            image.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            // With no address there is nothing to request, so the user is asked to fetch the image
            // again and no listener is attached.
            if (coverUrl == null) {
                ToastUtil
                        .showToast("画像を再取得してください。", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            String url = coverUrl;
            // The User-Agent from NetUtility is attached through Glide's lazy headers so it
            // travels with this request.
            final com.bumptech.glide.load.model.LazyHeaders.Builder headerBuilder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
            headerBuilder.addHeader("User-Agent", NetUtility.makeUserAgent());
            final com.bumptech.glide.load.model.LazyHeaders header = headerBuilder.build();
            final com.bumptech.glide.load.model.GlideUrl glideUrl = new com.bumptech.glide.load.model.GlideUrl(url, header);
            // Glide.with(this) ties the request to this fragment's lifecycle.
            com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(this).load(glideUrl);
            // The listener must be attached before into() starts the load, so that a failure can
            // reveal the reload button.
            request.listener(new ImageLoadListener(this, image));
            request.into(image);
        }

    }

    /**
     * Casts the host activity, so this fragment must be hosted by a StoreActivity.
     */
    public final StoreActivity getStoreActivity(){
        return (StoreActivity)super.getActivity();
    }

    /**
     * Uses the custom dialog theme; a touch outside the dialog cancels it.
     */
    public final Dialog createCoverDialog() {
        coverDialog = new Dialog(getActivity(), AppThemes.CustomDialog);
        coverView = View.inflate(getActivity(), LayoutRes.enlarge_cover_dialog, null);
        coverDialog.setContentView(coverView);
        coverDialog.setCanceledOnTouchOutside(true);

        return coverDialog;
    }

    @Override
    public void onPause(){
        // Any pause closes the dialog, then the store activity updates its floating action button
        // state.
        super.onPause();
        this.dismiss();
        getStoreActivity().updateFabState();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // getArguments() must be set here. Only type 1 builds the cover dialog; any other value
        // falls through to the base class dialog.
        switch (getArguments().getInt("dialogType")) {
            case 1:
                return this.createCoverDialog();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The display dimensions change on rotation, so the 75% size is computed again.
        super.onConfigurationChanged(newConfig);
        this.resizeDialog();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing happens first, then the load; both need the dialog created in onCreateDialog.
        this.resizeDialog();
        this.loadCoverImage();
    }

    /**
     * Static accessor that ImageLoadListener uses to find the reload button inside coverView.
     */
    public static View getCoverView(EnlargeCoverDialogFragment enlargeCoverDialogFragment) {
        return  enlargeCoverDialogFragment.coverView;
    }

    /**
     * Static entry used by the reload button; it repeats the whole load with the current coverUrl.
     */
    public static void reloadCoverImage(EnlargeCoverDialogFragment enlargeCoverDialogFragment) {
        enlargeCoverDialogFragment.loadCoverImage();
    }
}
