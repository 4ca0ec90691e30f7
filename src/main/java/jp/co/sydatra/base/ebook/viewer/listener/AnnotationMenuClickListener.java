/*
 * Shows a popup for one annotation mark in the left menu, anchored at the clicked view, with an
 * edit entry and a delete entry; an AnnotationMenuItemListener built on this listener handles the
 * choice by reading the adapter and the mark.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;

public class AnnotationMenuClickListener implements View.OnClickListener {

    public final ViewerLeftMenuFragment.MenuAdapter menuContext;
    public final AnnotationMark item;

    public AnnotationMenuClickListener(ViewerLeftMenuFragment.MenuAdapter menuContext, AnnotationMark item) {
        this.menuContext = menuContext;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(this.menuContext.fragment.getActivity(), view);
        // Item ids 0 and 1 are the values AnnotationMenuItemListener switches on, so changing an
        // id here without changing its case leaves that entry with no action.
        menu.getMenu().add(Menu.NONE, 0, Menu.NONE, StringResourceIds.viewer_edit_annotation);
        menu.getMenu().add(Menu.NONE, 1, 1, StringResourceIds.viewer_delete_annotation);
        menu.setOnMenuItemClickListener(new AnnotationMenuItemListener(this));
        menu.show();
    }
}
