/*
 * Connects BrowseAppBarFragment to its inflated view. The constructor looks up the toolbar and the
 * login and register buttons by id, writes them into the fragment's public fields, and gives each
 * button a click listener built from this binding and the fragment. It keeps both button views so
 * that unbind can remove those listeners later. unbind may run only once, because a second call
 * finds target already null and throws.
 */
package jp.co.sydatra.base.ebook.view.library.appbar;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.library.appbar.listeners.BrowseLoginClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.BrowseRegisterClickListener;
import jp.co.sydatra.base.ebook.view.widget.VectorDrawableTextView;

/**
 * ブラウズ画面AppBarFragmentのバインダ。
 */
public class BrowseAppBarFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind relies on the null to detect a repeated
     * call.
     */
    public BrowseAppBarFragment target;

    /**
     * These are kept as plain View references so unbind can still clear their listeners after it
     * has nulled the fragment's typed fields.
     */
    public View loginButtonView;
    public View registerButtonView;

    public BrowseAppBarFragment_ViewBinding(final BrowseAppBarFragment target, View source) {
        this.target = target;
        View view;
        // The findRequired helpers fail with an error carrying the given description when an id is
        // missing or has the wrong type. A layout without these ids therefore breaks binding
        // immediately instead of leaving a null field behind.
        target.toolbar = Utils.findRequiredViewAsType(source, ViewIds.appbar_toolbar, "field 'toolbar'", Toolbar.class);

        // ボタンにOnClickListenerを設定
        view = Utils.findRequiredView(source, ViewIds.appbar_button_login, "field 'loginButton' and method 'onClickLoginButton'");
        target.loginButton = Utils.castView(view, ViewIds.appbar_button_login, "field 'loginButton'", VectorDrawableTextView.class);
        loginButtonView = view;
        view.setOnClickListener(new BrowseLoginClickListener(this, target));

        view = Utils.findRequiredView(source, ViewIds.appbar_button_register, "field 'registerButton' and method 'onClickRegisterButton'");
        target.registerButton = Utils.castView(view, ViewIds.appbar_button_register, "field 'registerButton'", VectorDrawableTextView.class);
        registerButtonView = view;
        view.setOnClickListener(new BrowseRegisterClickListener(this, target));
    }

    @Override
    public void unbind() {
        BrowseAppBarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.loginButton = null;
        target.registerButton = null;

        // Removing the listeners drops the views' references to this binding and the fragment
        // before the stored views are released.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
    }
}
