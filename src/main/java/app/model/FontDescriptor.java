package app.model;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

/**
 * Content metadata that the engine reports as five strings: title, author, page count, start page
 * and end page. The page values are read back as numbers, 0 when absent or not a number.
 */
public class FontDescriptor {
    public String title;
    public String author;
    public String pageCount;
    public String startPage;
    public String endPage;

    /**
     * Constructor is annotated to be kept when shrinking.
     */
    @KeepFromShrinking
    public FontDescriptor(String title, String author, String pageCount, String startPage, String endPage) {
        this.title = title;
        this.author = author;
        this.pageCount = pageCount;
        this.startPage = startPage;
        this.endPage = endPage;
    }

    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public int getPageCount() { return toInt(pageCount); }
    public int getStartPage() { return toInt(startPage); }
    public int getEndPage() { return toInt(endPage); }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
