/*
 * Connects the graffiti editor dialog to its inflated palette layout. The constructor assigns the
 * comment field and trash button, and attaches click listeners to the close button, six colour
 * buttons and three width buttons. It keeps each clicked view so its listener can be removed
 * later, builds the colour and width button arrays, and resolves the six colour resources into the
 * dialog's colour ints. unbind clears fields and listeners; it works only once, since the target
 * reference doubles as the bound flag.
 */
package jp.co.sydatra.base.ebook.view.page.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.dialog.editor.GraffitiBoldWidthListener;
import jp.co.sydatra.base.ebook.dialog.editor.GraffitiCloseListener;
import jp.co.sydatra.base.ebook.dialog.editor.GraffitiYellowColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.GraffitiGreenColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.GraffitiBlueColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.GraffitiPinkColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.GraffitiVioletColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.GraffitiRedColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.GraffitiThinWidthListener;
import jp.co.sydatra.base.ebook.dialog.editor.GraffitiNormalWidthListener;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerGraffitiEditorDialog_ViewBinding implements Unbinder {
/**
 * Set to null by unbind; a null value means the bindings were already cleared.
 */
public ViewerGraffitiEditorDialog target;
/**
 * view through view9 hold the clickable views in the order close, yellow, green, blue, pink,
 * violet, red, thin, normal, bold, so that unbind can detach each listener.
 */
public View view;
public View view1;
public View view2;
public View view3;
public View view4;
public View view5;
public View view6;
public View view7;
public View view8;
public View view9;
public ViewerGraffitiEditorDialog_ViewBinding(final ViewerGraffitiEditorDialog target, View source) {
this.target = target;
// findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not an
// EditText.
target.mCommentEdit = Utils.findRequiredViewAsType(source, ViewIds.graffiti_pallet_comment, "field 'mCommentEdit'", EditText.class);
// The trash button is bound as a field only and gets no listener; the dialog uses it as a Snackbar
// anchor and hides it.
target.mTrashButton = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_trash, "field 'mTrashButton'");
// The close button is the only way this dialog saves the comment and full annotation.
View clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_close, "method 'onClickCloseButton'");
this.view = clickView;
clickView.setOnClickListener(new GraffitiCloseListener(this, target));
// Each listener object is given both this binding and the dialog, and corresponds to one handler
// named in its description string.
clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_yellow, "method 'onClickYellowColorButton'");
this.view1 = clickView;
clickView.setOnClickListener(new GraffitiYellowColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_green, "method 'onClickGreenColorButton'");
this.view2 = clickView;
clickView.setOnClickListener(new GraffitiGreenColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_blue, "method 'onClickBlueColorButton'");
this.view3 = clickView;
clickView.setOnClickListener(new GraffitiBlueColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_pink, "method 'onClickPinkColorButton'");
this.view4 = clickView;
clickView.setOnClickListener(new GraffitiPinkColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_violet, "method 'onClickVioletColorButton'");
this.view5 = clickView;
clickView.setOnClickListener(new GraffitiVioletColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_red, "method 'onClickRedColorButton'");
this.view6 = clickView;
clickView.setOnClickListener(new GraffitiRedColorListener(this, target));
// Width buttons: thin, normal, bold, which the dialog maps to widths 0, 1 and 2.
clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_thin, "method 'onClickThinWidthButton'");
this.view7 = clickView;
clickView.setOnClickListener(new GraffitiThinWidthListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_normal, "method 'onClickNormalWidthButton'");
this.view8 = clickView;
clickView.setOnClickListener(new GraffitiNormalWidthListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_bold, "method 'onClickBoldWidthButton'");
this.view9 = clickView;
clickView.setOnClickListener(new GraffitiBoldWidthListener(this, target));
// The six colour ids are looked up again for the array, in the order yellow, green, blue, pink,
// violet, red. findRequiredView throws on a missing view, so all six are kept.
target.mColorButtons = Utils.arrayFilteringNull(new View[]{
	Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_yellow, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_green, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_blue, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_pink, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_violet, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_red, "field 'mColorButtons'")});
// Thin, normal, bold; selectWidthButton identifies them by id, not by position.
target.mWidthButtons = Utils.arrayFilteringNull(new View[]{
	Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_thin, "field 'mWidthButtons'"), Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_normal, "field 'mWidthButtons'"), Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_bold, "field 'mWidthButtons'")});
// Colours are resolved through the layout's themed context. Unlike the annotation dialog, no GRAY
// is loaded here.
Context context = source.getContext();
target.YELLOW = ContextCompat.getColor(context, ColorRes.annotation_yellow);
target.GREEN = ContextCompat.getColor(context, ColorRes.annotation_green);
target.BLUE = ContextCompat.getColor(context, ColorRes.annotation_blue);
target.PINK = ContextCompat.getColor(context, ColorRes.annotation_pink);
// VIOLET is read from the annotation_purple resource.
target.VIOLET = ContextCompat.getColor(context, ColorRes.annotation_purple);
target.RED = ContextCompat.getColor(context, ColorRes.annotation_red);
}

  @Override
  public void unbind() {
    ViewerGraffitiEditorDialog target = this.target;
    // A second unbind call fails here instead of dereferencing null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields set in the constructor are cleared; the colour ints stay on the dialog.
    target.mCommentEdit = null;
    target.mTrashButton = null;
    target.mColorButtons = null;
    target.mWidthButtons = null;

    // Removing each listener drops the references the views hold to the listener objects, which
    // carry this binding and the dialog.
    this.view.setOnClickListener(null);
    this.view = null;
    this.view1.setOnClickListener(null);
    this.view1 = null;
    this.view2.setOnClickListener(null);
    this.view2 = null;
    this.view3.setOnClickListener(null);
    this.view3 = null;
    this.view4.setOnClickListener(null);
    this.view4 = null;
    this.view5.setOnClickListener(null);
    this.view5 = null;
    this.view6.setOnClickListener(null);
    this.view6 = null;
    this.view7.setOnClickListener(null);
    this.view7 = null;
    this.view8.setOnClickListener(null);
    this.view8 = null;
    this.view9.setOnClickListener(null);
    this.view9 = null;
  }
}
