/*
 * Builds and drives the store's left side menu, a sectioned RecyclerView list with one header row.
 * Three parallel lists, sectionTitles, sectionItems and sectionUrls, hold each section's title,
 * row texts and row targets under the same index. The menu section is filled from the server's
 * menu list plus a final camera row. A check section is added from StoreActivity's shelf lists
 * whenever any shelves exist. SideMenuAdapter draws rows from these lists and sends clicks either
 * to the camera or to openMenuLink, which picks how StoreActivity loads the target, so the lists
 * must be rebuilt and the adapter notified whenever they change.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Link;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.MenuList;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.menu.adapter.SectionAdapter;
import jp.co.sydatra.base.ebook.store.list.ItemClickListener;
import jp.co.sydatra.base.ebook.store.list.LeftMenuClickListener;
import jp.co.sydatra.base.ebook.store.list.SectionClickListener;
import jp.co.sydatra.base.ebook.store.list.SlideAlphaListener;
import jp.co.sydatra.base.ebook.store.list.mode.StoreUrls;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

/**
 * ストア画面の左メニューのフラグメントクラス
 */
public class StoreLeftMenuFragment extends BaseLeftMenuFragment {

    /** 左メニューのセクションタイトル */
    public List<String> sectionTitles;
    /**
     * Row texts per section, at the same index as sectionTitles; the menu section's entry is the
     * menuItemTitles list itself, so both change together.
     */
    public List<List<String>> sectionItems;
    public List<List<String>> sectionUrls; // 小項目のURL.
    /** サイドメニュー項目のタイトル（小タイトル） */
    public List<String> menuItemTitles;
    /**
     * Holds one entry per server link. menuItemTitles also gets the camera row title, so it is one
     * entry longer, and its last title has no URL.
     */
    public List<String> menuItemUrls; // サイドメニュー項目のURL.
    public SideMenuAdapter menuAdapter;

    public ProgressBar leftMenuProgress; //左メニュー読み込み中インジケーター

    /**
     * The same list object as StoreActivity.shelfOrders, taken when the fragment is created. It
     * becomes the check section's row texts, paired by index with StoreActivity.shelfIds.
     */
    public List<String> checkItems = StoreActivity.shelfOrders;
    /**
     * Set in onActivityCreated(). It decides whether the camera item in section 0 does anything.
     */
    public boolean hasCameraAutofocus = false;

    /**
     * 左メニューアダプターを新しく設定し直す。
     */
    public void refreshAdapter() {
        // Adds the check section, when shelves exist, before attaching the adapter.
        addCheckSection();
        mListView.setAdapter(menuAdapter);
    }

    /**
     * Fetches the menu through a direct PageService call and appends it. Each link's text and URL
     * go to menuItemTitles and menuItemUrls, and the camera row title is added last. Then the menu
     * section and the check section are appended in that order, which puts the menu at section 0.
     * The item lists are appended to, not replaced, so callers clear them first, as
     * refreshMenuFromServer does.
     */
    public void loadMenuFromServer() {
        NetUtility netUtility = new NetUtility();
        netUtility.initialize();
        PageService service = new PageService();
        MenuList menuList = service.getMenuList(0, 0L, null);
        StoreActivity.firstLaunch = true;
        List<Link> temp = Arrays.asList(menuList.getMenuList());
        sectionTitles.add(getString(StringResourceIds.store_menu_left_menu));
        // メニュー項目をリストに格納.
        if (temp.size() > 0) {
            for (int index = 0; index < temp.size(); index++) {
                Link tempMenu = temp.get(index);
                menuItemTitles.add(tempMenu.getText());
                menuItemUrls.add(tempMenu.getLinkUrl());
            }
        }
        // This row is added without a URL. onSectionItemClicked treats the last row of section 0
        // as the camera, so it never reaches openMenuLink. With three server links there are four
        // titles and three URLs, and position 3 opens the camera.
        menuItemTitles.add(getString(StringResourceIds.store_menu_bcreader)); //BCReader
        sectionItems.add(menuItemTitles);
        sectionUrls.add(menuItemUrls);
        addCheckSection();
    }

    @Override
    public void onLeftMenuReady() {
        ((StoreActivity) getActivity()).showTutorial();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first view with the option icon id may be an ImageView or a FrameLayout, and the
        // matching StoreActivity loader is used; if it is neither, nothing is loaded.
        View iconView = getView().findViewById(ViewIds.base_sidemenu_option_icon);
        if (iconView instanceof ImageView) {
            getStoreActivityInstance().loadImageView(getContext(), TooltipManager.IconTooltipKey.LEFT_MENU_ICON, (ImageView) iconView);
        } else if (iconView instanceof FrameLayout) {
            getStoreActivityInstance().loadFrameImage(getContext(), TooltipManager.IconTooltipKey.LEFT_MENU_ICON, (FrameLayout) iconView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null sectionTitles means this fragment has not built its lists yet. In that case it
        // creates all of them and the adapter, attaches with only the check section, and shows the
        // progress indicator until refreshMenuFromServer hides it. Otherwise the lists still
        // exist, and reloadMenu rebuilds the sections from them.
        if (sectionTitles == null) {
            menuItemUrls = new ArrayList<>();
            menuItemTitles = new ArrayList<>();
            sectionTitles = new ArrayList<>();
            sectionItems = new ArrayList<>();
            sectionUrls = new ArrayList<>();
            menuAdapter = new SideMenuAdapter(getActivity());
            refreshAdapter();
            StoreActivity.firstLaunch = false;

            leftMenuProgress.setVisibility(View.VISIBLE); // 左メニュー更新中をインジケーター表示.
        } else {
            reloadMenu();
        }
        // Read by onSectionItemClicked; while it is false, the camera row ignores clicks.
        hasCameraAutofocus = detectCameraAutofocus();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * Rebuilds the sections without a network call. It clears the three section lists but keeps
     * menuItemTitles and menuItemUrls, re-adds them as the menu section, then adds the check
     * section, and finally notifies the adapter.
     */
    public void reloadMenu() {
        //リストをまとめてクリア
        StoreActivity.firstLaunch = true;
        clearMenuLists();

        addMenuSection();
        addCheckSection();
        menuAdapter.notifyDataSetChanged();
    }


    /**
     * 複数のサイドメニューリストを一度にクリアする
     */
    public final void clearMenuLists() {
        sectionTitles.clear();
        sectionItems.clear();
        sectionUrls.clear();
    }

    /**
     * メニュー情報を一括クリアして再取得するメソッド(左メニューに使用)
     */
    public void refreshMenuFromServer() {
        // Clears the item lists as well as the sections because loadMenuFromServer appends to
        // them; without this, the menu rows would repeat after each refresh.
        StoreActivity.firstLaunch = true;
        clearMenuLists();
        menuItemTitles.clear();
        menuItemUrls.clear();
        loadMenuFromServer();
        menuAdapter.notifyDataSetChanged();
        leftMenuProgress.setVisibility(View.GONE);
    }

    /** メニューセクションを追加する。 */
    public final void addMenuSection() {
        // Added first, so the menu becomes section 0 once the lists have just been cleared.
        if (menuItemTitles != null) {
            sectionTitles.add(getString(StringResourceIds.store_menu_left_menu));
            sectionItems.add(menuItemTitles);
        }
        if (menuItemUrls != null) {
            sectionUrls.add(menuItemUrls);
        }
    }

    public enum SideMenuItemType {
        MENU,   // サイドメニュー
        CHECK;  // チェック
    }

    /**
     * サイドメニュー アダプター
     */
    public class SideMenuAdapter extends SectionAdapter<HeaderViewHolder,
            SectionViewHolder, ItemViewHolder> {

        public final StoreLeftMenuFragment fragment = StoreLeftMenuFragment.this;
        public LayoutInflater inflater;
        public Context context;
        /**
         * Expanded state for the menu and check sections, kept by section type rather than by
         * index; both start expanded.
         */
        public boolean menuExpanded = true;
        public boolean checkExpanded = true;

        /**
         * サイドメニュー アダプターを作成する。
         */
        public SideMenuAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            // Sets the inherited header row count to one; bindHeader fills that row.
            headerCount = 1;
        }

        /**
         * Identifies a section by comparing its title with the localized menu and check titles;
         * any other title counts as MENU.
         */
        public final SideMenuItemType getSectionType(int section) {
            if (sectionTitles.get(section).equals(StoreLeftMenuFragment.this.getString(StringResourceIds
                    .store_menu_left_menu))) {
                return SideMenuItemType.MENU;
            } else if (sectionTitles.get(section).equals(StoreLeftMenuFragment.this.getString(StringResourceIds
                    .store_menu_left_cheack))) {
                return SideMenuItemType.CHECK;
            }

            return SideMenuItemType.MENU;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getSectionCount() {
            return sectionTitles.size();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getSectionItemCount(int section) {
            return sectionItems.get(section).size();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<?> getSectionItems(int section) {
            return sectionItems.get(section);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isSectionExpanded(int section) {
            switch (getSectionType(section)) {
                case CHECK:
                    return checkExpanded;
                case MENU:
                    return menuExpanded;
                default:
                    return true;
            }
        }

        public void setSectionExpanded(int section, boolean value) {
            switch (getSectionType(section)) {
                case CHECK:
                    checkExpanded = value;
                    break;
                case MENU:
                    menuExpanded = value;
                    break;
                default:
                    break;
            }
        }

        @Override
        public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
            // Returns the fragment's existing headerViewHolder instead of inflating a new view.
            return headerViewHolder;
        }

        @Override
        public void bindHeader(HeaderViewHolder holder) {
            refreshCurrentBooks();
            setTransformer(new SlideAlphaListener(this));
            attachScrollListener(headerViewHolder.relativeLayout, mListView);
        }

        @Override
        public SectionViewHolder createSectionViewHolder(ViewGroup parent) {
            return new SectionViewHolder(inflater.inflate(LayoutRes.base_sidemenu_listsection, parent, false));
        }

        @Override
        public ItemViewHolder createItemViewHolder(ViewGroup parent) {
            return new ItemViewHolder(inflater.inflate(LayoutRes.base_sidemenu_listitem, parent, false));
        }

        @Override
        public void bindSection(SectionViewHolder holder, int section) {
            //アクションボタン非表示
            holder.action.setVisibility(View.GONE);
            //書棚セレクタ非表示
            holder.bookShelfSelecter.setVisibility(View.GONE);
            String title = sectionTitles.get(section);
            holder.titleView.setText(title);
            // The arrow's rotation shows the section state: 180 degrees when expanded and 0 when
            // collapsed, the same angles toggleSection animates to.
            if (isSectionExpanded(section)) {
                holder.expandableView.setRotation(180);
            } else {
                holder.expandableView.setRotation(0);
            }
            holder.itemView.setOnClickListener(new SectionClickListener(this,
                    holder, section));
        }

        @Override
        public void bindItem(ItemViewHolder holder, int section,
                                          int position) {
            holder.edit.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.titleView.setText(sectionItems.get(section).get(position));
            holder.itemView.setOnClickListener(new ItemClickListener(this,
                    section, position));
        }

        /**
         * Fills the notification row. It loads the tooltip image, shows a tinted new-release icon
         * and the notification text in the normal typeface, and uses a LeftMenuClickListener in
         * place of the item listener.
         */
        public final void bindNotificationItem(ItemViewHolder holder) {
            getStoreActivityInstance().loadImageView(context, TooltipManager.IconTooltipKey.LEFT_MENU_ICON, holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(DrawableIds.new_release);
            holder.icon.setTintColor(androidx.core.content.ContextCompat.getColor(holder.icon.getContext(), ColorRes.menu_section_title));
            holder.titleView.setText(StringResourceIds.store_leftmenu_notification);
            holder.titleView.setTypeface(Typeface.DEFAULT);
            holder.edit.setVisibility(View.GONE);
            holder.itemView.setSelected(false);
            holder.itemView.setOnClickListener(new LeftMenuClickListener(this));
        }

        /**
         * Flips the stored state and animates the arrow, then asks the base adapter to collapse or
         * expand at the holder's current adapter position.
         */
        public final void toggleSection(SectionViewHolder holder, int section) {
            if (isSectionExpanded(section)) {
                holder.expandableView.animate().rotation(0);
                setSectionExpanded(section, false);
                collapseSection(holder.getAdapterPosition());
            } else {
                holder.expandableView.animate().rotation(180);
                setSectionExpanded(section, true);
                expandSection(holder.getAdapterPosition());
            }
        }

        /**
         * The section type check matters because section 0 is the check section when no menu
         * section exists, as right after onActivityCreated first attaches the adapter. In that
         * case the last check row opens its link instead of the camera.
         */
        public final void onSectionItemClicked(int section, int position) {

            // 最初のセクションの最後の項目はカメラ起動
            if (section == 0 && getSectionType(section) == SideMenuItemType.MENU
                    && position == sectionItems.get(section).size() - 1) {

                if (hasCameraAutofocus) getStoreActivityInstance().openCamera();
            } else {
                openMenuLink(section, position);
            }
        }

        /**
         * Closes the drawer, then does nothing for a null target or for the one StoreActivity last
         * loaded. Wishlist addresses open in a tab. Other addresses starting with http, which
         * includes https, open inside the activity when they contain any native_url domain.
         * Otherwise they get preorderFlag 2 when isStoreDisplayNotReserve is set and 0 when it is
         * not, plus the ver parameter, before being passed to openUrl and logged. Anything else is
         * treated as a bookmark entry.
         */
        public final void openMenuLink(int section, int position) {
            final String[] nativeDomains = StoreLeftMenuFragment.this.getResources().getStringArray(ArrayRes.native_url);
            getStoreActivityInstance().getDrawerMenu().closeMenus();

            final String url = sectionUrls.get(section).get(position);

            if ((url != null && !url.equals(getStoreActivityInstance().lastUrl))) {
                /* ウィッシュリストのURLの場合はタブで開く */
                if (url.startsWith("https://ebooks.bookstore.example/store/member/wishlist.php?")) {
                    openPageWithTab(url);
                } else if (url.startsWith("http")) {     // 通常URL.
                    for (String domain : nativeDomains) {
                        if (url.contains(domain)) {
                            openPageInActivity(url);
                            // Returning here skips both the query parameters and the analytics log
                            // for native-domain pages.
                            return;
                        }
                    }
                    String replacedUrl;
                    if (AppSettings.isStoreDisplayNotReserve()) {
                        // appendQueryParameter keeps any existing query and adds the new encoded
                        // pairs after it.
                        replacedUrl = Uri.parse(url).buildUpon().appendQueryParameter("preorderFlag", "2").appendQueryParameter("ver", "2.0.0.0").build().toString();
                    } else {
                        replacedUrl = Uri.parse(url).buildUpon().appendQueryParameter("preorderFlag", "0").appendQueryParameter("ver", "2.0.0.0").build().toString();
                    }
                    getStoreActivityInstance().openUrl(replacedUrl);

                    StoreAnalytics.logCategoryEvent(replacedUrl, "store_left_menu", StoreLeftMenuFragment.this.getActivity().getApplicationContext());
                } else {                                    // ブックマークURL.
                    openBookmarkUrl(url);
                    StoreAnalytics.logCategoryEvent(url, "store_left_menu_fav", StoreLeftMenuFragment.this.getActivity().getApplicationContext());
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 5: // お知らせ項目
                    return createNotificationItemViewHolder(parent);
                default:
                    return super.onCreateViewHolder(parent, viewType);
            }
        }

        public ItemViewHolder createNotificationItemViewHolder(ViewGroup parent) {
            return new ItemViewHolder(inflater.inflate(LayoutRes.base_sidemenu_listitem, parent, false));
        }

        /**
         * Adapter position 1 is always drawn as the notification row, whatever section data would
         * sit there.
         */
        @Override
        public int getItemViewType(int position) {
            // 2行目はお知らせ項目として表示する
            if (position == 1) {
                return 5;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final int type = getItemViewType(position);
            // After the notification fields are set, the base binding still runs for the same
            // holder and position.
            if (type == 5) {
                bindNotificationItem((ItemViewHolder) holder);
            }
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * ButterKnife.bind fills these fields through
     * StoreLeftMenuFragment$ItemViewHolder_ViewBinding.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView edit;
        public TintableImageView icon;
        public TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * ButterKnife.bind fills these fields through
     * StoreLeftMenuFragment$SectionViewHolder_ViewBinding.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public ImageView action;
        public ImageView bookShelfSelecter;
        public ImageView expandableView;
        public TextView titleView;

        public SectionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 別タブ表示のURLを開く.
     *
     * @param url リンク先のURL.
     */
    public final void openPageWithTab(String url) {
        String readUrl = "" + url;
        int tabIndex = StoreUrls.flagFour;
        getStoreActivityInstance().loadUrlInternal(readUrl, tabIndex);
    }

    /**
     * 同一アクティビティで表示するURLを開く.
     *
     * @param url リンク先のURL.
     */
    public final void openPageInActivity(String url) {
        getStoreActivityInstance().loadUrlInternal(url, -1);
    }

    /**
     * ブックマークURLを開く.
     *
     * @param url ブックマークのURL.
     */
    public final void openBookmarkUrl(String url) {
        // A bookmark entry is an integer view mode, the text bookmark=, then the target; for
        // example, 3bookmark=abc loads abc as new with mode 3. Without the marker, items has one
        // element and items[1] throws; a non-numeric prefix makes Integer.valueOf throw.
        final String[] items = url.split("bookmark=");
        int viewMode = Integer.valueOf(items[0]);
        getStoreActivityInstance().loadUrlAsNew(items[1], viewMode);
    }

    /**
     * StoreActivityのインスタンスを取得する.
     *
     * @return インスタンス.
     */
    public final StoreActivity getStoreActivityInstance() {
        return (StoreActivity) super.getActivity();
    }

    /**
     * カメラ・オートフォーカスの存在を検知する.
     *
     * @return 両方ともあればtrue.
     */
    public final boolean detectCameraAutofocus() {
        // Scans the system feature list for both the camera and camera autofocus features,
        // stopping once both are found, and returns true only when both appear.
        final PackageManager packageManager = getActivity().getPackageManager();
        final String CAMERA = PackageManager.FEATURE_CAMERA;
        final String AUTO_FOCUS = PackageManager.FEATURE_CAMERA_AUTOFOCUS;
        boolean camera = false;
        boolean autoFocus = false;
        FeatureInfo[] list = packageManager.getSystemAvailableFeatures();
        for (int i = 0; i < list.length; i++) {
            if (list[i].name == null) {
                break;
            }
            if (list[i].name.equals(CAMERA)) {
                camera = true;
            } else if (list[i].name.equals(AUTO_FOCUS)) {
                autoFocus = true;
            }
            if (camera && autoFocus) {
                break;
            }
        }
        return camera && autoFocus;
    }

    /** チェックセクションを追加する。 */
    public void addCheckSection() {
        // The check section is added only when StoreActivity.shelfIds has at least one entry. Its
        // rows are checkItems and its targets are shelfIds, matched by index.
        List<String> checkUrls = StoreActivity.shelfIds;

        if (checkUrls.size() >= 1) {
            sectionTitles.add(getString(StringResourceIds.store_menu_left_cheack));//「チェックリスト」を追加
            sectionItems.add(checkItems);
            sectionUrls.add(checkUrls);
        }
    }
}
