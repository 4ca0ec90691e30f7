/*
 * Shows a toolbar titled with the export-list string and passes its navigation tap on to whatever
 * NavigationListener has been set. onCreateView binds the toolbar, and onActivityCreated sets the
 * title and attaches a LibraryExportClickListener built with this fragment. The static getListener
 * lets that listener read the current listener field at the moment of the tap.
 */
package jp.co.sydatra.base.ebook.view.library.appbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryExportClickListener;

/**
 * DropBoxエクスポート一覧のアプリバー。
 */
public class LibraryExportAppBarFragment extends Fragment {

    public Toolbar toolbar;

    /** ナビゲーション操作を受け取るリスナー。 */
    public interface NavigationListener {
        void onNavigationClick();
    }

    /**
     * Null until setListener is called. getListener returns the value stored at call time,
     * including null.
     */
    public NavigationListener listener;

    public static NavigationListener getListener(LibraryExportAppBarFragment fragment) {
        return fragment.listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.library_appbar_export, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setTitle(StringResourceIds.library_dropbox_list_export_list_title);
        // This must run after binding, because toolbar is only filled by
        // LibraryExportAppBarFragment_ViewBinding.
        toolbar.setNavigationOnClickListener(new LibraryExportClickListener(this));
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }
}
