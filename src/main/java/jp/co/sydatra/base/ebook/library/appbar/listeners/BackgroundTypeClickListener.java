/*
 * Handles a tap on the bookshelf background-type entry of the settings menu. It opens a list popup
 * built by the menu over the given items, marks the spinner's current position as the checked row,
 * clears that feature's tooltip, and closes the settings menu.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;

public class BackgroundTypeClickListener implements View.OnClickListener {
    public final BookshelfSettingsMenu menu;
    public final List items;
    public final AdapterView.OnItemClickListener listener;
    public final SimpleSpinner spinner;

    public BackgroundTypeClickListener(BookshelfSettingsMenu menu, List items, AdapterView.OnItemClickListener listener, SimpleSpinner spinner) {
        this.menu = menu;
        this.items = items;
        this.listener = listener;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        // Taps on rows of the popup are handled by the supplied item listener, not by this class.
        ListView view = menu.createListPopup(items, listener).getListView();
        view.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Single-choice mode has to be set first, because AbsListView ignores setItemChecked while
        // the choice mode is none.
        view.setItemChecked(spinner.getSelectedItemPosition(), true);
        TooltipManager.dismissTooltip(TooltipManager.FeatureTooltipKey.LIBRARY_BOOKSHELF_BACKGROUND_TYPE);
        menu.dismiss();
    }
}
