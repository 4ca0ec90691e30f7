/*
 * Shows a web page of bookshelf wallpapers inside a dialog fragment and turns a tap on an image
 * link into a wallpaper download request. newInstance packs the bookshelf id, smart flag and sync
 * id into arguments. onCreateDialog builds the WebView, starts loading AppConfig.backgroundUrl and
 * copies those arguments into fields. WallpaperWebViewClient handles the rest: it toggles the
 * progress view, sizes the window to the loaded page, and on an image link stores the URL and
 * calls applyServerWallpaper, which posts the request and dismisses the dialog. The window keeps a
 * fixed placeholder height until the page has loaded.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class WallpaperDialog extends BaseDialogFragment {
    public WebView webView;
    public View progressView;
    public int bookshelfId;
    public boolean smartBookshelf;
    public String syncId;
    /**
     * Null until the WebView client sets it through setWallpaperUrl, just before
     * applyServerWallpaper posts it.
     */
    public String wallpaperUrl;

    /**
     * The values go into a Bundle rather than fields so they survive when the system recreates the
     * fragment; onCreateDialog reads them back under these same keys.
     */
    public static BaseDialogFragment newInstance(int bookshelfId, boolean isSmart, String syncId) {
        WallpaperDialog dialog = new WallpaperDialog();
        Bundle args = new Bundle();
        args.putInt("bookshelfId", bookshelfId);
        args.putBoolean("isSmartBookshelf", isSmart);
        args.putString("bookshelfSyncId", syncId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 画像URLか判定
     *
     * @param url
     * @return
     */
    public static boolean isWallpaperUrl(String url) {
        return isImageUrl(url);
    }

    /**
     * Accepts a URL only when its path query parameter ends in .jpg, .jpeg or .png, compared
     * case-sensitively. A URL with no path parameter gets null from getQueryParameter, and the
     * NullPointerException from endsWith is caught to return false.
     */
    public static boolean isImageUrl(String url) {
        try {
            String path = Uri.parse(url).getQueryParameter("path");
            return (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png"));
        } catch (NullPointerException e) {
            return false;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), LayoutRes.library_wallpaper_web, null);
        progressView = view.findViewById(ViewIds.progress);
        webView = (WebView) view.findViewById(ViewIds.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            webView.setDrawingCacheEnabled(true);
        }
        webView.setWebViewClient(new WallpaperWebViewClient(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webView.loadUrl(AppConfig.backgroundUrl);

        // These fields are filled in the same call, before the dialog is shown, so they are ready
        // by the time a tapped link reaches applyServerWallpaper.
        bookshelfId = getArguments().getInt("bookshelfId");
        smartBookshelf = getArguments().getBoolean("isSmartBookshelf");
        syncId = getArguments().getString("bookshelfSyncId");

        Dialog dialog = new Dialog(getActivity(), AppThemes.CustomDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // サイズを変更
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width is 90 percent of the screen, for example 972 px on a 1080 px wide display. The
        // height is only a placeholder of twice the progress view's minimum height until
        // WallpaperWebViewClient.onPageFinished resizes the window to the page.
        lp.width = (int) (metrics.widthPixels * 0.9);
        lp.height = 2 * progressView.getMinimumHeight();
        window.setAttributes(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        lp.width = (int) (metrics.widthPixels * 0.9);

        int dispMaxHeight = (int) (metrics.heightPixels * 0.9);
        // Sized the same way as in onPageFinished. Content height is in CSS pixels and is scaled
        // by scaledDensity, then capped at 90 percent of the screen height. For example, content
        // of 800 at scaledDensity 2.0 gives 1600, which on a 1920 px tall screen stays under the
        // 1728 cap.
        int webHeight = (int) (webView.getContentHeight() * metrics.scaledDensity);
        lp.height = Math.min(dispMaxHeight, webHeight);

        window.setAttributes(lp);
    }

    /**
     * These static accessors let WallpaperWebViewClient reach this fragment's views and state
     * through the reference it holds.
     */
    public static View getProgressView(WallpaperDialog self) {
        return self.progressView;
    }

    public static String setWallpaperUrl(WallpaperDialog self, String wallpaperUrl) {
        // Returns the value just assigned.
        return self.wallpaperUrl = wallpaperUrl;
    }

    /**
     * Posts the download request on the shared event bus with the server type and the tapped URL, then closes
     * the dialog.
     */
    public final void applyServerWallpaper() {
        BookShelfBackgroundData data = new BookShelfBackgroundData();
        data.setBackgroundUrl(wallpaperUrl);
        data.setBackgroundType(BookshelfBackground.BOOKSHELF_BACKGROUND_SERVER.getValue());
        // Reads wallpaperUrl, bookshelfId, syncId and smartBookshelf as they currently stand, so
        // setWallpaperUrl must be called first; WallpaperWebViewClient does this before calling
        // applyWallpaper.
        SharedExecutorHolder.getSharedExecutor()
                .post(new LibraryActivity.WallpaperDownloadRequest(bookshelfId, syncId, smartBookshelf,
                        BookshelfBackground.BOOKSHELF_BACKGROUND_SERVER.getValue(), wallpaperUrl));
        dismiss();
    }

    public static void applyWallpaper(WallpaperDialog self) {
        self.applyServerWallpaper();
    }

    public static WebView getWebView(WallpaperDialog self) {
        return self.webView;
    }
}
