/*
 * Downloads a zipped font archive over HTTP with OkHttp into a temporary file, then unpacks it
 * into the fonts directory, decrypting any entry whose name ends in .enc with AES/CBC. download
 * chains fetchToFile and extractZip. The instance fields downloading and cancelled are shared by
 * those calls and cancel, so one instance runs one transfer at a time, and cancel can be called
 * from another thread while the read loop runs. A temp file left by an interrupted fetch is
 * resumed with an HTTP Range request on the next attempt; isAvailable checks whether a finished
 * font file already exists.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.nativeaesengine.provider.NativeAESProvider;

public class FileDownloader {
    /**
     * The file is looked up as the item's path inside the fonts directory picked by its hidden
     * flag.
     */
    public static boolean isAvailable(DownloadItem item) {
        // DLコンテンツ以外は存在確認の必要なし。
        if ((item.getType() == DownloadItem.ContentType.DOWNLOAD) ||
                (item.getType() == DownloadItem.ContentType.UNKNOWN)) {
            File fontDir = StoragePaths.getFontsDir(item.isHidden());
            File fontFile = new File(fontDir, item.getPath());

            return isRegularFile(fontFile);
        } else {
            return true;
        }
    }

    /**
     * Null-tolerant wrapper: a null item counts as not available instead of throwing inside
     * isAvailable.
     */
    public static boolean isAvailableSafe(DownloadItem item) {
        if(item == null) return false;

        return isAvailable(item);
    }

    /**
     * Directories and missing paths both give false, so only an existing plain file counts.
     */
    public static boolean isRegularFile(File file) {
        if (file == null) {
            return false;
        }
        return file.isFile();
    }

    public enum DownloadResult {
        SUCCESS, // 正常終了
        ERROR_TIMEOUT, // タイムアウト
        ERROR_NETWORK, // ネットワーク関連
        ERROR_IO, // IOエラー
        ERROR_OTHER,
        USER_CANCEL
    }

    /**
     * Called from the thread running fetchToFile, not from the main thread.
     */
    public ProgressListener listener;
    /**
     * Volatile so that a check made on another thread sees the flag set and cleared by
     * fetchToFile.
     */
    public volatile boolean downloading;
    /**
     * Polled once per 1 KB chunk in fetchToFile, so a cancel takes effect at the next chunk
     * boundary.
     */
    public volatile boolean cancelled;

    public static interface ProgressListener {
        public void onProgress(long current, long max);
    }

    public void setListener(ProgressListener l) {
        listener = l;
    }

    /**
     * Returns ERROR_NETWORK without touching disk when there is no connectivity, the result of
     * fetchToFile if the transfer fails, and otherwise the result of extractZip.
     */
    public DownloadResult download(final DownloadItem item) {
        // 二重起動防止
        if (downloading) {
            return DownloadResult.ERROR_OTHER;
        }

        // Reset before every run so that a cancel from an earlier download does not stop this one.
        cancelled = false;

        // ネットワークの状態を確認
        if (!NetworkUtils.hasNetworkCapability()) {
            return DownloadResult.ERROR_NETWORK;
        }

        File fontDir = StoragePaths.getFontsDir(item.isHidden());
        if (fontDir == null) return DownloadResult.ERROR_OTHER;

        File tmpFinishFile = null;

        // "temp-" ＋ パスの一時ファイルにダウンロードし、その後解凍する。
        String requestPath = new StringBuilder().append("temp-").append(item.getPath())
                .toString();

        tmpFinishFile = new File(fontDir, requestPath);
        //ダウンロードファイルを取得
        DownloadResult downloadResult = fetchToFile(item.getUrl(), tmpFinishFile.getPath());
        if (downloadResult != DownloadResult.SUCCESS) {
            return downloadResult;
        }
        // 解凍
        return extractZip(fontDir, requestPath, item.getPath());
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * 指定したURLのファイルを取得する。
     * タイムアウト:DownloadResult.ERROR_TIMEOUT、ネットワークエラー:DownloadResult.ERROR_NETWORK
     * IOエラー:DownloadResult.ERROR_IO それ以外:DownloadResult.ERROR_OTHERが各種エラーとして返る。
     *
     * @param url  取得先のURL
     * @param path 保存先のパス
     * @return ダウンロード結果を示す値
     */
    public final DownloadResult fetchToFile(String url, String path) {
        // The check and the set happen under one lock, so two threads cannot both start a transfer
        // on this instance.
        synchronized (this) {
            if (downloading) return DownloadResult.ERROR_OTHER;
            if (url == null) return DownloadResult.ERROR_OTHER;

            downloading = true;
        }
        DownloadResult result = DownloadResult.ERROR_OTHER;

        final int BUFFER_SIZE = 1024;
        okhttp3.Request request = null;
        okhttp3.Response response;
        okhttp3.OkHttpClient client;
        okhttp3.Request.Builder reqBuilder = new okhttp3.Request.Builder();

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            reqBuilder.url(url);
            reqBuilder.get();
            request = reqBuilder.build();
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            // Only the connect timeout is set here; read stalls fall under OkHttp's default
            // timeouts and surface as SocketTimeoutException.
            builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
            client = builder.build();
            File file = new File(path);
            // File.length is 0 for a file that does not exist, so a fresh download starts at 0.
            final long startSize = file.length();

            // すでに途中までダウンロード済みの場合，レジュームする
            if (file.exists()) {
                // For example, a 5000-byte leftover file sends "bytes=5000-" and asks the server
                // only for the rest.
                request = request.newBuilder().addHeader("range", "bytes=" + startSize + "-").build();
            }

            response = client.newCall(request).execute();

            final int httpStatus = response.code();
            // 200 means the whole file and 206 means the requested range; anything else, including
            // 416 for a bad range, ends the call with ERROR_OTHER and leaves the file as it was.
            if (httpStatus != 200 && httpStatus != 206) {
                // サーバー上にファイルがない もしくは ダウンロード範囲指定不正
                result = DownloadResult.ERROR_OTHER;
                response.close();
            } else {
                // contentLength is -1 when the server sends no length; max then stays -1 so the
                // listener can tell the total is unknown.
                long contentLength = response.body().contentLength();
                long count = 0;
                // A 200 reply carries the whole file, so the saved part is replaced, not extended.
                final boolean resumed = httpStatus == 206;
                final long offset = resumed ? startSize : 0;
                // Example: a 206 reply after 5000 saved bytes with a 3000-byte body gives offset
                // 5000 and max 8000; a 200 reply with 8000 bytes gives offset 0 and max 8000.
                final long max = contentLength < 0 ? contentLength : offset + contentLength;

                if (listener != null) listener.onProgress(offset, max);

                byte[] buf = new byte[BUFFER_SIZE];

                InputStream responseInputStream = response.body().byteStream();
                in = new BufferedInputStream(responseInputStream);
                // Append mode only for 206, so a 200 reply overwrites the leftover bytes instead
                // of writing after them.
                out = new BufferedOutputStream(new FileOutputStream(path, resumed));

                while (true) {
                    if (cancelled) {
                        break;
                    }

                    int numRead = in.read(buf, 0, buf.length);
                    // End of stream is treated as success; no check is made that count reached
                    // contentLength.
                    if (numRead <= 0) {
                        result = DownloadResult.SUCCESS;
                        break;
                    }

                    count += numRead;
                    out.write(buf, 0, numRead);

                    // Progress includes any resumed prefix, running from offset up to offset
                    // plus the bytes read.
                    if (listener != null) listener.onProgress(offset + count, max);
                }

                // A cancel turns the result into USER_CANCEL and keeps the partial file, so the
                // next call resumes from where this one stopped.
                if (cancelled) result = DownloadResult.USER_CANCEL;
            }
        } catch (SocketTimeoutException e) {
            result = DownloadResult.ERROR_TIMEOUT;
            e.printStackTrace();
        } catch (SocketException e) {
            result = DownloadResult.ERROR_NETWORK;
            e.printStackTrace();
        } catch (IOException e) {
            result = DownloadResult.ERROR_IO;
            // ダウンロードを一部ダウンロードしている時点であれば
            // ここでファイルを削除する
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            e.printStackTrace();
        } finally {
            // 出力側のクローズに失敗した場合は入力側をクローズしない
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            // Cleared only after the streams are closed.
            downloading = false;
        }

        return result;
    }

    /**
     * ダウンロードしたZIPファイルを保存先ディレクトリに解凍する。
     */
    public final DownloadResult extractZip(File destDir, final String requestPath, final String requestFileName) {
        // requestFileName is not checked here; it is used only when an .enc entry is met.
        if (destDir == null || requestPath == null) {
            return DownloadResult.ERROR_OTHER;
        }
        // 保存先がファイルの場合は何もしない
        if (destDir.isFile()) {
            return DownloadResult.ERROR_OTHER;
        }

        DownloadResult result = DownloadResult.SUCCESS;
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        File sourceFile = new File(destDir, requestPath);
        // Collects every path this call writes so that all of them can be removed if any step
        // fails.
        ArrayList<String> zipFileNames = new ArrayList<String>();// 解凍ファイル一覧
        try {
            zis = new ZipInputStream(new FileInputStream(sourceFile));
            // ZIPエントリ(ファイル／ディレクトリ)への繰り返し処理
            byte[] buffer = new byte[1024 * 32];
            while (true) {
                // ZIPのエントリ(ファイル／ディレクトリ)を取得
                ZipEntry ze = zis.getNextEntry();

                if (ze == null) {// エントリがもう無い場合
                    break;
                }
                // Directory entries are skipped because parent directories are never created here;
                // a nested entry whose directory does not exist fails on open and rolls back the
                // whole unpack.
                if (ze.getName() != null && ze.isDirectory()) {
                    continue;
                }
                // Entries starting with "_" or "." are dropped, which skips names such as
                // "__MACOSX/..." or ".DS_Store".
                if (ze.getName().startsWith("_")) { // "_" で始まるエントリは除外
                    continue;
                }
                if (ze.getName().startsWith(".")) {
                    continue;
                }
                File zipSrc = new File(destDir, ze.getName());
                // Rejects any entry that would resolve outside destDir, such as "../x", by
                // throwing, which rolls back the files already written.
                if (!isInsideDir(destDir, zipSrc)) {
                    throw new IOException("Invalid zip entry: " + ze.getName());
                }
                zipFileNames.add(zipSrc.getPath());
                if (zipSrc.exists() == true) { // ファイルが存在してしたら一旦削除
                    zipSrc.delete();
                }
                // ファイルの拡張子が暗号化のファイルかチェック
                String ext = getExtension(zipSrc.getName());
                // An encrypted entry is not written under its own name: its plaintext goes to
                // requestFileName, so that path is also recorded for rollback.
                if (ext.equals("enc")) {
                    // 暗号化ファイルの場合は復号化して保存
                    zipFileNames.add(new File(destDir, requestFileName).getPath());
                    // decryptToFile reads the zip stream only to the end of the current entry and
                    // leaves it open, so the loop can move on to the next entry.
                    result = decryptToFile(zis, destDir, requestFileName);
                } else {
                    // 暗号化されていないファイルはそのまま書き出す
                    fos = new FileOutputStream(zipSrc);
                    int rs = 0;
                    while ((rs = zis.read(buffer)) != -1)
                        fos.write(buffer, 0, rs);
                    fos.close();
                }
                zis.closeEntry();// 次のエントリへ
            }
        } catch (IOException e) {
            result = DownloadResult.ERROR_IO;
        } catch (Exception e) {
            result = DownloadResult.ERROR_OTHER;
        } finally {
            // On any failure, every file written so far, plain or decrypted, is deleted so no
            // half-unpacked font stays behind.
            if (result != DownloadResult.SUCCESS) { // 途中でエラーとなった場合
                for (String str : zipFileNames) {
                    File f = new File(str);
                    if (f.exists()) {
                        f.delete();// 解凍に成功しているファイルがある場合は破棄
                    }
                }
            }
            try {
                if (zis != null)
                    zis.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
            // 一時ダウンロードファイルを削除
            sourceFile.delete();
        }
        return result;
    }

    /**
     * 暗号化されたファイルを復号化して保存
     */
    public static DownloadResult decryptToFile(InputStream is, File destDir, String fileName) {
        // Key and IV come from LicenseCrypto and are used unchanged; their lengths must fit AES or
        // init throws and the result is ERROR_OTHER.
        final byte[] keyBytes;
        final byte[] ivBytes;
        keyBytes = LicenseCrypto.getSecretKey();
        ivBytes = LicenseCrypto.getBaseKey();
        DownloadResult result = DownloadResult.SUCCESS;
        FileOutputStream fos = null;
        CipherOutputStream cout = null;
        try {
            // 復号化するためのAES暗号キーを作成する
            SecretKeySpec sks = new SecretKeySpec(keyBytes, "AES");
            NativeAESProvider provider = new NativeAESProvider();
            // Cipherオブジェクトを作成する
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", provider);
            // Cipherオブジェクトを初期化する
            cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(ivBytes));
            // ファイルの出力ストリームを取得
            File saveFile = new File(destDir, fileName);
            if (saveFile.exists() == true) { // 同名ファイルがある場合は削除
                saveFile.delete();
            }
            fos = new FileOutputStream(saveFile);
            // Cipherオブジェクトで復号化してファイルに保存する
            cout = new CipherOutputStream(fos, cipher);
            byte[] buf = new byte[8192];
            while (true) {
                int numRead = is.read(buf);
                if (numRead == -1) {
                    break;
                }
                cout.write(buf, 0, numRead);
            }
            // Closing the CipherOutputStream processes the final block and strips the PKCS5
            // padding; without it the last block of plaintext would never reach the file.
            cout.close();
        } catch (IOException e) {
            result = DownloadResult.ERROR_IO;
        } catch (Exception e) {
            result = DownloadResult.ERROR_OTHER;
        } finally {
            try {
                if (fos != null) // cout.closeでfosはcloseが走っている
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Both paths are canonicalized so that ".." and symlinks are resolved first. The trailing
     * separator keeps a sibling such as "/fonts2/a" from matching "/fonts".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Returns the text after the last dot, for example "font.enc" gives "enc". A name with no dot
     * returns the whole name, and null returns null.
     */
    public static String getExtension(final String s) {
        if (s == null)
            return null;
        int i = s.lastIndexOf(".");
        String extension = s;
        if (i != -1) {
            extension = s.substring(i + 1);
        }
        return extension;
    }

}
