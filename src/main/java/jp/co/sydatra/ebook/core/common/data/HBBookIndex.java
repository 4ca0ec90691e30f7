package jp.co.sydatra.ebook.core.common.data;

/**
 * One table-of-contents entry: its title and label, the character index it points at, and its
 * parent's index (-1 for a top-level entry).
 */
public interface HBBookIndex {
    String getTitle();

    long getCharacterIndex();

    String getLabel();

    long getParentIndex();
}
