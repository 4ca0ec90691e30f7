/*
 * Connects the annotation editor dialog to its inflated layout. The constructor looks up each
 * required view by id and assigns it to the dialog's fields. It attaches click listeners to the
 * six colour buttons and the two type buttons, and keeps each clicked view so its listener can be
 * removed later. It also resolves the colour resources into the dialog's colour ints. unbind
 * clears the fields and listeners; it works only once, since the target reference doubles as the
 * bound flag.
 */
package jp.co.sydatra.base.ebook.view.page.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.dialog.editor.AnnotationYellowColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.AnnotationGreenColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.AnnotationBlueColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.AnnotationPinkColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.AnnotationVioletColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.AnnotationRedColorListener;
import jp.co.sydatra.base.ebook.dialog.editor.AnnotationMarkerListener;
import jp.co.sydatra.base.ebook.dialog.editor.AnnotationUnderlineListener;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerAnnotationEditorDialog_ViewBinding implements Unbinder {
/**
 * Set to null by unbind; a null value here means the bindings were already cleared.
 */
public ViewerAnnotationEditorDialog target;
/**
 * view through view7 hold the clickable views in the order yellow, green, blue, pink, violet, red,
 * marker, underline, so that unbind can detach each listener.
 */
public View view;
public View view1;
public View view2;
public View view3;
public View view4;
public View view5;
public View view6;
public View view7;
public ViewerAnnotationEditorDialog_ViewBinding(final ViewerAnnotationEditorDialog target, View source) {
this.target = target;
// findRequiredViewAsType throws IllegalStateException if the id is missing or has the wrong type.
// The description string is used in that error message.
target.mBodyTextView = Utils.findRequiredViewAsType(source, ViewIds.viewer_annotation_body, "field 'mBodyTextView'", TextView.class);
target.mCommentEdit = Utils.findRequiredViewAsType(source, ViewIds.viewer_annotation_edit_comment, "field 'mCommentEdit'", EditText.class);
// The yellow button is stored both as mYellowColorView and as a click target, so its description
// names the field and the handler method.
View clickView = Utils.findRequiredView(source, ViewIds.viewer_annotation_color_yellow, "field 'mYellowColorView' and method 'onClickYellowColorButton'");
target.mYellowColorView = clickView;
this.view = clickView;
// Each listener object is given both this binding and the dialog it acts on.
clickView.setOnClickListener(new AnnotationYellowColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.viewer_annotation_color_green, "method 'onClickGreenColorButton'");
this.view1 = clickView;
clickView.setOnClickListener(new AnnotationGreenColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.viewer_annotation_color_blue, "method 'onClickBlueColorButton'");
this.view2 = clickView;
clickView.setOnClickListener(new AnnotationBlueColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.viewer_annotation_color_pink, "method 'onClickPinkColorButton'");
this.view3 = clickView;
clickView.setOnClickListener(new AnnotationPinkColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.viewer_annotation_color_violet, "method 'onClickVioletColorButton'");
this.view4 = clickView;
clickView.setOnClickListener(new AnnotationVioletColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.viewer_annotation_color_red, "method 'onClickRedColorButton'");
this.view5 = clickView;
clickView.setOnClickListener(new AnnotationRedColorListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.viewer_annotation_type_marker, "method 'onClickMarkerButton'");
this.view6 = clickView;
clickView.setOnClickListener(new AnnotationMarkerListener(this, target));
clickView = Utils.findRequiredView(source, ViewIds.viewer_annotation_type_underline, "method 'onClickUnderlineButton'");
this.view7 = clickView;
clickView.setOnClickListener(new AnnotationUnderlineListener(this, target));
// The same six ids are looked up again for the array, in the order yellow, green, blue, pink,
// violet, red. findRequiredView throws on a missing view, so arrayFilteringNull leaves all six in
// place.
target.mColorButtons = Utils.arrayFilteringNull(new View[]{
	Utils.findRequiredView(source, ViewIds.viewer_annotation_color_yellow, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.viewer_annotation_color_green, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.viewer_annotation_color_blue, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.viewer_annotation_color_pink, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.viewer_annotation_color_violet, "field 'mColorButtons'"), Utils.findRequiredView(source, ViewIds.viewer_annotation_color_red, "field 'mColorButtons'")});
// Marker first, then underline; updateTypeButtons identifies them by id, not by position.
target.mTypeButtons = Utils.arrayFilteringNull(new View[]{
	Utils.findRequiredView(source, ViewIds.viewer_annotation_type_marker, "field 'mTypeButtons'"), Utils.findRequiredView(source, ViewIds.viewer_annotation_type_underline, "field 'mTypeButtons'")});
// Colours are resolved through the layout's themed context.
Context context = source.getContext();
target.YELLOW = ContextCompat.getColor(context, ColorRes.annotation_yellow);
target.GREEN = ContextCompat.getColor(context, ColorRes.annotation_green);
target.BLUE = ContextCompat.getColor(context, ColorRes.annotation_blue);
target.PINK = ContextCompat.getColor(context, ColorRes.annotation_pink);
// VIOLET is read from the annotation_purple resource.
target.VIOLET = ContextCompat.getColor(context, ColorRes.annotation_purple);
target.RED = ContextCompat.getColor(context, ColorRes.annotation_red);
// GRAY is loaded only for this dialog, where it tints the inactive type button.
target.GRAY = ContextCompat.getColor(context, ColorRes.gray8);
}

  @Override
  public void unbind() {
    ViewerAnnotationEditorDialog target = this.target;
    // A second unbind call fails here rather than hitting null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View fields are nulled so the dialog no longer references the destroyed layout.
    target.mBodyTextView = null;
    target.mCommentEdit = null;
    target.mColorButtons = null;
    target.mTypeButtons = null;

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
  }
}
