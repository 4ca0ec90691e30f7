/*
 * Mutable menu entry data: a label, a visibility flag starting true, a count with a setter but no
 * getter, and a list of arbitrary items.
 */
package jp.co.sydatra.base.ebook.menu;

import java.util.ArrayList;
import java.util.List;

public class ItemInfo {

    public String label;
    public boolean visible 		= true;
    public int  count;
    /**
     * Final reference; callers change its contents in place.
     */
    final public List<Object> items = new ArrayList<Object>();

    public String getLabel() {
        return label;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCount(int value) {
        this.count = value;
    }
}
