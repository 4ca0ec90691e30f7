package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.List;

import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerRelayActivity;

/**
 * A click listener for the open book button.  */
public class OpenBookClickListener implements View.OnClickListener {

    /**
     * A menu adapter.  */
    public final ViewerLeftMenuFragment.MenuAdapter owner;

    /**
     * The ID of the book to open in the viewer.  */
    public final int bookId;

    /**
     * Creates a new listener.
     * @param owner A menu adapter.
     * @param bookId The ID of the book to open in the viewer.  */
    public OpenBookClickListener(ViewerLeftMenuFragment.MenuAdapter owner, int bookId) {
        this.owner = owner;
        this.bookId = bookId;
    }

    /**
     * Opens another book through the relay activity, then calls finish().
     */
    @Override
    public void onClick(View v) {
        // get the book's file path
        final List<String> paths = ViewerLeftMenuFragment.getViewer(this.owner.fragment).getViewerManager().getStringList(this.bookId, false, null);
        final String path = paths == null || paths.isEmpty() ? null : paths.get(0);

        // If the book has no stored file path, the click does nothing.
        if (path != null) {
            // create a viewer relay intent with the new book's ID and path
            final Intent intent = new Intent(this.owner.fragment.getActivity().getApplicationContext(), ViewerRelayActivity.class);
            // The book ID goes in the "bookId" extra and the file goes in the intent data as a
            // file URI.
            intent.putExtra("bookId", this.bookId);
            intent.setData(Uri.fromFile(new File(path)));

            // open the new book
            this.owner.fragment.startActivity(intent);
            this.owner.fragment.getActivity().finish();
        }
    }
}
