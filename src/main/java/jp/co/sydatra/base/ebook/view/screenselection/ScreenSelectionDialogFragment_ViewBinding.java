/*
 * Binds the dialog's list, inquiry text and three buttons, and attaches one click listener to each
 * clickable view, passing both this binding and the dialog. Each clickable view is also kept in a
 * field here so unbind can detach its listener. Unbind nulls the dialog's view fields, removes all
 * four listeners and fails if run twice.
 */
package jp.co.sydatra.base.ebook.view.screenselection;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.startscreen.GuestClickListener;
import jp.co.sydatra.base.ebook.startscreen.InquiryClickListener;
import jp.co.sydatra.base.ebook.startscreen.LoginClickListener;
import jp.co.sydatra.base.ebook.startscreen.OkClickListener;

public class ScreenSelectionDialogFragment_ViewBinding implements Unbinder {
    public ScreenSelectionDialogFragment target;

    public View inquiryTarget;

    public View loginTarget;

    public View guestTarget;

    public View okTarget;

    public ScreenSelectionDialogFragment_ViewBinding(final ScreenSelectionDialogFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when a view ID is missing, so the layout must contain all five
        // views.
        target.recyclerView = Utils.findRequiredViewAsType(source, ViewIds.screen_selection_dialog_recycler, "field 'recyclerView'", RecyclerView.class);
        // Clickable views are fetched untyped first and then cast, because the same view needs
        // both a typed field and a listener. The description names the field and the method it
        // serves, for error messages.
        view = Utils.findRequiredView(source, ViewIds.screen_selection_dialog_inquiry, "field 'inquiryView' and method 'onClickInquiry'");
        target.inquiryView = Utils.castView(view, ViewIds.screen_selection_dialog_inquiry, "field 'inquiryView'", TextView.class);
        inquiryTarget = view;
        view.setOnClickListener(new InquiryClickListener(this, target));
        view = Utils.findRequiredView(source, ViewIds.screen_selection_dialog_login, "field 'loginButton' and method 'onClickLoginButton'");
        target.loginButton = Utils.castView(view, ViewIds.screen_selection_dialog_login, "field 'loginButton'", AppCompatButton.class);
        loginTarget = view;
        view.setOnClickListener(new LoginClickListener(this, target));
        view = Utils.findRequiredView(source, ViewIds.screen_selection_dialog_guest, "field 'guestButton' and method 'onClickGuestButton'");
        target.guestButton = Utils.castView(view, ViewIds.screen_selection_dialog_guest, "field 'guestButton'", AppCompatButton.class);
        guestTarget = view;
        view.setOnClickListener(new GuestClickListener(this, target));
        view = Utils.findRequiredView(source, ViewIds.screen_selection_dialog_ok, "field 'okButton' and method 'onClickOkButton'");
        target.okButton = Utils.castView(view, ViewIds.screen_selection_dialog_ok, "field 'okButton'", AppCompatButton.class);
        okTarget = view;
        view.setOnClickListener(new OkClickListener(this, target));
    }

    @Override
    public void unbind() {
        ScreenSelectionDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any second unbind throw instead of running on stale
        // fields.
        this.target = null;

        target.recyclerView = null;
        target.inquiryView = null;
        target.loginButton = null;
        target.guestButton = null;
        target.okButton = null;

        // Removing the listeners drops the views' references to them, and those listeners hold
        // this binding and the dialog.
        inquiryTarget.setOnClickListener(null);
        inquiryTarget = null;
        loginTarget.setOnClickListener(null);
        loginTarget = null;
        guestTarget.setOnClickListener(null);
        guestTarget = null;
        okTarget.setOnClickListener(null);
        okTarget = null;
    }
}
