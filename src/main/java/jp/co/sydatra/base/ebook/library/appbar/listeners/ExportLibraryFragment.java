/*
 * App bar for the export screen. It places a breadcrumb fragment that tracks the current folder,
 * and a floating button that starts an export into that folder. A click goes through
 * ExportClickListener to openExport. openExport builds an ExportFragment for the breadcrumb path
 * and posts it, wrapped in a FragmentRef, to the shared executor. openExport depends on
 * breadcrumbs having been set in onActivityCreated.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BreadCrumbsFragment;
import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;

public class ExportLibraryFragment extends LibraryAppBarBaseFragment {

    public BreadCrumbsFragment breadcrumbs;

    public static void requestExport(ExportLibraryFragment fragment) {
        fragment.openExport();
    }

    public final void openExport() {
        ExportFragment export = new ExportFragment();
        // The path is read at click time, so the export targets whatever folder the breadcrumbs
        // show at that moment; breadcrumbs is null before onActivityCreated.
        export.setExportDir(this.breadcrumbs.getCurrentPath());
        SharedExecutorHolder.getSharedExecutor().post(new BottomSheetFragment.FragmentRef(export));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view == null) {
            return;
        }

        Toolbar toolbar = view.findViewById(ViewIds.appbar_toolbar);
        toolbar.setNavigationOnClickListener(new BreadcrumbBackListener(this));

        this.tintStatusBar(androidx.core.content.ContextCompat.getColor(this.getContext(), ColorRes.appcolor));

        // A new breadcrumb fragment replaces whatever occupied the container each time
        // onActivityCreated runs.
        this.breadcrumbs = new BreadCrumbsFragment();

        androidx.fragment.app.FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(ViewIds.appbar_breadcrumbs, this.breadcrumbs);
        // commit is asynchronous, so the breadcrumb fragment is attached later, not by the time
        // this line returns.
        transaction.commit();

        FloatingActionButton fab = this.addFloatingButton(ViewIds.library_fab_main, DrawableIds.add, new ExportClickListener(this));
        fab.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this.getActivity(), ColorRes.main)));
        fab.hide();
        fab.show();

        // Only the main floating button is used on this screen.
        this.findFloatingButton(ViewIds.library_fab_sub).hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.library_appbar_dropbox, null);
    }

}
