/*
 * Builds the app bar for the browse screen. onCreateView inflates appbar_browse, and ButterKnife
 * fills the toolbar and the two account buttons through BrowseAppBarFragment_ViewBinding, which
 * also gives each button a click listener built with this fragment. onActivityCreated then tints
 * the status bar, sets the title, shows the login and register buttons only while LoginInfo
 * reports a missing login, and adds a store floating button and a new-book floating button. The
 * bound fields exist only after onCreateView has run, so onActivityCreated depends on that order.
 */
package jp.co.sydatra.base.ebook.view.library.appbar;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.library.appbar.listeners.BrowseNewBookClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.BrowseStoreClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryAppBarBaseFragment;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;
import jp.co.sydatra.base.ebook.view.widget.VectorDrawableTextView;

/**
 * ブラウズ画面AppBarフラグメント。
 */
public class BrowseAppBarFragment extends LibraryAppBarBaseFragment {

    /**
     * The binding's constructor fills these fields and its unbind sets them back to null, so they
     * are usable only between onCreateView and unbind.
     */
    public VectorDrawableTextView loginButton;
    public VectorDrawableTextView registerButton;
    public Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.appbar_browse, container, false);
        // ButterKnife.bind runs the constructor of BrowseAppBarFragment_ViewBinding on the
        // inflated view. Without this step the toolbar and button fields used in onActivityCreated
        // would stay null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing below runs while getView() is null, so the bound toolbar and buttons are only touched
        // after this check passes.
        if (getView() == null) return;

        // ステータスバーの色を設定
        int color = ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.appcolor);
        // The status bar here always takes appcolor, with no per-shelf color, unlike
        // LibraryMainAppBarFragment.applyColors.
        tintStatusBar(color);

        // ツールバーのタイトルを設定
        toolbar.setTitle(ScreenSelectionManager.ScreenType.BROWSE.titleId());

        // The hidden case uses GONE rather than INVISIBLE, so the missing buttons take no room in
        // the app bar.
        if (LoginInfo.isLoginMissing()) {
            // 未登録時のみアカウント入力ボタンを表示
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
        }

        // Store is the main button, tinted sub2. The new-book button below it takes the main
        // color. Each button gets hide() and then show(), the same order used in
        // LibraryMainAppBarFragment.
        FloatingActionButton fab_main = addFloatingButton(ViewIds.library_fab_main, ScreenSelectionManager.ScreenType.STORE.resId(), new BrowseStoreClickListener(this));
        fab_main.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), ColorRes.sub2)));
        fab_main.hide();
        fab_main.show();

        FloatingActionButton fab_sub = addFloatingButton(ViewIds.library_fab_sub, ScreenSelectionManager.ScreenType.LIBRARY.resId(), new BrowseNewBookClickListener(this));
        fab_sub.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), ColorRes.main)));
        fab_sub.hide();
        fab_sub.show();
    }

    /**
     * Passes true to the library activity's startLoginActivity; the meaning of the flag is decided
     * there.
     */
    public void onClickLoginButton() {
        getLibraryActivity().startLoginActivity(true);
    }

    public void onClickRegisterButton() {
        // The register address comes from string resources and is opened with ACTION_VIEW, so any
        // installed app that handles that URI shows it. If no app can handle it, startActivity
        // throws ActivityNotFoundException.
        Uri uri = Uri.parse(getString(StringResourceIds.register_address));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
