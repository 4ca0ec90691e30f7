/*
 * Binds ViewerGraffitiSelectFragment to its inflated layout for ButterKnife. The constructor looks
 * up each required view by ID, stores the comment field and popup on the fragment, attaches one
 * click listener per button, and fills the fragment's button arrays and six color values. The
 * fragment's ButterKnife.bind call in onCreateView creates it, so everything the fragment's
 * handlers read is in place once that call returns. unbind clears the fragment's view references
 * and can succeed only once.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.viewer.listener.BoldWidthButtonAction;
import jp.co.sydatra.base.ebook.viewer.listener.CloseButtonAction;
import jp.co.sydatra.base.ebook.viewer.listener.CommentEditButtonAction;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiBlueClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiGreenClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiPinkClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiRedClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiTrashClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiVioletClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiYellowClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.NormalWidthButtonAction;
import jp.co.sydatra.base.ebook.viewer.listener.ThinWidthButtonAction;

public class ViewerGraffitiSelectFragment_ViewBinding implements Unbinder {
  public ViewerGraffitiSelectFragment target;

  public View commentEdit;

  public View closeButton;

  public View trashButton;

  public View yellowButton;

  public View greenButton;

  public View blueButton;

  public View pinkButton;

  public View violetButton;

  public View redButton;

  public View thinButton;

  public View normalButton;

  public View boldButton;

  /**
   * findRequiredView throws an IllegalStateException naming the quoted field or method when an ID
   * is missing from the layout, so a layout lacking any of these views fails at bind time rather
   * than on the first tap.
   */
  public ViewerGraffitiSelectFragment_ViewBinding(final ViewerGraffitiSelectFragment target,
      View source) {
    this.target = target;

    View view;
    // The comment field is both a field and a click target, so one lookup serves both the EditText
    // cast and the CommentEditButtonAction listener.
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_comment, "field 'mCommentEdit' and method 'onClickCommentEdit'");
    target.mCommentEdit = Utils.castView(view, ViewIds.graffiti_pallet_comment, "field 'mCommentEdit'", EditText.class);
    commentEdit = view;
    // Each listener is given this binding and the fragment; the per-button fields keep the bound
    // views reachable from this object.
    view.setOnClickListener(new CommentEditButtonAction(this, target));
    // The popup gets no listener; the fragment only positions and shows it.
    target.mPopup = Utils.findRequiredView(source, ViewIds.viewer_graffiti_select_popup, "field 'mPopup'");
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_close, "method 'onClickCloseButton'");
    closeButton = view;
    view.setOnClickListener(new CloseButtonAction(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_trash, "method 'onClickTrashButton'");
    trashButton = view;
    view.setOnClickListener(new GraffitiTrashClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_yellow, "method 'onClickYellowColorButton'");
    yellowButton = view;
    view.setOnClickListener(new GraffitiYellowClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_green, "method 'onClickGreenColorButton'");
    greenButton = view;
    view.setOnClickListener(new GraffitiGreenClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_blue, "method 'onClickBlueColorButton'");
    blueButton = view;
    view.setOnClickListener(new GraffitiBlueClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_pink, "method 'onClickPinkColorButton'");
    pinkButton = view;
    view.setOnClickListener(new GraffitiPinkClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_violet, "method 'onClickVioletColorButton'");
    violetButton = view;
    view.setOnClickListener(new GraffitiVioletClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_red, "method 'onClickRedColorButton'");
    redButton = view;
    view.setOnClickListener(new GraffitiRedClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_thin, "method 'onClickThinWidthButton'");
    thinButton = view;
    view.setOnClickListener(new ThinWidthButtonAction(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_normal, "method 'onClickNormalWidthButton'");
    normalButton = view;
    view.setOnClickListener(new NormalWidthButtonAction(this, target));
    view = Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_bold, "method 'onClickBoldWidthButton'");
    boldButton = view;
    view.setOnClickListener(new BoldWidthButtonAction(this, target));
    // The color and width buttons are looked up a second time to build the arrays used for
    // exclusive selection, and selectColorButton and selectWidthButton walk them in this order.
    // arrayFilteringNull drops null entries, although a required lookup returns a view or throws.
    target.mColorButtons = Utils.arrayFilteringNull(new View[]{
        Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_yellow, "field 'mColorButtons'"),
        Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_green, "field 'mColorButtons'"),
        Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_blue, "field 'mColorButtons'"),
        Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_pink, "field 'mColorButtons'"),
        Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_violet, "field 'mColorButtons'"),
        Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_red, "field 'mColorButtons'")});
    target.mWidthButtons = Utils.arrayFilteringNull(new View[]{
        Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_thin, "field 'mWidthButtons'"),
        Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_normal, "field 'mWidthButtons'"),
        Utils.findRequiredView(source, ViewIds.graffiti_pallet_button_bold, "field 'mWidthButtons'")});
    // Colors are resolved once against the layout's context. The fragment compares mark colors
    // with these ints, and VIOLET is read from the annotation_purple resource.
    Context context = source.getContext();
    target.YELLOW = ContextCompat.getColor(context, ColorRes.annotation_yellow);
    target.GREEN = ContextCompat.getColor(context, ColorRes.annotation_green);
    target.BLUE = ContextCompat.getColor(context, ColorRes.annotation_blue);
    target.PINK = ContextCompat.getColor(context, ColorRes.annotation_pink);
    target.VIOLET = ContextCompat.getColor(context, ColorRes.annotation_purple);
    target.RED = ContextCompat.getColor(context, ColorRes.annotation_red);
  }

  @Override
  public void unbind() {
    ViewerGraffitiSelectFragment target = this.target;
    // Because the first unbind clears target, a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's four view fields are reset here; the color ints and this object's own
    // button fields keep their values.
    target.mCommentEdit = null;
    target.mPopup = null;
    target.mColorButtons = null;
    target.mWidthButtons = null;
  }
}
