/*
 * Eight thumbnail-status constants numbered 0 to 7 in declaration order, read through getValue. No
 * lookup from an int back to a constant is provided.
 */
package jp.co.sydatra.base.ebook.task;

/**
 * サムネイルのstatus定義
 */
public enum ThumbnailStatus {
    /**
     * 初期(未ダウンロード)
     */
    THUMBNAIL_STATUS_INIT(0),

    /**
     * ダウンロード待ち
     */
    THUMBNAIL_STATUS_DLWAIT(1),

    /**
     * ダウンロード中
     */
    THUMBNAIL_STATUS_DLRUNNING(2),

    /**
     * ダウンロード完了
     */
    THUMBNAIL_STATUS_DLCOMPLETED(3),

    /**
     * DL失敗
     */
    THUMBNAIL_STATUS_DLFAILED(4),

    /**
     * 存在しない書籍
     */
    THUMBNAIL_STATUS_NON(5),

    /**
     * DBエラー
     */
    THUMBNAIL_STATUS_DBERROR(6),

    /**
     * リサイズ失敗
     */
    THUMBNAIL_STATUS_RESIZEERROR(7);


    /**
     * Each stored number equals its constant's ordinal as declared. getValue returns this field,
     * so reordering the constants would not change their numbers.
     */
    public int value = 0;

    private ThumbnailStatus(int value) { this.value = value; }

    public int getValue() { return value; }
}
