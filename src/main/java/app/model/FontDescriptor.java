package app.model;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

/**
 * Content metadata that the engine reports as five strings: title, author, publisher, identifier
 * and language, stored as given; any may be null.
 */
public class FontDescriptor {
    public String title;
    public String author;
    public String publisher;
    public String identifier;
    public String language;

    /**
     * Constructor is annotated to be kept when shrinking.
     */
    @KeepFromShrinking
    public FontDescriptor(String title, String author, String publisher, String identifier, String language) {
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.identifier = identifier;
        this.language = language;
    }

    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public String getPublisher() { return publisher; }
}
