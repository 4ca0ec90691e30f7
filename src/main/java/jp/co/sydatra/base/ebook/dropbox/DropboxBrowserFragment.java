/*
 * Shows a dialog for browsing Dropbox folders and choosing an image as a bookshelf wallpaper. The
 * current folder path is kept in directory, which starts at the root as an empty string and
 * survives recreation through the saved state. loadDirectory sets the toolbar title and asks
 * DropboxHelper for metadata, and DirectoryListener then fills listView with a DirectoryAdapter.
 * ItemClickListener and UpNavigationListener change directory and reload it. Choosing a file posts
 * a wallpaper download request and closes the dialog.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.wallpaper.AsyncDropboxImageView;

public class DropboxBrowserFragment extends BaseDialogFragment {

  public Toolbar toolbar;
  public ListView listView;

  /**
   * The current Dropbox path, where empty means the root; other classes in this package set it
   * directly and then call loadDirectory.
   */
  public String directory;

  public boolean isSmartBookshelf;

  public int bookshelfId;

  public String bookshelfSyncId;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the path is saved, because the bookshelf values come back from the arguments.
    outState.putString("directory", directory);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view =
        View.inflate(
            getActivity(),
            LayoutRes.library_wallpaper_dropbox,
            null
        );
    // The arguments must already be set, as newInstance does, or getArguments() returns null here.
    bookshelfId = getArguments().getInt("bookshelfId");
    bookshelfSyncId = getArguments().getString("bookshelfSyncId");
    isSmartBookshelf = getArguments().getBoolean("isSmartBookshelf");
    toolbar = (Toolbar) view.findViewById(ViewIds.toolbar);
    toolbar.setTitleTextColor(
        androidx.core.content.ContextCompat.getColor(
            getContext(),
            ColorRes.apptextcolor
        )
    );
    toolbar.setNavigationOnClickListener(new UpNavigationListener(this));

    listView = (ListView) view.findViewById(ViewIds.listview);
    listView.setOnItemClickListener(new ItemClickListener(this));

    // A recreated dialog reopens the folder it showed before, while a new one starts at the root.
    if (savedInstanceState != null) {
      directory = savedInstanceState.getString("directory");
    } else {
      directory = "";
    }

    // toolbar, listView and directory must all be set before this call, because loadDirectory and
    // DirectoryListener use them.
    loadDirectory();

    Dialog dialog = new Dialog(getActivity(), AppThemes.CustomDialog);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  public final void loadDirectory() {
    // The title shows the raw path, so at the root the title is empty.
    toolbar.setTitle(directory);

    DropboxHelper.fetchMetadata(directory, new DirectoryListener(this));
  }

  public final void selectEntry(Metadata entry) {
    // The chosen file is sent as its display path with a "db:" prefix; for example,
    // "/photos/a.jpg" becomes "db:/photos/a.jpg".
    LibraryActivity.WallpaperDownloadRequest wp =
        new LibraryActivity.WallpaperDownloadRequest(
            bookshelfId, bookshelfSyncId, isSmartBookshelf,
            BookshelfBackground.BOOKSHELF_BACKGROUND_DROPBOX.getValue(), "db:" + entry.getPathDisplay()
        );

    SharedExecutorHolder.getSharedExecutor().post(wp);
    // The dialog closes straight after posting, without waiting for the download.
    dismiss();
  }

  /**
   * Builds list rows for folder and file entries; rows are reused, so each branch sets every view
   * it may have changed.
   */
  protected class DirectoryAdapter extends ArrayAdapter<Metadata> {
    public ItemViewHolder holder;
    public LayoutInflater inflater;

    public DirectoryAdapter(Context context, List<Metadata> objects) {
      // Resource 0 is passed because getView inflates its own row layout.
      super(context, 0, objects);
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      Metadata item = getItem(position);
      View view = convertView;
      if (view == null) {
        view = inflater.inflate(
            LayoutRes.library_wallpaper_item,
            null
        );
        holder = new ItemViewHolder(view);
        // Storing the holder in the row's tag lets reused rows skip the findViewById lookups.
        view.setTag(holder);
      } else {
        holder = (ItemViewHolder) view.getTag();
        // Clearing the old bitmap keeps a reused row from showing the previous entry's image.
        holder.thumbnail.setImageBitmap(null);
      }
      if (item instanceof FolderMetadata) {
        holder.thumbnail.setVisibility(View.GONE);
        holder.folderIcon.setVisibility(View.VISIBLE);

        holder.folderIcon.setImageDrawable(
            androidx.core.content.ContextCompat.getDrawable(getContext(), DrawableIds.dropbox_folder)
        );
        // Folders have no size, so any size text left by a reused file row is cleared.
        holder.fileSize.setText("");
      } else if (item instanceof FileMetadata) {
        holder.folderIcon.setVisibility(View.GONE);
        holder.thumbnail.setVisibility(View.VISIBLE);
        holder.thumbnail.loadUrl(item.getPathDisplay());

        holder.fileSize.setText(
            DropboxHelper.formatSize(((FileMetadata) item).getSize()));
      }

      // Entries that are neither folders nor files get only their title set, and keep the rest of
      // the reused row's state.
      holder.title.setText(item.getName());

      return view;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    private class ItemViewHolder {
      public ImageView folderIcon;
      public AsyncDropboxImageView thumbnail;
      public TextView title;
      public TextView fileSize;

      public ItemViewHolder(View row) {
        folderIcon = (ImageView) row.findViewById(ViewIds.folder);
        thumbnail = (AsyncDropboxImageView) row.findViewById(ViewIds.image);
        title = (TextView) row.findViewById(ViewIds.title);
        fileSize = (TextView) row.findViewById(ViewIds.file_size);
      }
    }
  }

  /**
   * Stores the bookshelf values in the arguments bundle that onCreateDialog reads back.
   */
  public static BaseDialogFragment newInstance(
      int bookshelfId,
      boolean isSmartBookshelf,
      String bookshelfSyncId
  ) {
    DropboxBrowserFragment frag = new DropboxBrowserFragment();
    Bundle args = new Bundle();
    args.putInt("bookshelfId", bookshelfId);
    args.putBoolean("isSmartBookshelf", isSmartBookshelf);
    args.putString("bookshelfSyncId", bookshelfSyncId);
    frag.setArguments(args);
    return frag;
  }
}
