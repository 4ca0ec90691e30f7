/*
 * Handles a pick in the list of target shelves. The picked entry becomes the target, and the books
 * are moved from the series shelf. When owner.shelfId is nonzero, the owner's book ids go to the
 * native updateBookPosition with a no-op result, the library is refreshed and reloaded, and a
 * toast is shown. Otherwise the fragment's moveBooksToShelf performs the move. Both paths close
 * this dialog and the owner's dialog, then post a ReloadRequestEvent.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class SeriesItemClickListener implements AdapterView.OnItemClickListener {

    public final ShelfPickItemClickListener owner;
    public final LibraryBaseFragment.BookshelfItem series;
    public final AlertDialog dialog;

    public SeriesItemClickListener(ShelfPickItemClickListener owner, LibraryBaseFragment.BookshelfItem series, AlertDialog dialog) {
        this.owner = owner;
        this.series = series;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int seriesIndex, long l) {
        LibraryBaseFragment.BookshelfItem targetShelf = (LibraryBaseFragment.BookshelfItem) adapterView.getAdapter().getItem(seriesIndex);
        // Entries with a negative id do nothing and leave both dialogs open.
        if (targetShelf.getId() < 0)
            return;

        if (owner.shelfId != 0) {
            int[] books = new int[owner.ids.size()];
            int count = 0;
            for (Object n : owner.ids) {
                // Each element of ids must be an Integer; any other type throws ClassCastException
                // here.
                books[count++] = (Integer) n;
            }
            owner.nativeLibrary.updateBookPosition(books, series.getId(), targetShelf.getId(), 0, ResultListener.NO_OP);
            owner.fragment.refreshLibraryState();
            owner.fragment.reloadLibraryData();
            owner.dialog.dismiss();
            dialog.dismiss();
            SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ReloadRequestEvent());
            Toast.makeText(owner.fragment.getActivity(), StringResourceIds.library_add_series_add_toast, Toast.LENGTH_SHORT).show();

        } else {
            owner.fragment.moveBooksToShelf(series.getId(), targetShelf.getId(), 0);
            owner.dialog.dismiss();
            dialog.dismiss();
            SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ReloadRequestEvent());
        }
    }
}
