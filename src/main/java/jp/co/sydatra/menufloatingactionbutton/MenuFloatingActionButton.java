/*
 * Floating action button that shows a MenuPopup built from a MenuModel and reports it to an
 * optional PopupMenuListener. showMenu first dismisses any popup still held, so popupMenu refers
 * to at most one popup at a time. setMenu attaches a ButtonClickListener built from this button
 * and the menu, and showMenu attaches a PopupDismissListener to each new popup.
 */
package jp.co.sydatra.menufloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ids.ButtonClickListener;
import app.ids.MenuModel;
import app.ids.MenuPopup;
import app.ids.PopupDismissListener;

public class MenuFloatingActionButton extends FloatingActionButton {
    /**
     * The popup currently shown; null before the first showMenu call and after dismissPopup.
     */
    public MenuPopup popupMenu;
    public PopupMenuListener popupListener = null;

    public MenuFloatingActionButton(Context context) {
        super(context);
        init(context);
    }

    public MenuFloatingActionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public MenuFloatingActionButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
    }

    public void dismissPopup() {
        if (null != this.popupMenu) {
            this.popupMenu.dismiss();
            // Cleared so that a later dismissPopup or showMenu does not dismiss the same popup
            // twice.
            this.popupMenu = null;
        }
    }

    public void setMenu(final MenuModel menu) {
        this.setOnClickListener(new ButtonClickListener(this, menu));
    }

    public void showMenu(MenuModel menu) {
        dismissPopup();

        this.popupMenu = new MenuPopup(getContext(), menu);
        this.popupMenu.showAt(this, 1, 4);
        this.popupMenu.setOnDismissListener(new PopupDismissListener(this, menu));
        // The listener runs only after the popup is shown and its dismiss listener is attached; a
        // null listener means no one is told.
        if (null != this.popupListener) {
            this.popupListener.onPopupShown(this.popupMenu, menu);
        }
    }

    public void setMenuPopupListener(PopupMenuListener listener) {
        this.popupListener = listener;
    }

    public interface PopupMenuListener {
        public void onMenuDismissed(MenuModel menuModel);
        public void onPopupShown(MenuPopup popup, MenuModel menuModel);
    }

}
