/*
 * Mutable record for one preinstalled content entry, filled by PreinXmlParser as it reads a
 * content element. It holds identifiers, file and thumbnail extensions, three forms of the title,
 * publication date, description and thumbnail size, plus the authors, publisher and genre objects.
 * Fields are public and also reachable through getters and setters, so either route reads and
 * changes the same state. Any field whose element was absent from the XML stays null.
 */
package jp.co.sydatra.base.ebook.preinstall;

import java.util.ArrayList;

public class Content {

    public String   contentId;
    public String   contentName;

    public String   extension;
    public String   thumbExtension;

    public String       title;
    public String       titleKana;
    public String       titleIndex;

    /**
     * Publication date is stored as the raw element text; no date parsing happens here.
     */
    public String       pubdate;
    public String       description;

    /**
     * Thumbnail width and height are also kept as raw text, so callers must convert them before
     * doing arithmetic.
     */
    public String       thumbWidth;
    public String       thumbHeight;

    /**
     * Holds the list reference built by the parser. The parser later nulls its own field rather
     * than clearing the list, so the entries stay here.
     */
    public ArrayList<PreinAuthor>   authors;
    public PreinPublisher           publisher;
    public PreinGenre               genre;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentName() {
        return contentName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public PreinGenre getGenre() {
        return genre;
    }

    public void setThumbExtension(String thumbExtension) {
        this.thumbExtension = thumbExtension;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setThumbHeight(String thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public PreinPublisher getPublisher() {
        return publisher;
    }

    public void setThumbWidth(String thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public String getThumbExtension() {
        return thumbExtension;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbHeight() {
        return thumbHeight;
    }

    /**
     * titleIndex has a setter but no getter in this class, so outside code can read it only
     * through the public field.
     */
    public void setTitleIndex(String titleIndex) {
        this.titleIndex = titleIndex;
    }

    public String getThumbWidth() {
        return thumbWidth;
    }

    public void setTitleKana(String titleKana) {
        this.titleKana = titleKana;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleKana() {
        return titleKana;
    }

    public ArrayList<PreinAuthor> getAuthors() {
        return authors;
    }

    /**
     * Stores the given reference as is; a later change to that list is visible through getAuthors.
     */
    public void setAuthors(ArrayList<PreinAuthor> authors) {
        this.authors = authors;
    }

    public void setPublisher(PreinPublisher publisher) {
        this.publisher = publisher;
    }

    public void setGenre(PreinGenre genre) {
        this.genre = genre;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }
}
