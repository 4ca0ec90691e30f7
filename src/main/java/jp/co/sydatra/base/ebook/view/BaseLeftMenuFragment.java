package jp.co.sydatra.base.ebook.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;

import jp.co.sydatra.base.ebook.MenuRes;
import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.ui.AppBarColorListener;
import jp.co.sydatra.base.ebook.ui.LeftMenuItemClickListener;
import jp.co.sydatra.base.ebook.ui.LeftMenuThumbnailClickListener;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

/**
 * Base of the library, store and viewer left menus: an app bar with the help and settings
 * buttons, and a list whose header shows the last books read. The views are bound by
 * BaseLeftMenuFragment_ViewBinding (or a subclass's binding that extends it).
 */
public abstract class BaseLeftMenuFragment extends Fragment implements View.OnClickListener {

    /** The list header: the last books read, and the button that reopens the latest one. */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout relativeLayout;
        public final ImageView[] currentBooks;
        public final View goViewer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(ViewIds.left_menu_header_relativelayout);
            currentBooks = new ImageView[] {
                    itemView.findViewById(ViewIds.image_current_book),
                    itemView.findViewById(ViewIds.image_current_book2),
                    itemView.findViewById(ViewIds.image_current_book3) };
            goViewer = itemView.findViewById(ViewIds.layout_go_viewer);
        }
    }

    public View rootView;
    public AppBarLayout mAppBarLayout;
    public RelativeLayout mRelativeLayout;
    public RecyclerView mListView;
    public HeaderViewHolder headerViewHolder;
    public Unbinder unbinder;

    /** While false, refreshCurrentBooks leaves the header as it is. */
    public boolean lastBookVisible = true;

    /** Whether the menu offers logging out; the viewer's menu turns it off. */
    public boolean logoutEnabled = true;

    /** The book that the go-viewer button reopens, 0 for none. */
    public int latestBookId;

    /** The tutorial item of the help menu. */
    public abstract void onLeftMenuReady();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_left_menu, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        headerViewHolder = new HeaderViewHolder(inflater.inflate(R.layout.base_left_menu_header, mListView, false));
        headerViewHolder.goViewer.setOnClickListener(this);
        rootView.findViewById(ViewIds.button_menu_back).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateElevation();
        refreshCurrentBooks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.layout_go_viewer && latestBookId > 0) {
            openViewer(latestBookId);
        }
    }

    /** Raises the menu panel over the content it slides across. */
    public void updateElevation() {
        mRelativeLayout.setElevation(DisplayUtils.dpToPxRounded(8.0F));
    }

    /** Keeps the app bar below a status bar or cutout of the given height. */
    public void applyTopInset(int inset) {
        mAppBarLayout.setPadding(mAppBarLayout.getPaddingLeft(), inset, mAppBarLayout.getPaddingRight(), mAppBarLayout.getPaddingBottom());
    }

    public void setLogoutEnabled(boolean enabled) {
        logoutEnabled = enabled;
    }

    /** The last books read, newest first, at most count of them; null when there are none. */
    public LeftMenuThumbnail[] getLeftMenuThumbnails(int count) {
        return (LeftMenuThumbnail[]) NativeMethod4Viewer.instance.getLeftMenuThumbnailArray(count, LibrarySecretUtils.isLibraryLocked(), false, null);
    }

    /**
     * Shows the last books read in the header slots, each opening its book, and colours the app
     * bar after the latest cover.
     */
    public void refreshCurrentBooks() {
        if (!lastBookVisible || headerViewHolder == null) {
            return;
        }
        latestBookId = 0;
        headerViewHolder.goViewer.setVisibility(View.INVISIBLE);
        for (ImageView currentBook : headerViewHolder.currentBooks) {
            currentBook.setImageBitmap(null);
            currentBook.setVisibility(View.INVISIBLE);
        }
        LeftMenuThumbnail[] thumbnails = getLeftMenuThumbnails(headerViewHolder.currentBooks.length);
        if (thumbnails == null) {
            return;
        }
        for (int i = 0; i < thumbnails.length && i < headerViewHolder.currentBooks.length; i++) {
            LeftMenuThumbnail thumbnail = thumbnails[i];
            if (thumbnail == null || thumbnail.getBook_id() <= 0) {
                continue;
            }
            ImageView slot = headerViewHolder.currentBooks[i];
            Glide.with(this).load(thumbnail.getThumbnailpath()).centerCrop().into(slot);
            slot.setOnClickListener(new LeftMenuThumbnailClickListener(this, thumbnail));
            slot.setVisibility(View.VISIBLE);
            if (latestBookId == 0) {
                latestBookId = thumbnail.getBook_id();
                headerViewHolder.goViewer.setVisibility(View.VISIBLE);
                Bitmap cover = BitmapFactory.decodeFile(thumbnail.getThumbnailpath());
                if (cover != null) {
                    Palette.from(cover).generate(new AppBarColorListener(this));
                }
            }
        }
    }

    /** Opens the book in the viewer. Does nothing when the book has no file. */
    public void openViewer(int bookId) {
        String[] path = (String[]) NativeMethod4Viewer.instance.getFilePath(bookId, false, null);
        if (path != null && path.length > 0) {
            Intent intent = new Intent(getActivity().getApplicationContext(), ViewerActivity.class);
            intent.putExtra("bookId", bookId);
            intent.setData(Uri.fromFile(new File(path[0])));
            startActivity(intent);
        }
    }

    /** The help button: a menu with the tutorial and the online help. */
    public void onClickHelp(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.inflate(MenuRes.base_leftmenu_header_help);
        popup.setOnMenuItemClickListener(new LeftMenuItemClickListener(this));
        popup.show();
    }

    /** The settings button opens the settings screen. */
    public void onClickSettingButton() {
        startActivity(new Intent(getActivity(), PreferenceActivity.class));
    }
}
