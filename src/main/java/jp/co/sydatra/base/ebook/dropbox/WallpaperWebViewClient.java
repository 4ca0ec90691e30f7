/*
 * Connects the wallpaper WebView to its WallpaperDialog. It swaps the progress view and the page
 * while loading, sizes the dialog window to the page once it has loaded, shows a bundled error
 * page on load errors, and routes link taps. Market links open outside the app and close the
 * dialog. Image links are handed to the dialog as the chosen wallpaper. The error and link
 * callbacks each come as an older and a newer API overload with the same logic.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WallpaperWebViewClient extends WebViewClient {
    /**
     * The fragment whose views and fields every callback reads and updates.
     */
    public final WallpaperDialog dialogFragment;

    public WallpaperWebViewClient(WallpaperDialog dialog) {
        this.dialogFragment = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Dialog dialog = dialogFragment.getDialog();
        // getDialog returns null when the fragment has no dialog, for example after it has been
        // dismissed, so all sizing and view changes are skipped.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = dialogFragment.getResources().getDisplayMetrics();
        // The height fits the page: content height times scaledDensity, capped at 90 percent of
        // the screen height. The width stays as the dialog set it.
        int dispMaxHeight = (int) (metrics.heightPixels * 0.9);
        int webHeight = (int) (view.getContentHeight() * metrics.scaledDensity);
        lp.height = Math.min(dispMaxHeight, webHeight);
        window.setAttributes(lp);
        // Hides the spinner and fades the page in from fully transparent to opaque.
        WallpaperDialog.getProgressView(dialogFragment).setVisibility(View.INVISIBLE);
        WallpaperDialog.getWebView(dialogFragment).setVisibility(View.VISIBLE);
        WallpaperDialog.getWebView(dialogFragment).startAnimation(new AlphaAnimation(0, 1));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page load shows the spinner again and hides the page until onPageFinished.
        WallpaperDialog.getProgressView(dialogFragment).setVisibility(View.VISIBLE);
        WallpaperDialog.getWebView(dialogFragment).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error replaces the page with the bundled 404 asset. This overload serves older
        // platforms, and the one below serves API 23 and later.
        WallpaperDialog.getWebView(dialogFragment).loadUrl("file:///android_asset/404.html");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Market links leave the app through an ACTION_VIEW intent and close the dialog. Returning
        // true stops the WebView from loading them.
        if (uri.getScheme().equals("market")) {
            dialogFragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            dialogFragment.dismiss();
            return true;
        }
        // An image link is recorded and applied, which posts the download request and dismisses
        // the dialog. Returning false still lets the WebView load the URL.
        if (WallpaperDialog.isWallpaperUrl(url)) {
            WallpaperDialog.setWallpaperUrl(dialogFragment, url);
            WallpaperDialog.applyWallpaper(dialogFragment);
        }
        return false;
    }

    // for API >= 23
    @TargetApi(Build.VERSION_CODES  .M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WallpaperDialog.getWebView(dialogFragment).loadUrl("file:///android_asset/404.html");
    }

    // API >= 24
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Routes links the same way as the String overload, taking the URL from the request.
        Uri uri = request.getUrl();
        if (uri.getScheme().equals("market")) {
            dialogFragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            dialogFragment.dismiss();
            return true;
        }
        if (WallpaperDialog.isWallpaperUrl(uri.toString())) {
            WallpaperDialog.setWallpaperUrl(dialogFragment, uri.toString());
            WallpaperDialog.applyWallpaper(dialogFragment);
        }
        return false;
    }
}
