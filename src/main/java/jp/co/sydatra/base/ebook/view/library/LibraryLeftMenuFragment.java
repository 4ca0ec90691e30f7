/*
 * Shows the library side menu as an expandable list of sections: bookshelves, secret shelves only
 * while the library is unlocked and a password is set, smart shelves, and a cloud section when
 * cloud or import features are on. Headers live in menuItems and rows in sections, two parallel
 * lists built in the same order, and applySecretMode() sets the index fields that say where each
 * kind sits. After onActivityCreated() builds both lists and the LibraryMenuAdapter, each shelf
 * loader refills one section and calls updateSelection() to highlight the main frame's shelf. Bus
 * events, received between attach and detach, redraw, reselect or rebuild the lists.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.menu.adapter.SectionAdapter;
import jp.co.sydatra.base.ebook.menu.adapter.SectionDragCallback;
import jp.co.sydatra.base.ebook.bookshelf.ItemMenuClickListener;
import jp.co.sydatra.base.ebook.bookshelf.LeftMenuAlphaListener;
import jp.co.sydatra.base.ebook.bookshelf.LeftMenuCallback;
import jp.co.sydatra.base.ebook.bookshelf.LeftMenuClickListener;
import jp.co.sydatra.base.ebook.bookshelf.LeftMenuIconClickListener;
import jp.co.sydatra.base.ebook.bookshelf.LeftMenuItemListener;
import jp.co.sydatra.base.ebook.bookshelf.LeftMenuOpenClickListener;
import jp.co.sydatra.base.ebook.bookshelf.LeftMenuSectionClickListener;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.MenuItemClickListener;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.MoveBookToSelectableShelfListener;
import jp.co.sydatra.base.ebook.bookshelf.MoveBookToShelfListener;
import jp.co.sydatra.base.ebook.bookshelf.NewShelfNameListener;
import jp.co.sydatra.base.ebook.bookshelf.ShelfNameCallback;
import jp.co.sydatra.base.ebook.bookshelf.SmartSearchFragment;
import jp.co.sydatra.base.ebook.bookshelf.SortOrderClickListener;
import jp.co.sydatra.base.ebook.library.cloudlist.CloudShelfFragment;
import jp.co.sydatra.base.ebook.bookshelf.event.DropboxFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.menu.ItemInfo;
import jp.co.sydatra.base.ebook.menu.PageState;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

/**
 * The library left menu fragment
 */
public class LibraryLeftMenuFragment extends BaseLeftMenuFragment {

    /**
     * The list items
     */
    private ArrayList<ItemInfo> menuItems;

    /**
     * The section list for the view
     */
    private ArrayList<ArrayList<PageState>> sections;

    /**
     * section count
     */
    private int sectionCount = 3;

    /**
     * bookshelf section index
     */
    private int bookshelfSectionIndex = 0;

    /**
     * secret section index
     */
    private int secretSectionIndex = -1;

    /**
     * smart section index
     */
    private int smartSectionIndex = 1;

    /**
     * cloud section index
     */
    private int cloudSectionIndex = 2;

    /**
     * The bookshelf manager
     */
    private BookShelfManager shelfManager = null;

    /**
     * The shelf view adapter
     */
    private LibraryMenuAdapter menuAdapter = null;

    /**
     * 現在選択中の項目
     */
    private PageState selectedItem = null;

    /**
     * 現在選択中の項目のポジション
     */
    private int selectedIndex = -1;

    /**
     * 隠しシェルフが表示されるかどうか
     */
    private boolean secretEnabled = false;

    /**
     * Create a new instance
     *
     * @param data The data
     * @return The LibraryLeftMenuFragment instance
     */
    public static LibraryLeftMenuFragment newInstance(Bundle data) {
        final LibraryLeftMenuFragment leftMenu = new LibraryLeftMenuFragment();
        // A null bundle is replaced so that the isLeft flag can always be stored. A bundle passed
        // by the caller is written into directly and then becomes the fragment's arguments.
        if (data == null) {
            data = new Bundle();
        }
        data.putBoolean("isLeft", true);
        leftMenu.setArguments(data);
        return leftMenu;
    }

    /**
     * このフラグメントが属するアクティビティを返す
     *
     * @return {@link LibraryActivity}
     */
    private LibraryActivity getLibraryActivity() {
        // The cast throws ClassCastException if the host is not a LibraryActivity. A detached
        // fragment gets null back, because casting null is allowed.
        return (LibraryActivity) getActivity();
    }

    /**
     * メインの表示部分のフラグメントを返す
     *
     * @return フラグメント
     */
    private androidx.fragment.app.Fragment getMainFragment() {
        // Returns null unless both getActivity() and getFragmentManager() are non-null. Callers only test the result with
        // instanceof, which is false for null, so a missing fragment simply matches no case.
        androidx.fragment.app.Fragment retFragment = null;
        if (getActivity() != null && getFragmentManager() != null) {
            retFragment = getFragmentManager().findFragmentById(ViewIds.library_main_frame);
        }
        return retFragment;
    }

    // Accessors for the menu listeners of the bookshelf package.

    public static BookShelfManager getShelfManager(LibraryLeftMenuFragment fragment) {
        // Null until onActivityCreated() has run.
        return fragment.shelfManager;
    }

    public static androidx.fragment.app.Fragment getCurrentContent(LibraryLeftMenuFragment fragment) {
        // May be null; see getMainFragment().
        return fragment.getMainFragment();
    }

    public static LibraryMenuAdapter getMenuAdapter(LibraryLeftMenuFragment fragment) {
        // Null until onActivityCreated() creates the adapter.
        return fragment.menuAdapter;
    }

    public static ArrayList<ArrayList<PageState>> getSections(LibraryLeftMenuFragment fragment) {
        // Returns the live list, not a copy. Changes made through it show on screen only after the
        // adapter is notified.
        return fragment.sections;
    }

    public static int getSelectedIndex(LibraryLeftMenuFragment fragment) {
        // -1 means nothing is selected, the same value clearSelection() writes.
        return fragment.selectedIndex;
    }

    public static void setSelectedIndex(LibraryLeftMenuFragment fragment, int index) {
        // Stored as given, with no check against sections. Callers keep it consistent with
        // selectedItem.
        fragment.selectedIndex = index;
    }

    public static PageState getSelectedItem(LibraryLeftMenuFragment fragment) {
        return fragment.selectedItem;
    }

    public static void setSelectedItem(LibraryLeftMenuFragment fragment, PageState item) {
        fragment.selectedItem = item;
    }

    public static int getBookshelfIndex(LibraryLeftMenuFragment fragment) {
        return fragment.bookshelfSectionIndex;
    }

    public static int getSecretIndex(LibraryLeftMenuFragment fragment) {
        // Returns -1 while the secret section is hidden. The other indices move with it, as set in
        // applySecretMode().
        return fragment.secretSectionIndex;
    }

    public static int getSmartIndex(LibraryLeftMenuFragment fragment) {
        return fragment.smartSectionIndex;
    }

    public static int getCloudIndex(LibraryLeftMenuFragment fragment) {
        return fragment.cloudSectionIndex;
    }

    public static void loadBookshelfFromList(LibraryLeftMenuFragment fragment, List<BookShelfModel> shelves) {
        // Each loader replaces the rows of one section and then refreshes the selection; see
        // loadBookshelves().
        fragment.loadBookshelves(shelves);
    }

    public static void loadSecretFromList(LibraryLeftMenuFragment fragment, List<BookShelfModel> shelves) {
        // Does nothing while the secret section is hidden, because secretSectionIndex is then
        // negative.
        fragment.loadSecretShelves(shelves);
    }

    public static void loadSmartFromList(LibraryLeftMenuFragment fragment, List<BookShelfModel> shelves) {
        fragment.loadSmartShelves(shelves);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // API 23 以上のときだけここでイベントを購読する
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Exactly one of the two onAttach overloads subscribes, chosen by the same API level 23
        // boundary, so the fragment is never registered twice. onDetach() removes the registration.
        SharedExecutorHolder.getSharedExecutor().register(this);
    }


    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // API 23 未満のときだけここでイベントを購読する
        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }
        // Mirror of the check in onAttach(Context). If either boundary changes, change both, or the
        // fragment is registered twice or not at all.
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // shelfManager stays null until this line. The LeftMenuCallback added next is given this
        // fragment, so the manager's callbacks can reach it.
        shelfManager = getLibraryActivity().getBookTarget();
        shelfManager.addListener(new LeftMenuCallback(this));
        // 画面サイズの取得
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        secretEnabled = !LibrarySecretUtils.isLibraryLocked() && LibrarySecretUtils.hasSecretPassword();
        // The index fields are set before the lists and the adapter are built, so the loaders and
        // bindSection() read positions that match secretEnabled. Example: unlocked with a password
        // set gives 4 sections, with smart at 2 and cloud at 3. Otherwise there are 3 sections,
        // with smart at 1 and cloud at 2.
        applySecretMode();
        buildSections();
        buildMenuItems();

        // LibraryMenuAdapterを設定する
        menuAdapter = new LibraryMenuAdapter(getActivity());
        // The adapter is created only after the sections and headers exist, because its count and
        // bind methods read them.
        menuAdapter.setListener(new LeftMenuItemListener(this));
        mListView.setAdapter(menuAdapter);
        // セクションのドラッグを設定する
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MenuTouchCallback(menuAdapter));
        // MenuTouchCallback reads cloudSectionIndex and smartSectionIndex each time a drag starts,
        // so index changes from applySecretMode() take effect without rebuilding it.
        itemTouchHelper.attachToRecyclerView(mListView);
        mListView.addItemDecoration(itemTouchHelper);
    }

    /**
     * {@inheritDoc}
     *
     * @see BaseLeftMenuFragment#onLeftMenuReady()
     */
    @Override
    public void onLeftMenuReady() {
        ((LibraryActivity) getActivity()).showTutorial(true);
    }

    /**
     * 左メニューアイコンのツールチップを表示する
     */
    @Override
    public void onResume() {
        super.onResume();
        // The option icon may be an ImageView or a FrameLayout, and each type has its own tooltip
        // setup. A missing view (null) or any other type fails both instanceof tests and gets no
        // tooltip.
        View optionView = getView().findViewById(ViewIds.base_sidemenu_option_icon);
        if (optionView instanceof ImageView) {
            ImageView optionButton = (ImageView) optionView;
            getLibraryActivity().setupTooltip(getContext(), TooltipManager.IconTooltipKey.LEFT_MENU_ICON, optionButton);
        } else if (optionView instanceof FrameLayout) {
            FrameLayout optionButton = (FrameLayout) optionView;
            getLibraryActivity().setupTooltipFrame(getContext(), TooltipManager.IconTooltipKey.LEFT_MENU_ICON, optionButton);
        }
    }

    /**
     * イベントの購読を解除する
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the subscription made in onAttach(Context) or onAttach(Activity).
        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }

    /**
     * {@inheritDoc}
     *
     * @see BaseLeftMenuFragment#onClickSettingButton()
     */
    @Override
    public void onClickSettingButton() {
        // The tooltip is dismissed and the activity's flag is set before the base class handles
        // the click.
        TooltipManager.dismissTooltip(TooltipManager.FeatureTooltipKey.LEFTMENU_SECRET);
        getLibraryActivity().setSettingOpened(true);
        super.onClickSettingButton();
    }

    /**
     * セクションの一覧を生成する
     */
    private void buildSections() {
        // Builds fresh lists on every call, so any rows loaded earlier are dropped and the shelves
        // must be loaded again afterwards, as onSecretLibraryLockedEvent() does. The add order
        // must match the index fields: bookshelf, then secret if enabled, then smart, then cloud
        // if enabled.
        sections = new ArrayList<>(sectionCount);
        // 本棚
        sections.add(new ArrayList<>());
        // Uses the same condition that onActivityCreated() uses for secretEnabled, so at startup
        // this list lands at secretSectionIndex = 1.
        if (!LibrarySecretUtils.isLibraryLocked() && LibrarySecretUtils.hasSecretPassword()) {
            sections.add(new ArrayList<>());
        }
        // スマート本棚
        sections.add(new ArrayList<>());
        // クラウド
        if (AppConfig.cloudLink || AppConfig.importEnabled) {
            // Cloud children are matched by position in updateSelection(): child 0 for
            // CloudShelfFragment, the next child for DropboxFragment. Changing this order changes which
            // row shows as selected.
            final ArrayList<PageState> cloud = new ArrayList<>(3);
            if (AppConfig.cloudLink) {
                final PageState bookShelf = new PageState();
                bookShelf.setTitle(getString(StringResourceIds.library_menu_cloud_bookshelf));
                // The position field holds a drawable id here. bindItem() shows it as the row icon
                // when it is positive.
                bookShelf.setPosition(DrawableIds.cloud);
                cloud.add(bookShelf);
            }
            if (AppConfig.dropboxEnabled) {
                final PageState dropBox = new PageState();
                dropBox.setTitle(getString(StringResourceIds.library_menu_cloud_dropbox));
                dropBox.setPosition(DrawableIds.dropbox);
                cloud.add(dropBox);
            }
            if (AppConfig.importEnabled) {
                final PageState scan = new PageState();
                scan.setTitle(getString(StringResourceIds.library_menu_cloud_import));
                scan.setPosition(DrawableIds.localcontents);
                cloud.add(scan);
            }
            sections.add(cloud);
        }
    }

    /**
     * セクションのヘッダー部分を作成する
     */
    private void buildMenuItems() {
        // Built in the same order and under the same conditions as buildSections(), so
        // menuItems.get(i) is the header for sections.get(i).
        menuItems = new ArrayList<>(sectionCount);
        // 本棚セクション
        final ItemInfo bookshelves = new ItemInfo();
        bookshelves.setLabel(getString(StringResourceIds.library_menu_bookshelf));
        bookshelves.setCount(StringResourceIds.library_menu_bookshelf);
        menuItems.add(bookshelves);
        if (!LibrarySecretUtils.isLibraryLocked() && LibrarySecretUtils.hasSecretPassword()) {
            final ItemInfo secretBookshelves = new ItemInfo();
            secretBookshelves.setLabel(getString(StringResourceIds.library_menu_locked_bookshelf));
            secretBookshelves.setCount(StringResourceIds.library_menu_locked_bookshelf);
            menuItems.add(secretBookshelves);
        }
        // スマート本棚セクション
        final ItemInfo smartBookshelves = new ItemInfo();
        smartBookshelves.setLabel(getString(StringResourceIds.library_menu_smart_bookshelf));
        smartBookshelves.setCount(StringResourceIds.library_menu_smart_bookshelf);
        menuItems.add(smartBookshelves);

        if (AppConfig.cloudLink || AppConfig.importEnabled) {
            // クラウドセクション
            final ItemInfo cloudShelves = new ItemInfo();
            cloudShelves.setLabel(getString(StringResourceIds.library_menu_cloud));
            cloudShelves.setCount(StringResourceIds.library_menu_cloud);
            menuItems.add(cloudShelves);
        }
    }

    /**
     * 書庫一覧をロード
     *
     * @param bookShelves 書庫のリスト
     */
    private void loadBookshelves(List<BookShelfModel> bookShelves) {
        final ArrayList<PageState> categories = sections.get(bookshelfSectionIndex);
        // Clearing drops the old PageState objects and their selected flags, which is why the
        // method ends with updateSelection(). The list object itself is kept and refilled in
        // place, and the adapter reads it through getSectionItems().
        categories.clear();
        for (int num = 0; num < bookShelves.size(); num++) {
            final PageState pageState = new PageState();
            // The shelf model stored here is read back by updateSelection(), updateItemNames() and
            // bindItem() through getAdapter().
            pageState.setAdapter(bookShelves.get(num));
            pageState.setTitle(bookShelves.get(num).getBookShelf().getName());
            // The default shelf is marked loaded, which hides its edit button in bindItem().
            // Rename is also refused for it in showRenameDialog().
            pageState.setLoaded(bookShelves.get(num).getBookShelf().isDefaultFlag());
            // The default shelf gets its own icon. Together with the loaded flag above, this is
            // the only place where default and ordinary shelves differ in this method.
            if (bookShelves.get(num).getBookShelf().isDefaultFlag()) {
                pageState.setPosition(DrawableIds.bookshelf_main);
            } else {
                pageState.setPosition(DrawableIds.bookshelf);
            }
            categories.add(pageState);
        }

        // 選択更新
        updateSelection(getMainFragment());
    }

    /**
     * 隠しシェルフ一覧をロード
     *
     * @param bookShelves 隠しシェルフのリスト
     */
    private void loadSecretShelves(List<BookShelfModel> bookShelves) {
        // 非表示に設定されている場合は処理を行わない
        if (secretSectionIndex < 0) {
            return;
        }

        final ArrayList<PageState> categories = sections.get(secretSectionIndex);
        categories.clear();
        for (int num = 0; num < bookShelves.size(); num++) {
            final PageState pageState = new PageState();
            pageState.setAdapter(bookShelves.get(num));
            pageState.setTitle(bookShelves.get(num).getBookShelf().getName());
            // Every secret shelf gets the same icon, and the default flag is not checked here,
            // unlike loadBookshelves().
            pageState.setPosition(DrawableIds.bookshelf_secret);
            categories.add(pageState);
        }

        // 選択更新
        updateSelection(getMainFragment());
    }

    /**
     * スマート書庫一覧をロード
     *
     * @param bookShelves 書庫のリスト
     */
    private void loadSmartShelves(List<BookShelfModel> bookShelves) {
        // Unlike loadSecretShelves() there is no guard, because applySecretMode() only ever sets
        // smartSectionIndex to 1 or 2.
        final ArrayList<PageState> categories = sections.get(smartSectionIndex);
        categories.clear();
        for (int num = 0; num < bookShelves.size(); num++) {
            final PageState pageState = new PageState();
            pageState.setAdapter(bookShelves.get(num));
            pageState.setTitle(bookShelves.get(num).getBookShelf().getName());
            pageState.setPosition(DrawableIds.bookshelf_smart);
            categories.add(pageState);
        }

        // 選択更新
        updateSelection(getMainFragment());
    }

    /**
     * 現在選択中のアイテムを未選択にする
     */
    public void clearSelection() {
        // Does nothing if nothing is selected. Otherwise it collapses the item and resets both the
        // item and the index together. The adapter is not notified here.
        if (selectedItem != null) {
            selectedItem.setExpanded(false);
            selectedItem = null;
            selectedIndex = -1;
        }
    }

    /**
     * 選択アイテムの選択状態を更新する
     *
     * @param fragment メインの表示部分のフラグメント
     */
    public void updateSelection(final androidx.fragment.app.Fragment fragment) {
        // These defaults stay in place when the main fragment is neither a shelf fragment nor a
        // cloud fragment: group 0 is the bookshelf section and the shelf id is -1.
        int selectBookshelf = -1;
        int selectGroup = 0;
        int selectChild = 0;

        // sectionsの初期化が終わっていないときは更新できないため抜ける
        if (sections == null) {
            // Covers loader calls and bus events that arrive before onActivityCreated() has built
            // the lists.
            return;
        }

        // For a shelf fragment, the group follows the kind of shelf, and smart is tested first. A
        // smart shelf therefore goes to the smart section even if its lock flag is set. A fragment
        // with no shelf keeps the defaults above.
        if (fragment instanceof LibraryBaseFragment) {
            final BookShelfModel bookShelf = ((LibraryBaseFragment) fragment).getLibraryData();
            if (bookShelf != null) {
                selectBookshelf = bookShelf.getBookShelfId();
                if (bookShelf.isSmart()) {
                    selectGroup = smartSectionIndex;
                } else if (bookShelf.getBookShelf().isLockFlag()) {
                    selectGroup = secretSectionIndex;
                } else {
                    selectGroup = bookshelfSectionIndex;
                }
            }
        } else {
            if (fragment instanceof CloudShelfFragment) {
                selectGroup = cloudSectionIndex;
            } else if (fragment instanceof DropboxFragment) {
                selectGroup = cloudSectionIndex;
                // Selects the row after the cloud bookshelf row, if any, relying on the child
                // order built in buildSections().
                selectChild = AppConfig.cloudLink ? 1 : 0;
            }
        }

        // グループ数分ループ
        for (int groupCount = 0; groupCount < sections.size(); groupCount++) {
            final ArrayList<PageState> sectionList = sections.get(groupCount);
            // 子要素数分ループ
            for (int childCount = 0; childCount < sections.get(groupCount).size(); childCount++) {
                final PageState pageState = sectionList.get(childCount);
                // 選択値をセットする
                boolean selected;
                // A shelf group compares shelf ids, and the cloud group compares child positions.
                // The group test comes first so that && skips getAdapter() on rows of other
                // groups, including cloud rows, which are built without a shelf. Example: with the
                // secret section hidden, a locked shelf gives selectGroup = -1, which equals
                // secretSectionIndex. The first branch runs, but no groupCount is -1, so no row is
                // selected.
                if (selectGroup == secretSectionIndex || selectGroup == bookshelfSectionIndex || selectGroup == smartSectionIndex) {
                    selected = (groupCount == selectGroup) && (pageState.getAdapter().getBookShelfId() == selectBookshelf);
                } else if (selectGroup == cloudSectionIndex) {
                    // Example: with cloudLink and dropboxEnabled on, a DropboxFragment gives
                    // selectGroup = cloudSectionIndex and selectChild = 1, so only the Dropbox
                    // row, second in the cloud list, is selected.
                    selected = (groupCount == selectGroup) && (childCount == selectChild);
                } else {
                    selected = false;
                }
                pageState.setSelected(selected);
                sectionList.set(childCount, pageState);
            }
            sections.set(groupCount, sectionList);
        }
        // リロードする
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * 左メニューのテキストを更新する
     */
    public void updateItemNames() {
        // Walks the first sectionCount - 1 groups and rereads each title from the row's shelf, so
        // every row in those groups must carry a shelf from setAdapter(). Example: with 4
        // sections, groups 0 to 2 (bookshelf, secret, smart) are renamed and group 3 (cloud) is
        // left alone.
        for (int groupCount = 0; groupCount < sectionCount - 1; groupCount++) {
            final ArrayList<PageState> sectionList = sections.get(groupCount);
            // 子要素数分ループ
            for (int childCount = 0; childCount < sectionList.size(); childCount++) {
                final PageState pageState = sectionList.get(childCount);
                pageState.setTitle(pageState.getAdapter().getBookShelf().getName());
                sectionList.set(childCount, pageState);
            }
        }
        // リロードする
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * 書庫削除ダイアログの表示
     *
     * @param bookShelf 削除対象
     */
    private void showDeleteDialog(final BookShelfModel bookShelf) {
        // ダイアログを表示する
        final boolean existBooksInBookShelf = bookShelf.getBookShelf().getBookCount() > 0;
        final boolean existReservedBooksInShelf = bookShelf.getReservationBookCount() > 0;
        // Reserved books take priority: when any exist, the message dialog with a black and a red
        // part is shown, whether or not the shelf holds other books. The leading newline puts the
        // red text on its own line.
        if (existReservedBooksInShelf) {
            // 予約中の書籍が存在する場合の削除ダイアログを表示する
            Bundle bundle = new Bundle();
            bundle.putInt("titleId", StringResourceIds.library_edit_bookshelf_discard);
            final String message = getString(StringResourceIds.library_delete_shelf_confirm);
            final String message2 = "\n" + getString(StringResourceIds.library_preorder_dialog_delete_maessage1);
            bundle.putString(LibraryBaseFragment.keyMessageBlack, message);
            bundle.putString(LibraryBaseFragment.keyMessageRed, message2);
            bundle.putInt("positiveId", StringResourceIds.library_delete_bookshelf_movebooks);
            bundle.putInt("neutralId", StringResourceIds.library_delete_bookshelf_all);
            bundle.putInt("negativeId", StringResourceIds.cancel);
            new MessageDialogFragment().showDialog(getFragmentManager(),
                    12,
                    bundle,
                    new MoveBookToSelectableShelfListener(this, bookShelf));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("titleId", StringResourceIds.library_edit_bookshelf_discard);
            // Only the message text depends on whether the shelf still holds books. The title and
            // the three buttons are the same in both branches.
            bundle.putInt("messageId",
                    existBooksInBookShelf ? StringResourceIds.library_delete_bookshelf_confirm
                            : StringResourceIds.library_delete_bookshelf_nobook_confirm);
            bundle.putInt("positiveId", StringResourceIds.library_delete_bookshelf_movebooks);
            bundle.putInt("neutralId", StringResourceIds.library_delete_bookshelf_all);
            bundle.putInt("negativeId", StringResourceIds.cancel);
            new BaseDialogFragment().showDialog(getFragmentManager(),
                    1002,
                    bundle,
                    new MoveBookToShelfListener(this, bookShelf));
        }
    }

    /**
     * 書庫追加ダイアログの表示
     */
    public void showAddBookshelfDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", StringResourceIds.library_add_bookshelf);
        bundle.putInt("messageId", StringResourceIds.library_add_bookshelf_message);
        bundle.putInt("textId", StringResourceIds.library_new_title_bookshelf);
        // showRenameDialog() passes the same 30, so new shelf names and renamed shelf names share
        // one limit.
        bundle.putInt("maxLength", 30);
        new BaseDialogFragment().showDialog(getFragmentManager(),
                1003,
                bundle,
                new NewShelfNameListener(this));
    }

    /**
     * 書庫名変更ダイアログの表示
     *
     * @param bookShelf 変更対象
     */
    public void showRenameDialog(final BookShelfModel bookShelf) {
        // 既定の場合名前の変更はできない
        if (bookShelf.getBookShelf().isDefaultFlag()) {
            Toast.makeText(getActivity(), StringResourceIds.errorcode_11015,
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("titleId", StringResourceIds.library_edit_bookshelf_rename);
            bundle.putInt("messageId", StringResourceIds.library_edit_bookshelf_rename_message);
            // The dialog opens with the shelf's current name already filled in.
            bundle.putString("text", bookShelf.getBookShelf().getName());
            bundle.putInt("hintId", StringResourceIds.library_edit_bookshelf_rename_message);
            bundle.putInt("maxLength", 30);
            new BaseDialogFragment().showDialog(getFragmentManager(),
                    1003,
                    bundle,
                    new ShelfNameCallback(this, bookShelf));
        }
    }

    /*--- Event Handlers ---*/

    /**
     * 本棚が開かれた時に選択状態を更新する
     *
     * @param event 本棚が開かれたイベント
     */
    @Subscribe
    public void onBookShelfOpenedEvent(LibraryBaseFragment.DataChangedEvent event) {
        // Runs whenever a shelf fragment reports that its data changed, so the highlight follows
        // the shelf shown in the main frame.
        updateSelection(getMainFragment());
    }

    /**
     * キーカラーを設定された時のイベント
     *
     * @param event イベント
     */
    @Subscribe
    public void onGetKeyColorEvent(BookShelfModel.BookShelfChangedEvent event) {
        // Only redraws: the rows keep their data, and bindItem() rereads each shelf's colour
        // through getLineColorFor().
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * ライブラリアイテムを削除したイベントをキャッチ．
     *
     * @param event イベント
     */
    @Subscribe
    public void onLibraryBookDeleteEvent(LibraryBaseFragment.RefreshEvent event) {
        refreshCurrentBooks();
    }

    /**
     * ライブラリのシェルフを更新するイベントをキャッチ．
     *
     * @param event イベント
     */
    @Subscribe
    public void onLibraryLeftMenuReloadRequest(ReloadRequestEvent event) {
        // The reload result reaches this fragment through the LeftMenuCallback set in onActivityCreated().
        shelfManager.reloadBookShelves(null);
    }

    /**
     * 同期完了時のイベント．
     *
     * @param event イベント
     */
    @Subscribe
    public void onLibrarySyncFinishedEvent(LibraryActivity.ReloadRequest event) {
        refreshCurrentBooks();
    }

    /**
     * ロックの状態が変わった場合
     *
     * @param event イベント
     */
    @Subscribe
    public void onSecretLibraryLockedEvent(LibraryActivity.SecretLibraryLockedEvent event) {
        // The event is ignored when the secret bookshelf feature is off.
        if (!AppConfig.secretBookshelf) {
            return;
        }
        // The order matters. The indices are reset first; then both lists are rebuilt empty; then
        // the shelves are reloaded, so the loaded shelves land in sections whose positions match
        // the new indices.
        secretEnabled = !event.locked && LibrarySecretUtils.hasSecretPassword();
        applySecretMode();

        // Both calls replace the sections and menuItems objects. The adapter reads these fields on
        // every call, so it sees the new lists without being recreated.
        buildSections();
        buildMenuItems();
        refreshCurrentBooks();
        shelfManager.reloadBookShelves(null);
    }

    /**
     * 隠しシェルフの表示有無に応じてセクション番号を設定する
     */
    private void applySecretMode() {
        // The two layouts differ only in the secret section at position 1, which moves smart and
        // cloud up by one. The bookshelf section stays at 0 in both.
        if (!secretEnabled) {
            sectionCount = 3;
            bookshelfSectionIndex = 0;
            secretSectionIndex = -1;
            smartSectionIndex = 1;
            cloudSectionIndex = 2;
            return;
        }
        sectionCount = 4;
        bookshelfSectionIndex = 0;
        secretSectionIndex = 1;
        smartSectionIndex = 2;
        cloudSectionIndex = 3;
    }

    /**
     * Handled by onLibraryLeftMenuReloadRequest(), which asks the shelf manager to reload.
     */
    public static final class ReloadRequestEvent {

    }

    /**
     * Posted by handleShelfTap() with the default shelf when the smart shelf shown in the main
     * frame is deleted.
     */
    public static final class ShelfReloadEvent {
        public final BookShelfModel shelf;

        public ShelfReloadEvent(final BookShelfModel shelf) {
            this.shelf = shelf;
        }
    }

    public static final class ShelfEditEvent {
        public final BookShelfModel shelf;

        public ShelfEditEvent(final BookShelfModel shelf) {
            this.shelf = shelf;
        }
    }

    public static final class LibraryRefreshEvent {

    }


    public static final class SyncFinishedEvent {

    }

    public static final class SecretLockEvent {

    }

    public static final class SecretStateEvent {

    }

    public static final class KeyColorEvent {

    }

    public static final class OpenDefaultBookShelfRequest {

    }

    /**
     * 左メニューのアダプター
     */
    public class LibraryMenuAdapter
            extends SectionAdapter<HeaderViewHolder, SectionViewHolder, ItemViewHolder> {

        /**
         * The context
         */
        private Context context;

        /**
         * The LayoutInflater System service object
         */
        private LayoutInflater inflater;

        /**
         * Constructor
         *
         * @param context The context
         */
        /**
         * The menu fragment that owns this adapter.
         */
        public final LibraryLeftMenuFragment fragment = LibraryLeftMenuFragment.this;

        /**
         * headerCount belongs to SectionAdapter. Setting it to 1 when storeLink is on also makes
         * position 1 the notification row; see getItemViewType().
         */
        public LibraryMenuAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            if (AppConfig.storeLink) {
                headerCount = 1;
            }
        }

        @Override
        public int getSectionCount() {
            // The section count comes from menuItems while the item counts come from sections, so
            // the two lists must keep the same length and order.
            return menuItems.size();
        }

        @Override
        public int getSectionItemCount(int sectionIndex) {
            return sections.get(sectionIndex).size();
        }

        @Override
        public List<?> getSectionItems(int sectionIndex) {
            return sections.get(sectionIndex);
        }

        @Override
        public boolean isSectionExpanded(int sectionIndex) {
            // The expanded flag lives on the header's ItemInfo, so a rebuild in buildMenuItems()
            // starts every section with whatever a new ItemInfo holds.
            return menuItems.get(sectionIndex).getVisible();
        }

        @Override
        public ItemViewHolder createItemViewHolder(ViewGroup parent) {
            View view = inflater.inflate(LayoutRes.base_sidemenu_listitem,
                    parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public SectionViewHolder createSectionViewHolder(ViewGroup parent) {
            View view = inflater.inflate(LayoutRes.base_sidemenu_listsection,
                                         parent, false);
            return new SectionViewHolder(view);
        }

        @Override
        public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
            // Returns the single header holder kept by the base class instead of inflating a new
            // view.
            return headerViewHolder;
        }

        @Override
        public void bindSection(SectionViewHolder groupVH,
                int groupIndex) {
            ItemInfo itemInfo = menuItems.get(groupIndex);
            groupVH.titleView.setText(itemInfo.getLabel());
            // The action icon is shown for the bookshelf section, and for the smart section only
            // when sectionEditable is set. Every other case sets GONE, because holders are reused
            // across sections and would otherwise keep an earlier section's visibility.
            if (groupIndex == bookshelfSectionIndex) {
                groupVH.action.setVisibility(View.VISIBLE);
                groupVH.action.setOnClickListener(new LeftMenuClickListener(this));
            } else if (groupIndex == smartSectionIndex && AppConfig.sectionEditable) {
                groupVH.action.setVisibility(View.VISIBLE);
                groupVH.action.setOnClickListener(new LeftMenuOpenClickListener(this));
            } else {
                groupVH.action.setVisibility(View.GONE);
            }
            // The cloud section gets no shelf selector. Other sections pass their group index to
            // MenuItemClickListener, and the static onMenuItemClick() forwards a section index to
            // onHeaderAction().
            if (groupIndex == cloudSectionIndex) {
                groupVH.bookShelfSelecter.setVisibility(View.GONE);
            } else {
                groupVH.bookShelfSelecter.setVisibility(View.VISIBLE);
                groupVH.bookShelfSelecter.setOnClickListener(new MenuItemClickListener(this, groupIndex));
            }
            // Sets the rotation without animation, using the same end values that toggleSection()
            // animates to: 180 when expanded, 0 when collapsed.
            if (isSectionExpanded(groupIndex)) {
                groupVH.expandableView.setRotation(180);
            } else {
                groupVH.expandableView.setRotation(0);
            }
            groupVH.itemView.setOnClickListener(new LeftMenuSectionClickListener(this, groupVH, groupIndex));
        }

        /**
         * Show/Hide section
         *
         * @param holder {@link SectionViewHolder}
         * @param groupIndex  Group index
         */
        public static void toggleSection(LibraryMenuAdapter menu, SectionViewHolder holder, int groupIndex) {
            // These static entry points let listener classes in the bookshelf package reach the
            // adapter's private methods and the fragment's delete dialog.
            menu.toggleSection(holder, groupIndex);
        }

        public static void onMenuItemClick(LibraryMenuAdapter menu, int sectionIndex) {
            menu.onHeaderAction(sectionIndex);
        }

        public static void requestShelfDelete(LibraryMenuAdapter menu, BookShelfModel bookShelf) {
            menu.fragment.showDeleteDialog(bookShelf);
        }

        private void toggleSection(SectionViewHolder holder, int groupIndex) {
            // The arrow animation and the stored flag change together, so a later rebind in
            // bindSection() shows the same rotation.
            if (isSectionExpanded(groupIndex)) {
                holder.expandableView.animate().rotation(0);
                setSectionExpanded(groupIndex, false);
                collapseSection(holder.getAdapterPosition());
            } else {
                holder.expandableView.animate().rotation(180);
                setSectionExpanded(groupIndex, true);
                expandSection(holder.getAdapterPosition());
            }
        }

        @Override
        public void bindHeader(HeaderViewHolder holder) {
            // Runs on every header bind, so the book refresh, the alpha transformer and the scroll
            // listener on mListView are all set up again each time.
            refreshCurrentBooks();
            setTransformer(new LeftMenuAlphaListener(this));
            attachScrollListener(headerViewHolder.relativeLayout, mListView);
        }

        /**
         * Bind child item
         *
         * @param holder     View holder
         * @param groupIndex Group index
         * @param itemIndex  item index
         */
        @Override
        public void bindItem(ItemViewHolder holder, int groupIndex, int itemIndex) {
            final PageState pageState = sections.get(groupIndex).get(itemIndex);
            // A position of 0 or less means no icon. INVISIBLE keeps the icon's space, so titles
            // stay aligned with the rows that have icons.
            holder.icon.setVisibility(pageState.getPosition() > 0
                  ? View.VISIBLE
                  : View.INVISIBLE);

            if (pageState.getPosition() > 0) {
                holder.icon.setImageResource(pageState.getPosition());
                // Shelf rows are tinted with the shelf's own line colour, given a base colour that
                // depends on storeLink. Cloud rows get a fixed colour, and any other group has its
                // tint cleared. Each branch sets the tint because item holders are reused across
                // groups.
                if (groupIndex == bookshelfSectionIndex || groupIndex == smartSectionIndex || groupIndex == secretSectionIndex) {
                    if (AppConfig.storeLink) {
                        holder.icon.setTintColor(pageState.getAdapter()
                                .getLineColorFor(androidx.core.content.ContextCompat.getColor(LibraryLeftMenuFragment.this.getContext(),
                                                                     ColorRes.library_bookshelf_icon)));
                    } else {
                        holder.icon.setTintColor(pageState.getAdapter()
                                .getLineColorFor(androidx.core.content.ContextCompat.getColor(LibraryLeftMenuFragment.this.getContext(),
                                                                     ColorRes.apptextcolor)));
                    }
                } else if (groupIndex == cloudSectionIndex) {
                    holder.icon.setTintColor(androidx.core.content.ContextCompat.getColor(LibraryLeftMenuFragment.this.getContext(),
                                                                 ColorRes.text_tertiary));
                } else {
                    TintUtils.clearTint(holder.icon);
                }
            }
            holder.icon.setSelected(pageState.getSelected());

            holder.titleView.setText(pageState.getTitle());
            holder.titleView.setTypeface(pageState.getSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Edit is hidden for rows marked loaded (the default shelf; see loadBookshelves()) and
            // for every cloud row.
            if (pageState.getLoaded() || groupIndex == cloudSectionIndex) {
                holder.edit.setVisibility(View.GONE);
            } else {
                holder.edit.setVisibility(View.VISIBLE);
            }

            holder.edit.setOnClickListener(new ItemMenuClickListener(this, holder, groupIndex, pageState));

            holder.itemView.setSelected(pageState.getSelected());
            // The click listener gets the group and item index, which getItem() can turn back into
            // the row's PageState.
            holder.itemView.setOnClickListener(new SortOrderClickListener(this,
                  groupIndex, itemIndex));

            // Runs after the edit visibility above, so in the smart section it overrides that to
            // GONE unless sectionEditable is set.
            if (groupIndex == smartSectionIndex) {
                if (AppConfig.sectionEditable) {
                } else {
                    holder.edit.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            // 5 はお知らせ項目のビュータイプ
            if (viewType == 5) {
                // View type 5 is built from the same item layout as a normal row, and
                // bindNotification() fills it.
                return createItemViewHolder2(parent);
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 1 is type 5, and only when headerCount is above 0, which the
            // constructor sets when storeLink is on.
            if (position == 1 && headerCount > 0) {
                return 5;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 5) {
                // The base bind still runs afterwards for the same position, so anything it sets
                // on the holder takes the place of what bindNotification() wrote.
                bindNotification((ItemViewHolder) holder);
            }
            super.onBindViewHolder(holder, position);
        }

        public ItemViewHolder createItemViewHolder2(ViewGroup parent) {
            View view = inflater.inflate(LayoutRes.base_sidemenu_listitem, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * 本棚の削除を行う．
         * スマート本棚は直接削除し，それ以外は削除ダイアログを表示する．
         *
         * @param bookShelf {@link BookShelfModel}
         */
        private void handleShelfTap(final BookShelfModel bookShelf) {
            // Smart shelves are deleted at once, with no dialog. If the deletion succeeds and the
            // deleted shelf is the one the main frame shows, a ShelfReloadEvent carrying the
            // default shelf is posted. Other shelves go to the delete dialog.
            if (bookShelf.isSmart()) {
                final boolean deleted = shelfManager.deleteBookShelf(bookShelf, null);
                BookShelfModel currentModel = null;
                if (deleted) {
                    androidx.fragment.app.Fragment fragment = getMainFragment();
                    if (fragment instanceof LibraryBaseFragment) {
                        currentModel = ((LibraryBaseFragment) fragment).getLibraryData();
                    } else if (fragment instanceof SmartSearchFragment) {
                        currentModel = ((SmartSearchFragment) fragment).getEditTarget();
                    }
                    // The comparison is by reference: a different model object for the same shelf
                    // does not post the event.
                    if (currentModel != null && bookShelf == currentModel) {
                        SharedExecutorHolder.getSharedExecutor().post(new ShelfReloadEvent(shelfManager.getDefaultBookShelf()));
                    }
                }
            } else {
                showDeleteDialog(bookShelf);
            }
        }

        private void bindNotification(ItemViewHolder holder) {
            // The tooltip is anchored to this row's icon with the same key that onResume() uses
            // for the option icon. The title is given as a string resource id.
            getLibraryActivity().setupTooltip(context, TooltipManager.IconTooltipKey.LEFT_MENU_ICON, holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(DrawableIds.new_release);
            holder.icon.setTintColor(androidx.core.content.ContextCompat.getColor(holder.icon.getContext(), ColorRes.menu_section_title));
            holder.titleView.setText(StringResourceIds.library_leftmenu_notification);
            holder.titleView.setTypeface(Typeface.DEFAULT);
            holder.edit.setVisibility(View.GONE);

            holder.itemView.setSelected(false);
            holder.itemView.setOnClickListener(new LeftMenuIconClickListener(this));
        }

        /**
         * @param sectionIndex
         *            Group index
         * @param isExpand
         *            展開しているか
         */
        public void setSectionExpanded(int sectionIndex, boolean isExpand) {
            // Only stores the flag. toggleSection() changes the rows and the arrow, and
            // bindSection() reads the flag back through isSectionExpanded().
            menuItems.get(sectionIndex).setVisible(isExpand);
        }

        /**
         * @param sectionIndex
         *            セクション番号
         * @param sortPosition
         *            セクション内の位置
         * @return PageState
         */
        public PageState getItem(int sectionIndex, int sortPosition) {
            // ArrayList.get throws IndexOutOfBoundsException for a section or row index out of
            // range.
            return sections.get(sectionIndex).get(sortPosition);
        }

        /**
         * セクションに応じた本棚選択のリクエストを送る
         *
         * @param sectionIndex セクション番号
         */
        private void onHeaderAction(int sectionIndex) {
            LibraryActivity activity = getLibraryActivity();
            // Every request carries the default shelf's id, whichever section sent it, so the
            // default shelf must be non-null. The cloud section matches no branch and posts
            // nothing. While the secret section is hidden its index is -1, so that branch cannot
            // match a real section.
            BookShelfModel defaultBookShelf = activity.getBookTarget().getDefaultBookShelf();
            if (sectionIndex == bookshelfSectionIndex) {
                SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.LibrarySelectorRequest(1, defaultBookShelf.getBookShelfId()));
            } else if (sectionIndex == smartSectionIndex) {
                SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.LibrarySelectorRequest(2, defaultBookShelf.getBookShelfId()));
            } else if (sectionIndex == secretSectionIndex) {
                SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.LibrarySelectorRequest(0, defaultBookShelf.getBookShelfId()));
            }
        }
    }

    /**
     * Item View Holder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Icon View
         */
        public TintableImageView icon;

        /**
         * Title View
         */
        public TextView titleView;

        /**
         * Edit Menu
         */
        public ImageView edit;


        /**
         * コンストラクター
         *
         * @param itemView
         *            ViewHolderのViewを設定してください
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds LibraryLeftMenuFragment$ItemViewHolder_ViewBinding, which
            // fills icon, titleView and edit from this row's view.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Section View Holder
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Title View
         */
        public TextView titleView;

        /**
         * Expandable View
         */
        public ImageView expandableView;

        /**
         * Shown by bindSection() only for the bookshelf section, and for the smart section when
         * sectionEditable is set.
         */
        public ImageView action;

        /**
         * Hidden only in the cloud section; elsewhere a click passes the section index to
         * onMenuItemClick().
         */
        public ImageView bookShelfSelecter;

        /**
         * コンストラクター
         *
         * @param itemView
         *            ViewHolderのViewを設定してください
         */
        public SectionViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the four fields through
            // LibraryLeftMenuFragment$SectionViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Limits which rows the base drag callback may move.
     */
    private class MenuTouchCallback extends SectionDragCallback {

        /**
         * コンストラクター
         *
         * @param adapter Adapter
         */
        public MenuTouchCallback(SectionAdapter<BaseLeftMenuFragment.HeaderViewHolder, SectionViewHolder, ItemViewHolder> adapter) {
            super(adapter);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Position 1 and every row of the cloud section are never movable. When sections are
            // not editable, rows of the smart section are fixed too. makeMovementFlags(0, 0) turns
            // off both drag and swipe for the row, and any other row gets the base callback's
            // flags.
            if (AppConfig.sectionEditable) {
                if (viewHolder.getAdapterPosition() == 1 || adapter.getSectionIndex(viewHolder.getAdapterPosition()) == cloudSectionIndex) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                }
            } else {
                if (viewHolder.getAdapterPosition() == 1 || adapter.getSectionIndex(viewHolder.getAdapterPosition()) == cloudSectionIndex || adapter.getSectionIndex(viewHolder.getAdapterPosition()) == smartSectionIndex) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                }
            }
            return super.getMovementFlags(recyclerView, viewHolder);
        }
    }

}
