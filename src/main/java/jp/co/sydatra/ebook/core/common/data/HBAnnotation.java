package jp.co.sydatra.ebook.core.common.data;

/**
 * An annotation as the page view draws it: a character range, a colour and an underline flag.
 */
public interface HBAnnotation {
    long getStartIndex();

    long getEndIndex();

    int getDrawColor();

    boolean isUnderLine();
}
