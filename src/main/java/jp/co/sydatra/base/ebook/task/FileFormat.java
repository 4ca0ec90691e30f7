package jp.co.sydatra.base.ebook.task;

/**
 * ファイル形式
 */
public enum FileFormat
{
    /** 不明 */
    FILE_FORMAT_UNKNOWN(0),
    /** ドットブック形式 */
    FILE_FORMAT_RENRIRO(1),
    /** XMDF形式 */
    FILE_FORMAT_XMDF(2),
    /** HyC形式 */
    FILE_FORMAT_HYC(3),
    /** EPUB形式 */
    FILE_FORMAT_EPUB(4),
    /** PDF形式 */
    FILE_FORMAT_PDF(5),
    /** OMF形式 */
    FILE_FORMAT_OMF(6),
    /** ドットブックコミック形式 */
    FILE_FORMAT_RENRIRO_COMIC(7);

    public int code;

    FileFormat(int code)
    {
        this.code = code;
    }

    /**
     * 形式をコードに変換する
     * 
     * @return コード値
     */
    public int getCode()
    {
        return code;
    }

    /**
     * コードを形式に変換する
     * 
     * @param code
     *            コード値
     * @return FileFormat 形式
     */
    public static FileFormat fromCode(int code)
    {
        // Linear search in declaration order. Codes must stay unique, because the first match
        // wins. values() returns a new array on every call.
        for (int i = 0; i < FileFormat.values().length; i++) {
            if (FileFormat.values()[i].getCode() == code) {
                return FileFormat.values()[i];
            }
        }
        // Any unlisted code, including negatives, becomes FILE_FORMAT_UNKNOWN instead of failing.
        return FILE_FORMAT_UNKNOWN;
    }

    /**
     * 形式の表示名を返す
     * 
     * @param fileFormat
     *            形式
     * @return 表示名
     */
    public static String getDisplayName(FileFormat fileFormat)
    {
        // A null fileFormat throws NullPointerException here.
        switch (fileFormat) {
        // OMF is shown under the EPUB label.
        case FILE_FORMAT_EPUB:
        case FILE_FORMAT_OMF:
            return "EPUB";
        // Comic renriro shares the plain renriro label.
        case FILE_FORMAT_RENRIRO:
        case FILE_FORMAT_RENRIRO_COMIC:
            return "ドットブック";
        case FILE_FORMAT_HYC:
            return "HyC";
        case FILE_FORMAT_XMDF:
            return "XMDF";
        case FILE_FORMAT_PDF:
            return "PDF";
        // FILE_FORMAT_UNKNOWN gets an empty label.
        default:
            return "";
        }
    }
}
