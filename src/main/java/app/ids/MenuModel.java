/*
 * Plain data for a floating menu: a list of items and an optional click listener.
 */
package app.ids;

import android.graphics.Color;

import java.util.List;

public final class MenuModel {
    public List<FabMenuItem> items;

    public OnItemClickListener listener;

    public static final class FabMenuItem {
        public int id;

        public String title;

        public int iconResId;

        public int iconColor;

        public int tintColor;

        public int titleColor;

        public int titleBackground;

        /**
         * Defaults: black icon and title text, zero tint and title background, an empty title, and
         * zero ids.
         */
        public FabMenuItem() {
            this.id = 0;
            this.title = "";
            this.iconResId = 0;
            this.iconColor = Color.BLACK;
            this.tintColor = 0;
            this.titleColor = Color.BLACK;
            this.titleBackground = 0;
        }
    }

    public interface OnItemClickListener
    {
        /**
         * The return value decides whether the menu stays open: false makes the click listeners
         * close it. origin is the row's adapter position.
         */
        boolean onItemClick(FabMenuItem item, int origin);
    }
}
