/*
 * Hosts the selector screen: a ViewPager with tabs for the secret, regular and smart bookshelf
 * pages. The fragment registers with the shared executor while attached, so its @Subscribe handler
 * receives secret-lock events. Once the activity is created, it requests the selector top bar,
 * installs a TabPagerAdapter, selects the tab named by the "tab" argument (default 1) and sets the
 * tab icons. Pages are numbered 0 to 2 internally; when the secret page is hidden, visible
 * position n maps to internal page n+1.
 */
package jp.co.sydatra.base.ebook.view.library.selector;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.Subscribe;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseActivity;
import jp.co.sydatra.base.ebook.library.bookshelf.BookshelfPageFragment;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class LibrarySelectorFragment extends Fragment {

    public ViewPager mPager;
    public TabLayout mTabs;

    /**
     * タブのアイコンを更新する
     *
     * @param fragment 対象
     */
    public static void refreshTabs(LibrarySelectorFragment fragment) {
        fragment.refreshTabTitles();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() == null) {
            return;
        }

        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchTopBarRequest(LibraryBaseActivity.TopBarType.TOPBAR_SELECTOR, true));

        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(tabPagerAdapter);
        // setupWithViewPager creates one tab per page with text from getPageTitle; icons are
        // applied afterwards by refreshTabTitles.
        mTabs.setupWithViewPager(mPager);
        int selectedPage = getArguments().getInt("tab", 1);
        // The argument is an internal page number converted to a visible index; for example, "tab"
        // 1 with the secret page hidden gives index 0, the bookshelves tab.
        mTabs.getTabAt(tabPagerAdapter.getPageIndex(selectedPage)).select();

        refreshTabTitles();
    }

    /**
     * e.locked becomes the hidden flag directly, so a locked event drops the secret tab and an
     * unlocked event restores it.
     */
    @Subscribe
    public void onSecretLibraryLockedEvent(LibraryActivity.SecretLibraryLockedEvent e) {
        // タブの選択を解除
        mTabs.setSelected(false);
        // アダプタの表示に反映
        ((TabPagerAdapter)mPager.getAdapter()).setSecretHidden(e.locked);
    }

    public final void refreshTabTitles() {
        TabPagerAdapter adapter = (TabPagerAdapter) mPager.getAdapter();
        // Loops over getCount, so it covers 2 tabs when the secret page is hidden and 3 otherwise,
        // using the same shifted mapping as the titles.
        for (int i=0; i<adapter.getCount(); i++) {
            mTabs.getTabAt(i).setIcon(adapter.getPageIconResId(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.library_selector, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    /**
     * Creates all three page fragments once in its constructor and returns those same instances
     * from getItem; secretHidden shifts every position-based lookup by one.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        public LibrarySelectorBookshelvesFragment bookshelvesPage;
        public LibrarySelectorSmartBookshelvesFragment smartBookshelvesPage;
        public BookshelfPageFragment secretPage;


        /**
         * When true, internal page 0 (secret) is dropped, so visible positions start at the
         * bookshelves page.
         */
        public boolean secretHidden = false;

        public void setSecretHidden(boolean hidden) {
            // 状態に変化あれば再構築
            if (secretHidden != hidden) {
                secretHidden = hidden;
                notifyDataSetChanged();
                // TabLayout rebuilds its tabs from the titles when the adapter changes, so the
                // icons are set again afterwards.
                refreshTabs(LibrarySelectorFragment.this);
            }
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // 子ページ作成
            Bundle bundle = LibrarySelectorFragment.this.getArguments();
            bookshelvesPage = FragmentFactory.createFragment(LibrarySelectorBookshelvesFragment.class, bundle);
            smartBookshelvesPage = FragmentFactory.createFragment(LibrarySelectorSmartBookshelvesFragment.class, bundle);
            secretPage = FragmentFactory.createFragment(BookshelfPageFragment.class, bundle);
            // 秘密書棚がロックされていれば隠す
            secretHidden = LibrarySecretUtils.isUnlocked();
        }

        @Override
        public Fragment getItem(int position) {
            // Example: with the page hidden, position 0 gives p 1 (bookshelvesPage) and position 1
            // gives p 2 (smartBookshelvesPage); otherwise position 0 is secretPage.
            int p = secretHidden ? position + 1 : position;
            switch (p) {
                case 0:
                    return secretPage;
                case 1:
                    return bookshelvesPage;
                case 2:
                    return smartBookshelvesPage;
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes the pager drop and re-add its pages on
            // notifyDataSetChanged, so a change in the shift takes effect.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int p = secretHidden ? position + 1 : position;
            switch (p) {
                case 0:
                    return LibrarySelectorFragment.this.getString(StringResourceIds.library_menu_secret_bookshelf);
                case 1:
                    return LibrarySelectorFragment.this.getString(StringResourceIds.library_menu_bookshelf);
                case 2:
                    return LibrarySelectorFragment.this.getString(StringResourceIds.library_menu_smart_bookshelf);
            }
            return super.getPageTitle(p);
        }


        public int getPageIconResId(int position) {
            int p = secretHidden ? position + 1 : position;
            switch (p) {
                case 0:
                    return DrawableIds.bookshelf_secret;
                case 1:
                    return DrawableIds.bookshelf;
                case 2:
                    return DrawableIds.bookshelf_smart;
            }
            // 0 is returned for any position that maps to none of the three pages.
            return 0; // default value
        }

        @Override
        public int getCount() {
            // One page fewer while the secret page is hidden, matching the one-step shift in the
            // lookups.
            return secretHidden ? 2 : 3;
        }

        /**
         * Reverses the shift and clamps at 0; with the page hidden, internal 0 and 1 both give 0,
         * and internal 2 gives 1.
         */
        public int getPageIndex(int position) {
            int i = secretHidden ? position - 1 : position;
            return Math.max(i, 0);
        }
    }


}
