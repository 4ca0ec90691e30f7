/*
 * Mutable record of one text line's layout values. create fills it in one call, or its setters
 * fill it field by field, and its getters read it back.
 */
package app.renriro.render;

import android.graphics.Rect;

import jp.co.sydatra.ebook.core.common.config.HBFont;

public class TextLayout {

    /**
     * Fonts are kept by reference, unlike bounds.
     */
    public HBFont font;
    public HBFont rubyFont;

    public Rect bounds;

    public int lineIndex;
    public float spacing;

    public int width;
    public int columns;
    public boolean bold;

    public long offset;

    /**
     * Copies the given Rect, and getBounds copies on the way out, so Rects passed to or returned
     * by these methods are separate from the stored one.
     */
    public void setBounds(Rect r) {
        bounds = new Rect(r);
    }

    public int getWidth() {
        return width;
    }

    public long getOffset() {
        return offset;
    }

    public HBFont getFont() {
        return font;
    }

    public HBFont getRubyFont() {
        return rubyFont;
    }

    public Rect getBounds() {
        return new Rect(bounds);
    }

    public int getColumns() {
        return columns;
    }

    public float getSpacing() {
        return spacing;
    }

    public boolean isBold() {
        return bold;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public void setRubyFont(HBFont font) {
        this.rubyFont = font;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setFont(HBFont font) {
        this.font = font;
    }

    /**
     * Width is the last argument here, after columns. Each value goes through its setter, so
     * bounds is copied.
     */
    public static TextLayout create(
            Rect bounds,
            long offset,
            float spacing,
            int lineIndex,
            boolean bold,
            HBFont font,
            HBFont rubyFont,
            int columns,
            int width) {
        TextLayout tl = new TextLayout();
        tl.setBounds(bounds);
        tl.setOffset(offset);
        tl.setSpacing(spacing);
        tl.setLineIndex(lineIndex);
        tl.setBold(bold);
        tl.setWidth(width);
        tl.setFont(font);
        tl.setRubyFont(rubyFont);
        tl.setColumns(columns);
        return tl;
    }

}
