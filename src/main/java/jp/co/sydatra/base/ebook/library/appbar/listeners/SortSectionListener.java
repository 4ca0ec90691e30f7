/*
 * List-item handler for the shelf sort menu. Positions 0 to 3 turn section sorting on and pick the
 * section kind, position 4 turns sorting off, and the main frame is refreshed afterwards.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.task.SmartSectionType;

public class SortSectionListener implements AdapterView.OnItemClickListener {
    public final BookshelfSettingsMenu dialog;

    public SortSectionListener(BookshelfSettingsMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 map to the registration, title, reading and author sections in that
        // order. Position 4 leaves the section index as it was, and any other position changes
        // nothing.
        switch (position) {
            case 0:
                this.dialog.bookshelfData.setSortMode(true);
                this.dialog.bookshelfData.setSectionIndex(SmartSectionType.SMART_REGIST_SECTION.getValue());
                break;
            case 1:
                this.dialog.bookshelfData.setSortMode(true);
                this.dialog.bookshelfData.setSectionIndex(SmartSectionType.SMART_TITLE_SECTION.getValue());
                break;
            case 2:
                this.dialog.bookshelfData.setSortMode(true);
                this.dialog.bookshelfData.setSectionIndex(SmartSectionType.SMART_READING_SECTION.getValue());
                break;
            case 3:
                this.dialog.bookshelfData.setSortMode(true);
                this.dialog.bookshelfData.setSectionIndex(SmartSectionType.SMART_AUTHOR_SECTION.getValue());
                break;
            case 4:
                this.dialog.bookshelfData.setSortMode(false);
                break;
        }
        // Runs for every position, so the main frame redraws even when nothing changed; the menu
        // is not dismissed here.
        this.dialog.refreshMainFrameInstance();
    }
}
