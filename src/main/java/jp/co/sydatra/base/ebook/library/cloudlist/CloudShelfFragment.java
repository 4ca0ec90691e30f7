/*
 * Hosts the cloud library screen: a ViewPager holding an all-books list and a list built with the
 * invisible flag, plus the flow that registers a cloud book into the local library. A
 * ProgramHolder posted by the list adapter arrives over the shared event bus while the fragment is
 * started and opens a confirm dialog. RegistConfirmListener then calls startRegist, which runs
 * RegistBookTask. On success the book is removed from both lists through the pager adapter; on
 * failure an error dialog is shown. Search queries and secret-library lock events also arrive over
 * the bus and are forwarded to the pager adapter.
 */
package jp.co.sydatra.base.ebook.library.cloudlist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.Subscribe;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybooksync.CloudSync;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.FlipAnimation;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseActivity;
import jp.co.sydatra.base.ebook.library.appbar.listeners.CloudLibraryFragment;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.ResourceUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.cloud.LibraryCloudContentsFragment;

public class CloudShelfFragment extends Fragment {
    /**
     * Page built with the constructor flag true and titled with the invisible-list string.
     */
    public static class InvisibleBookListFragment extends LibraryCloudContentsFragment {
        public InvisibleBookListFragment() {
            super(true);
        }

        public String getListTitle() {
            return ResourceUtils.getResources2().getString(StringResourceIds.library_cloud_list_invisible);
        }
    }

    // 全書籍リスト
    public static class AllBookListFragment extends LibraryCloudContentsFragment {
        /**
         * Page built with the constructor flag false.
         */
        public AllBookListFragment() {
            super(false);
        }

        public String getListTitle() {
            return ResourceUtils.getResources2().getString(StringResourceIds.library_cloud_list_all);
        }
    }

    /*
        クラウドライブラリのページャ用アダプタ
     */
    public static class CloudPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both fields are replaced in instantiateItem when the FragmentManager returns restored
         * instances, so search, setSortOrder and the other forwarders reach the fragments actually
         * shown.
         */
        public AllBookListFragment allListFragment;
        public InvisibleBookListFragment invisibleListFragment;
        /**
         * When true only one page is exposed, and the position methods shift indexes so that page
         * is the invisible list.
         */
        public boolean invisibleOnly;

        public CloudPagerAdapter(FragmentManager manager) {
            super(manager);

            allListFragment = FragmentFactory.createFragment(AllBookListFragment.class);
            invisibleListFragment = FragmentFactory.createFragment(InvisibleBookListFragment.class);
            invisibleOnly = false;
        }

        /**
         * Passes the value to both lists as their view mode.
         */
        public void setSortOrder(int mode) {
            allListFragment.setViewMode(mode);
            invisibleListFragment.setViewMode(mode);
        }

        /*
            検索ワードに対して書籍リストをフィルタリングする
        */
        public void search(String query) {
            allListFragment.setKeyword(query);
            invisibleListFragment.setKeyword(query);
        }

        /*
            書籍登録時にリストから削除する
         */
        public void registBook(ProgramDetail detail) {
            allListFragment.removeProgram(detail);
            invisibleListFragment.removeProgram(detail);
        }

        /*
            クラウドライブラリの書籍リストをクリアする
         */
        public void clearLists() {
            // Clearing is done by cancelling each list's loading.
            allListFragment.cancelLoading();
            invisibleListFragment.cancelLoading();
        }

        /*
            シークレット本棚のロック状態を設定する。ロック時は表示可能なフラグメントを削減する。
         */
        public void setInvisibleOnly(boolean invisibleOnly) {
            // notifyDataSetChanged makes the ViewPager ask again for getCount and getItemPosition,
            // which adds or drops the all-books page.
            this.invisibleOnly = invisibleOnly;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return invisibleOnly ? 1 : 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Shifts the position so the last page is the invisible list. With 2 pages, 0 maps to
            // all and 1 to invisible. With 1 page, position 0 becomes 0-1+2=1, the invisible list.
            // Any other result returns null.
            switch (position - getCount() + 2) {
                case 0:  return allListFragment;
                case 1:  return invisibleListFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position - getCount() + 2) {
                case 0:  return allListFragment.getListTitle();
                case 1:  return invisibleListFragment.getListTitle();
            }
            return super.getPageTitle(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the same shifted index, so each fragment keeps one id (0 for all, 1 for
            // invisible) whatever the page count. FragmentPagerAdapter uses this id to tag and
            // reuse the fragment.
            return position - getCount() + 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // The invisible list is the last page: index 1 with both pages, 0 when only it is
            // shown.
            if (object == invisibleListFragment) {
                return getCount() - 1;
            }
            // The all-books list stays at 0 while shown; when only the invisible list is exposed
            // it gets POSITION_NONE, so the ViewPager removes it.
            return invisibleOnly ? POSITION_NONE : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may hand back a fragment kept by the FragmentManager instead of the one made
            // in the constructor.
            Object item = super.instantiateItem(container, position);
            if (item instanceof AllBookListFragment) {
                allListFragment = (AllBookListFragment) item;
            } else if (item instanceof InvisibleBookListFragment) {
                invisibleListFragment = (InvisibleBookListFragment) item;
            }
            return item;
        }
    }
    
    /**
     * Holds at most one running task, because startRegist cancels any earlier one first.
     */
    public RegistBookTask registBookTask = null;
    public CloudPagerAdapter pagerAdapter;

    public static CloudPagerAdapter getPagerAdapter(CloudShelfFragment fragment) {
        return fragment.pagerAdapter;
    }
    
    public final void clearAll() {
        pagerAdapter.clearLists();
        cancelRegistTask();
    }

    public final void cancelRegistTask() {
        if (registBookTask != null) {
            // cancel(false) does not interrupt the background work; it only keeps onPostExecute
            // from running. The progress dialog is therefore dismissed here, allowing state loss
            // since this can run during view teardown.
            registBookTask.cancel(false);
            registBookTask.progressDialog.dismissAllowingStateLoss();
            registBookTask = null;
        }
    }

    public boolean isAppbarSearchActive() {
        boolean isCloudAppbar = getChildFragmentManager().findFragmentById(ViewIds.library_appbar_frame) instanceof CloudLibraryFragment;
        return false;
    }

    /*
        フラグメント描画時のアニメーションを定義する。
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Below Lollipop no custom animation is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Nothing to do
            return null;
        }

        // Requires non-null arguments. With toSelector set, the fragment slides to the bottom over
        // 500 ms; otherwise open and close transitions flip, and other transits fall back to the
        // default.
        boolean hasToVanishAnimation = getArguments().getBoolean("toSelector", false);
        if (hasToVanishAnimation) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), AnimRes.slide_to_bottom);
            animation.setDuration(500);
            return animation;
        } else {
            switch (transit) {
                case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                    return new FlipAnimation(enter);
            }
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public static void registBook(CloudShelfFragment fragment, ProgramDetail detail) {
        fragment.startRegist(detail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.library_cloud, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a view there is no pager to set up.
        if (getView() == null) {
            return;
        }
        
        Bundle bundle = getArguments();
        // Writes the screen title into the arguments and posts a request to switch the top bar to
        // the cloud type.
        bundle.putString("title", getString(StringResourceIds.library_menu_cloud_bookshelf));
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchTopBarRequest(LibraryBaseActivity.TopBarType.TOPBAR_CLOUD, true));
        
        // Built on the child FragmentManager so the list pages are nested under this fragment.
        pagerAdapter = new CloudPagerAdapter(getChildFragmentManager());

        ViewPager pager = (ViewPager)getView().findViewById(ViewIds.library_cloud_pager);
        pager.setAdapter(pagerAdapter);

        // The lock state is applied before the page is chosen, so getCount()-1 selects the
        // invisible list in either state: index 1 unlocked, index 0 locked.
        pagerAdapter.setInvisibleOnly(AppConfig.secretBookshelf && LibrarySecretUtils.isLibraryLocked());
        pager.setCurrentItem(pagerAdapter.getCount() - 1);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Paired with register in onStart, so bus events are handled only while the fragment is
        // started.
        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }
    
    @Override
    public void onDestroyView() {
        // Cancels list loading and any registration task before the views are destroyed.
        clearAll();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    @Subscribe
    public void onCloudSearchRequest(CloudLibraryFragment.SearchQueryEvent event) {
        pagerAdapter.search(event.query);
    }

    @Subscribe
    public void onRegisterBookRequest(LibraryCloudContentsFragment.ProgramHolder event) {
        showRegistConfirm(event.mProgram);
    }

    @Subscribe
    public void onSecretLibraryLockedEvent(LibraryActivity.SecretLibraryLockedEvent event) {
        // Lock events are ignored unless the secret bookshelf is enabled and credentials exist.
        if (AppConfig.secretBookshelf && AppSettings.hasCredentials()) {
            pagerAdapter.setInvisibleOnly(event.locked);
        }
    }

    /**
     * 登録するか確認するダイアログを表示する
     */
    public final void showRegistConfirm(ProgramDetail detail) {
        Bundle params = new Bundle();
        params.putInt("titleId", StringResourceIds.library_cloud_regist_title);
        // The book title is formatted into the message. Request code 1001 and the listener carry
        // the detail through to registration.
        params.putString("message", getString(StringResourceIds.library_cloud_regist_confirm, detail.getTitle()));
        new BaseDialogFragment().showDialog(getActivity().getSupportFragmentManager(),
            1001, params, new RegistConfirmListener(this, detail));
    }
        
    /*
        クラウドライブラリに登録されている書籍を登録する
     */
    private final class RegistBookTask extends AsyncTask<ProgramDetail, Void, Boolean> {
        public ProgramDetail detail;
        public IndeterminateProgressDialogFragment progressDialog;

        @Override
        public Boolean doInBackground(ProgramDetail... params) {
            detail = params[0];
            if(detail != null) {
                EbookApplication.getContentManager().requestStop();

                // 同期処理中であれば 500ms 間隔で最大 60 回待機する
                final int BACKUP_LIMIT = 60;
                for(int i = 0; i < BACKUP_LIMIT && EbookApplication.getInstance().isSyncActive(); i++) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {}
                }

                CloudSync sync = new CloudSync();
                return sync.registBookFromCloud(detail.getProgramId(), detail.getSyncId());
            }
            return false;
        }

        @Override
        public void onPreExecute() {
            // Non-cancelable dialog shown before the background work starts; it is dismissed by
            // onPostExecute or by cancelRegistTask.
            progressDialog = IndeterminateProgressDialogFragment.newInstance(getString(StringResourceIds.app_fullname),
                getString(StringResourceIds.library_cloud_progress_regist));
            progressDialog.setCancelable(false);
            progressDialog.show(getActivity().getSupportFragmentManager(), "progress");
        }

        @Override
        public void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            // On success both lists drop the registered book; on failure a dialog with request
            // code 1000 reports it.
            if (result) {
                getPagerAdapter(CloudShelfFragment.this).registBook(detail);
            } else {
                // failed to regist
                Bundle params = new Bundle();
                params.putInt("titleId", StringResourceIds.library_menu_cloud_bookshelf);
                params.putInt("messageId", StringResourceIds.library_cloud_fail_to_regist);
                new BaseDialogFragment().showDialog(getActivity().getSupportFragmentManager(),
                    1000, params, null);
            }
        }
    }
    
    public final void startRegist(ProgramDetail detail) {
        // Any task still running is cancelled and its dialog dismissed before the new one starts.
        cancelRegistTask();
        registBookTask = new RegistBookTask();
        registBookTask.execute(detail);
    }
}
