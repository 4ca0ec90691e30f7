package jp.co.sydatra.ebook.core.common;

/**
 * A book's bibliographic data as the reader reports it.
 */
public interface HBBibliography {
    String getAuthor();

    String getBookFormat();

    String getPublisher();

    String getTitle();

    boolean isImageContent();
}
