/*
 * Static entry points that build the argument Bundles for the rename, delete and add shelf dialogs
 * and show them. Each dialog gets its own listener, which later receives the user's choice. Dialog
 * code 1003 is used for both rename and add, with the text field limited to 30 characters. Delete
 * picks between two dialog types depending on whether the shelf holds reserved books.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.widget.Toast;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.ToastUtil;

public class BookshelfDialogs {
    public static void showRenameDialog(final BookShelfModel bookshelfModel, final FragmentManager fragmentManager) {
        // The default shelf cannot be renamed: a toast with an error string is shown and no dialog
        // opens.
        if (bookshelfModel.getBookShelf().isDefaultFlag()) {
            ToastUtil.showToast(StringResourceIds.errorcode_11015, Toast.LENGTH_SHORT).show();
        } else {
            final Bundle args = new Bundle();
            args.putInt("titleId", StringResourceIds.library_edit_bookshelf_rename);
            args.putInt("messageId", StringResourceIds.library_edit_bookshelf_rename_message);
            // The current name is passed as "text" so the field opens already filled in. The add
            // dialog instead passes a resource id as "textId".
            args.putString("text", bookshelfModel.getBookShelf().getName());
            args.putInt("hintId", StringResourceIds.library_edit_bookshelf_rename_message);
            args.putInt("maxLength", 30);
            new BaseDialogFragment().showDialog(fragmentManager, 1003, args, new BookshelfRenameDialogListener(bookshelfModel, fragmentManager));
        }
    }

    /**
     * Offers the user three buttons: move the books elsewhere (positive), delete everything
     * (neutral) or cancel (negative). Which listener handles the answer depends on whether the
     * shelf has reserved books.
     */
    public static void showDeleteDialog(final BookShelfModel bookshelfModel, final BookShelfManager bookshelfManager, final FragmentManager fragmentManager) {
        // Smart shelves are deleted without confirmation
        if (bookshelfModel.isSmart()) {
            // A null target is passed, the same value the neutral "delete all" path uses.
            bookshelfManager.deleteBookShelf(bookshelfModel, null);
            return;
        }
        // Only the branch without reserved books reads this flag, to choose between the "has
        // books" and "no books" confirmation text.
        final boolean b = bookshelfModel.getBookShelf().getBookCount() > 0;
        final boolean b2 = bookshelfModel.hasReservedBooks();
        final Bundle args = new Bundle();
        if (!b2) {
            final Bundle bundle = args;
            bundle.putInt("titleId", StringResourceIds.library_edit_bookshelf_discard);
            int n;
            if (b) {
                n = StringResourceIds.library_delete_bookshelf_confirm;
            } else {
                n = StringResourceIds.library_delete_bookshelf_nobook_confirm;
            }
            bundle.putInt("messageId", n);
            bundle.putInt("positiveId", StringResourceIds.library_delete_bookshelf_movebooks);
            bundle.putInt("neutralId", StringResourceIds.library_delete_bookshelf_all);
            bundle.putInt("negativeId", StringResourceIds.cancel);
            new BaseDialogFragment().showDialog(fragmentManager, 1002, args, new BookshelfDiscardDialogListener(bookshelfManager, bookshelfModel, fragmentManager));
        } else {
            // Shelves with reserved books get an additional warning line
            args.putInt("titleId", StringResourceIds.library_edit_bookshelf_discard);
            // The reserved-books dialog takes ready-made strings instead of resource ids. They are
            // split into a black part and a red part under the LibraryBaseFragment keys.
            final String string = EbookApplication.getAppContext().getString(StringResourceIds.library_delete_shelf_confirm);
            // The leading newline puts the red warning on its own line below the black text.
            final String s = "\n" + EbookApplication.getAppContext().getString(StringResourceIds.library_preorder_dialog_delete_maessage1);
            args.putString(LibraryBaseFragment.keyMessageBlack, string);
            args.putString(LibraryBaseFragment.keyMessageRed, s);
            args.putInt("positiveId", StringResourceIds.library_delete_bookshelf_movebooks);
            args.putInt("neutralId", StringResourceIds.library_delete_bookshelf_all);
            args.putInt("negativeId", StringResourceIds.cancel);
            // This branch uses MessageDialogFragment with code 12 instead of BaseDialogFragment
            // 1002. Its answer goes to the purchased-shelf listener, which handles the buttons the
            // same way.
            new MessageDialogFragment().showDialog(fragmentManager, 12, args, new PurchasedBookshelfDiscardDialogListener(bookshelfManager, bookshelfModel, fragmentManager));
        }
    }

    public static void showAddDialog(final FragmentManager fragmentManager, final BookShelfManager bookshelfManager) {
        final Bundle args = new Bundle();
        args.putInt("titleId", StringResourceIds.library_add_bookshelf);
        args.putInt("messageId", StringResourceIds.library_add_bookshelf_message);
        // The text field starts with a default new-shelf title taken from resources rather than
        // being empty.
        args.putInt("textId", StringResourceIds.library_new_title_bookshelf);
        args.putInt("maxLength", 30);
        new BaseDialogFragment().showDialog(fragmentManager, 1003, args, new BookshelfAddDialogListener(bookshelfManager, fragmentManager));
    }
}
