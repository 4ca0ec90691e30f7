/*
 * Describes one font file the app can show or fetch: the URL to download it from, the file name to
 * save it under, its kind, a display label, an ordering priority and a preview resource, on top of
 * what HBFont holds. FileDownloader reads its type, hidden flag, path and URL to decide whether
 * the file is already present, where to store it and what to request.
 */
package jp.co.sydatra.base.ebook.util;

import jp.co.sydatra.ebook.core.common.config.HBFont;

public class DownloadItem extends HBFont {

    public String url = null; // ダウンロードURL
    public String fileName = null; // 保存ファイル名
    /**
     * Set only through setCached; nothing in this class checks the file on disk to derive it.
     */
    public boolean cached = false;
    /**
     * Chooses which fonts directory FileDownloader looks in and writes to.
     */
    public boolean hidden = false;
    /**
     * Only DOWNLOAD and UNKNOWN make FileDownloader.isAvailable look for a file on disk; every
     * other kind counts as present.
     */
    public ContentType type = ContentType.UNKNOWN;

    public int priority = 0;
    public String label = null; // 表示名
    public boolean sansSerif = false;
    public int previewResId = 0;

    public enum ContentType {
        UNKNOWN, PREINSTALL_MINCHO, PREINSTALL_GOTHIC, ASSETS, DOWNLOAD // 追加したファイル用のコンテントタイプ
    }

    /**
     * Setters
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setSansSerif(boolean sansSerif) {
        this.sansSerif = sansSerif;
    }

    public boolean isSansSerif() {
        return sansSerif;
    }

    public void setPreviewResId(int previewResId) {
        this.previewResId = previewResId;
    }

    public void setUrl(String u) {
        this.url = u;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setFileName(String filename) {
        this.fileName = filename;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Getters
     */
    public String getUrl() {
        return url;
    }

    /**
     * このフォントの優先度を返す。
     * 
     * @return このフォントの優先度
     */
    public int getPriority() {
        return priority;
    }

    /**
     * このフォントは隠しフォントか。
     * 
     * @return 隠しフォントならtrue。隠しでなければfalse
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * このフォントはキャッシュ済みか。
     * 
     * @return キャッシュしていればtrue。キャッシュしていなければfalse。
     */
    public boolean isCached() {
        return cached;
    }

    /**
     * このフォントの保存ファイル名を返す。
     * 
     * @return このフォントの保存ファイル名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * このフォントの種類を返す。
     * 
     * @return このフォントの種類
     */
    public ContentType getType() {
        return type;
    }
}
