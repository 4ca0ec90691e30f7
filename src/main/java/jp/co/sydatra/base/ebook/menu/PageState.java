/*
 * Mutable per-page state held in public fields with setters: a title, a BookShelfModel, loaded,
 * selected and expanded flags, and a position starting at -1.
 */
package jp.co.sydatra.base.ebook.menu;

import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;

public class PageState {

    public String title	 		= null;
    public BookShelfModel adapter 			= null;
    public boolean loaded 	 	= false;
    public boolean selected 		= false;
    /**
     * Has a setter but no getter, so it is read through the field directly.
     */
    public boolean expanded		= false;
    /**
     * Stays -1 until setPosition is called; getPosition returns it as is.
     */
    public int position		    = -1;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLoaded(boolean value) {
        this.loaded = value;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public void setAdapter(BookShelfModel adapter) {
        this.adapter = adapter;
    }

    public void setExpanded(boolean value) {
        this.expanded = value;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public BookShelfModel getAdapter() {
        return adapter;
    }
}
