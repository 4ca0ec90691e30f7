/*
 * Turns a tap in a list of bookshelf background choices into an action. The tapped ResultInfo is
 * copied field by field into a BookShelfBackgroundData, and its code, read as a
 * BookshelfBackground type, picks the path. Color and pattern choices are saved through the host's
 * bookshelf data. Wallpaper choices open one of two host dialogs. Any other type does nothing.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.ResultInfo;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BookShelfBackgroundChoiceListener implements AdapterView.OnItemClickListener {
    public final BookshelfSettingsMenu host;
    /**
     * Raw list; each element is cast to ResultInfo on click, so it must hold ResultInfo objects in
     * the same order as the adapter rows.
     */
    public final List items;

    public BookShelfBackgroundChoiceListener(BookshelfSettingsMenu host, List items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        ResultInfo item = (ResultInfo) this.items.get(index);
        BookShelfBackgroundData bookShelfBackgroundData = new BookShelfBackgroundData();
        bookShelfBackgroundData.setBackgroundName(item.getId());
        bookShelfBackgroundData.setBackgroundType(item.getCode());
        bookShelfBackgroundData.setBackgroundColor(item.getTitle());
        bookShelfBackgroundData.setLabelFontColor(item.getDetail());
        bookShelfBackgroundData.setLineColor(item.getMessage());
        switch (BookshelfBackground.fromValue(item.getCode())) {
            case BOOKSHELF_BACKGROUND_COLOR:
            case BOOKSHELF_BACKGROUND_PATTERN:
                // The main frame refresh and the BookShelfChangedEvent follow only a save that
                // returns true; on false nothing else happens.
                if (host.bookshelfData.saveBackground(bookShelfBackgroundData, true)) {
                    host.refreshMainFrameInstance();
                    SharedExecutorHolder.getSharedExecutor().post(new BookShelfModel.BookShelfChangedEvent());
                    return;
                }
                return;
            case BOOKSHELF_BACKGROUND_WALLPAPER:
                // When the restriction value is exactly 1, the secret-bookshelf prompt is shown in
                // place of the wallpaper dialog.
                if (AppConfig.backgroundEditableRestriction == 1) {
                    host.showSecretBookshelfPrompt();
                    return;
                } else {
                    host.showWallpaperDialog();
                    return;
                }
            default:
                return;
        }
    }
}
