/*
 * Holds one book's reading preferences and last position as a serializable value object, which
 * BookAnnotations fills from the store and writes back to it.
 */
package jp.co.sydatra.base.ebook.annotation;

import java.io.Serializable;

public class ReadingSettings implements Serializable {

    /**
     * Turning values; BookAnnotations maps unknown stored values to TURNING_DEFAULT and saves it
     * back as the original turning.
     */
    public static final int TURNING_DEFAULT = 0;

    public static final int TURNING_VERTICAL = 1;

    public static final int TURNING_HORIZONTAL = 2;

    public double fontSize = 1.0d;

    public long lastDateTime;

    /**
     * Only its start index is used, as the last read position.
     */
    public AnnotationRecord position;

    public int turning = TURNING_DEFAULT;

    public int lineSpace = 2;

    public int theme = 0;

    public int spare = 0;

    public double getFontSize() {
        return fontSize;
    }

    public AnnotationRecord getPosition() {
        return position;
    }

    public long getLastDateTime() {
        return lastDateTime;
    }

    public int getTurning() {
        return turning;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * Values outside 0.5 to 2.0 reset to 1.0, so 2.5 becomes 1.0 while 0.5 and 2.0 are kept.
     */
    public void setFontSize(double fontSize) {
        this.fontSize = (fontSize < 0.5d || fontSize > 2.0d) ? 1.0d : fontSize;
    }

    public void setLineSpace(int interval) {
        this.lineSpace = interval;
    }

    public void setTheme(int filter) {
        this.theme = filter;
    }

    public void setPosition(AnnotationRecord position) {
        this.position = position;
    }

    public void setLastDateTime(long lastDateTime) {
        this.lastDateTime = lastDateTime;
    }

    public void setTurning(int turning) {
        this.turning = turning;
    }

}
