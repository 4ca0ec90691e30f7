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
        // Positions 0 to 3 enable smart sections grouped by registration, title, reading and
        // author. Position 4 only disables them, so the previously stored type is kept. Other
        // positions change nothing.
        switch (position) {
            case 0:
                BookshelfSettingsMenu.getBookshelfData(this.dialog).setSmartSectionEnabled(true);
                BookshelfSettingsMenu.getBookshelfData(this.dialog).setSmartSectionType(SmartSectionType.SMART_REGIST_SECTION.getValue());
                break;
            case 1:
                BookshelfSettingsMenu.getBookshelfData(this.dialog).setSmartSectionEnabled(true);
                BookshelfSettingsMenu.getBookshelfData(this.dialog).setSmartSectionType(SmartSectionType.SMART_TITLE_SECTION.getValue());
                break;
            case 2:
                BookshelfSettingsMenu.getBookshelfData(this.dialog).setSmartSectionEnabled(true);
                BookshelfSettingsMenu.getBookshelfData(this.dialog).setSmartSectionType(SmartSectionType.SMART_READING_SECTION.getValue());
                break;
            case 3:
                BookshelfSettingsMenu.getBookshelfData(this.dialog).setSmartSectionEnabled(true);
                BookshelfSettingsMenu.getBookshelfData(this.dialog).setSmartSectionType(SmartSectionType.SMART_AUTHOR_SECTION.getValue());
                break;
            case 4:
                BookshelfSettingsMenu.getBookshelfData(this.dialog).setSmartSectionEnabled(false);
                break;
        }
        // The main frame is refreshed for every position, including ones outside 0 to 4.
        BookshelfSettingsMenu.refreshMainFrame(this.dialog);
    }
}
