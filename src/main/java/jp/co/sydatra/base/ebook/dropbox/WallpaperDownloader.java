/*
 * Downloads a bookshelf background image from either an HTTP server or Dropbox to a per-member
 * file under the wallpaper directory, and reports the outcome in the loaded flag. loadBackground
 * picks the source from the background type and retries once on failure. Each download method
 * records the target path in the background data and strips a trailing query that contains type=.
 * It then writes the file, replacing any earlier one. All methods change and return the same
 * downloader instance, so callers read loaded and background from it afterward.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.util.Log;

import com.dropbox.core.DbxException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.StoragePaths;

public class WallpaperDownloader {
    public int bookshelfId;
    public boolean smartBookshelf;
    public String syncId;
    /** 本棚背景情報 */
    public BookShelfBackgroundData background;
    /** 背景登録許可フラグ */
    public boolean enabled;
    /** ダウンロード結果 */
    public boolean loaded;

    /**
     * The abled argument is stored as enabled. loaded keeps its default of false until a download
     * method assigns it.
     */
    public WallpaperDownloader(int bookshelfId, boolean isSmart, String syncId,
            BookShelfBackgroundData background, boolean abled) {
        this.bookshelfId = bookshelfId;
        this.smartBookshelf = isSmart;
        this.syncId = syncId;
        this.background = background;
        this.enabled = abled;
    }

    /**
     * 背景画像ダウンロード
     *
     * @param downloader
     * @return WallpaperDownloader インスタンス
     */
    public static WallpaperDownloader loadBackground(WallpaperDownloader downloader) {
        // A null downloader, or one with no background, is returned unchanged, so loaded keeps
        // whatever value it had.
        if (downloader == null || downloader.background == null) {
            return downloader;
        }

        int tryCount = 0;
        // At most two attempts: tryCount goes from 0 to 1, and the loop stops once ++tryCount
        // reaches 2. A background type that is neither server nor Dropbox starts no download, so
        // loaded keeps its earlier value (false for a new instance) and both passes do nothing.
        int tryCountMax = 2;
        do {
            // 背景タイプチェック
            if (downloader.background.getBackgroundType() == BookshelfBackground.BOOKSHELF_BACKGROUND_SERVER.getValue()) {
                // サーバ画像ダウンロード
                downloadFromServer(downloader);
            } else if (downloader.background.getBackgroundType() == BookshelfBackground.BOOKSHELF_BACKGROUND_DROPBOX.getValue()) {
                // Dropbox画像ダウンロード
                downloadFromDropbox(downloader);
            }
            // ダウンロード結果がOKの場合はリターン
            if (downloader.loaded) {
                return downloader;
            }
        } while (++tryCount < tryCountMax);

        return downloader;
    }

    /**
     * サーバから背景画像ダウンロード。
     *
     * @param downloader
     * @return WallpaperDownloader
     */
    public static WallpaperDownloader downloadFromServer(WallpaperDownloader downloader) {
        if (!NetworkUtils.hasNetworkCapability()) {
            downloader.loaded = false;
            return downloader;
        }
        // loaded is set to true here in advance and cleared on each failure path below, so only a
        // completed copy leaves it true.
        downloader.loaded = true;
        File wallpaperFile;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        String url = downloader.background.getBackgroundUrl();

        // 背景画像の保存先を設定
        String relativeWallpaperPath = StoragePaths.getMemberRelativePath(downloader.syncId);
        wallpaperFile = new File(StoragePaths.getWallpaperDir(), relativeWallpaperPath);
        String fullPath = wallpaperFile.getAbsolutePath();
        downloader.background.setBackgroundPath(fullPath);
        // 短縮URL→元URLに変更
        int index = url.lastIndexOf("?");
        int typeIndex = url.lastIndexOf("type=");
        // The whole query is dropped only when the last ? comes before the last type=. For
        // example, img/a.png?type=2 becomes img/a.png and is written back to the background, while
        // a URL with no type= after its ? is left as it is.
        if ((index != -1) && (typeIndex != -1) && (index < typeIndex)) {
            url = url.substring(0, index);
            if (!url.equals(downloader.background.getBackgroundUrl())) {
                downloader.background.setBackgroundUrl(url);
            }
        }

        try {
            // Read again from the background so the request uses the trimmed URL whenever trimming
            // applied.
            url = downloader.background.getBackgroundUrl();
            Request request = new Request.Builder().url(url).get().build();
            Call call = new OkHttpClient.Builder()
                    .connectTimeout(5 * 1000, TimeUnit.MILLISECONDS)
                    .build().newCall(request);
            Response response = call.execute();
            int status = response.code();
            // Only 200 and 206 count as success. Any other status clears loaded and closes the
            // response without touching the file.
            if (status != HttpURLConnection.HTTP_OK &&
                    status != HttpURLConnection.HTTP_PARTIAL) {
                downloader.loaded = false;
                response.close();
                return downloader;
            }
            Log.d("download_test", "DL_from_WEB:" + downloader.background.getBackgroundUrl());
            if (wallpaperFile.exists()) {
                Log.d("download_test", "exists wallpaper_del:" + wallpaperFile.toString());
                // Deleting and recreating the file means the copy below always starts from an
                // empty file.
                wallpaperFile.delete();
            }
            wallpaperFile.createNewFile();
            in = new BufferedInputStream(response.body().byteStream(), 64 * 1024);
            out = new BufferedOutputStream(new FileOutputStream(wallpaperFile));
            byte[] buf = new byte[64 * 1024];
            // Copies in 64 KB chunks until read returns -1 at the end of the stream.
            for (; ; ) {
                int size = in.read(buf, 0, buf.length);
                if (size == -1) {
                    break;
                }
                out.write(buf, 0, size);
            }
        } catch (IOException ex) {
            // An IOException from the request or the copy clears loaded. The finally block still
            // flushes and closes whichever streams were opened.
            downloader.loaded = false;
            return downloader;
        } finally {
            if (null != out) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
        return downloader;
    }

    /**
     * Dropboxから背景画像ダウンロード
     *
     * @param downloader
     * @return WallpaperDownloader
     */
    public static WallpaperDownloader downloadFromDropbox(WallpaperDownloader downloader) {
        if (!NetworkUtils.hasNetworkCapability()) {
            downloader.loaded = false;
            return downloader;
        }

        File wallpaperFile;
        FileOutputStream out = null;
        String url = downloader.background.getBackgroundUrl();

        // 背景画像の保存先を設定
        String relativeWallpaperPath = StoragePaths.getMemberRelativePath(downloader.syncId);
        wallpaperFile = new File(StoragePaths.getWallpaperDir(), relativeWallpaperPath);
        String fullPath = wallpaperFile.getAbsolutePath();
        downloader.background.setBackgroundPath(fullPath);
        // 短縮URL→元URLに変更
        int index = url.lastIndexOf("?");
        int typeIndex = url.lastIndexOf("type=");
        if ((index != -1) && (typeIndex != -1) && (index < typeIndex)) {
            url = url.substring(0, index);
            if (!url.equals(downloader.background.getBackgroundUrl())) {
                downloader.background.setBackgroundUrl(url);
            }
        }

        // result stays false unless the download completes, and both IOException and DbxException
        // are swallowed, so loaded is the only sign of failure.
        boolean result = false;
        try {
            if (wallpaperFile.exists()) {
                wallpaperFile.delete();
            }
            wallpaperFile.createNewFile();
            out = new FileOutputStream(wallpaperFile);
            // The Dropbox path is the URL, possibly trimmed above, minus its first three
            // characters. The file content is streamed straight into out.
            DropboxHelper.getClient().files().download(url.substring(3)).download(out);
            downloader.background.setBackgroundPath(wallpaperFile.getAbsolutePath());
            result = true;
        } catch (IOException ignored) {
        } catch (DbxException ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Unlike the server path, loaded is not set in advance here; it is assigned once, from
        // result.
        downloader.loaded = result;
        return downloader;
    }
}
