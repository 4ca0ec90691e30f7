/*
 * Edits an existing graffiti annotation that is passed in through setAnnotation, which must be
 * called before the dialog is created. Colour clicks only change the in-memory annotation. Width
 * clicks store the width and write it to the book session at once. The close button copies the
 * comment and saves the whole annotation through updateHighlight, then refreshes the reader view
 * and the left menu. Every save shows a Snackbar reporting success or failure, and a configuration
 * change dismisses the dialog.
 */
package jp.co.sydatra.base.ebook.view.page.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.LayoutRes;

public class ViewerGraffitiEditorDialog extends BaseDialogFragment {
	
	/**
	 * The cast fails with ClassCastException if the host activity is not a ViewerActivity.
	 */
	public final ViewerActivity getViewerActivity() {
		return (ViewerActivity)this.getActivity();
	}
	
	/**
	 * Null until setAnnotation is called; onCreateDialog and every handler dereference it.
	 */
	public AnnotationMark annotation;
	public EditText mCommentEdit;
	public View mTrashButton;
	
	public View[] mColorButtons;
	public View[] mWidthButtons;
	
	
	public int YELLOW;
	public int GREEN;
	public int BLUE;
	public int PINK;
	public int VIOLET;
	public int RED;
	
	/**
	 * Copies the comment into the annotation, then asks the session to update it. Only on success
	 * are the reader's annotation list and the left menu reloaded, and a done message shown;
	 * otherwise an error message is shown.
	 */
	public final void saveAnnotation() {
		this.annotation.setComment(this.mCommentEdit.getText().toString());
		final BookAnnotations bookAnnotations = getViewerActivity().getBookSession();
		if(bookAnnotations.updateHighlight(this.annotation)) {
			this.getViewerActivity().getReaderView().setAnnotationList(bookAnnotations.getHighlights());
			this.getViewerActivity().getLeftMenu().startAnnotationLoad();
			// The Snackbar is anchored on mTrashButton even though onCreateDialog hides that
			// button.
			Snackbar.make(this.mTrashButton, StringResourceIds.viewer_annotation_edit_done, Snackbar.LENGTH_SHORT).show();
		} else {
			Snackbar.make(this.mTrashButton, StringResourceIds.viewer_error_unknown_info, Snackbar.LENGTH_SHORT).show();
		}
	}
	
	public void setAnnotation(final AnnotationMark a) {
		this.annotation = a;
	}
	public final void selectColorButton(int resId) {
		for(View b : this.mColorButtons) {
			b.setSelected(b.getId() == resId);
		}
	}
	public final void selectWidthButton(int resId) {
		for(View b : this.mWidthButtons) {
			b.setSelected(b.getId() == resId);
		}
	}
	/**
	 * Sets the width on the annotation, then passes the annotation id and the width to
	 * updateHighlightColor. On success only the reader's list is refreshed, not the left menu.
	 */
	public final void updateLineWidth(final int w) {
		this.annotation.setLineWidth(w);
		final BookAnnotations bookAnnotations = getViewerActivity().getBookSession();
		if(bookAnnotations.updateHighlightColor(this.annotation.getAnnotationId(), w)) {
			this.getViewerActivity().getReaderView().setAnnotationList(bookAnnotations.getHighlights());
			Snackbar.make(this.mTrashButton, StringResourceIds.viewer_annotation_edit_done, Snackbar.LENGTH_SHORT).show();
		} else {
			Snackbar.make(this.mTrashButton, StringResourceIds.viewer_error_unknown_info, Snackbar.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The dialog closes on rotation or any other configuration change without calling
		// saveAnnotation, so colour and comment edits made so far are not saved by this path.
		this.dismiss();
	}
	// 	ダイアログを作成
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ContextThemeWrapper ctx = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(StringResourceIds.viewer_edit_annotation);
		final View content = View.inflate(ctx, LayoutRes.viewer_menupopup_draw, null);
		// 32/2 is integer division, so the padding is 16 dp converted to pixels.
		final int paddingPx = DisplayUtils.dpToPxRounded(32/2);
		content.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		builder.setView(content);
        ButterKnife.bind(this, content);
        // The shared palette layout includes a trash button, and this dialog hides it.
        this.mTrashButton.setVisibility(View.GONE);
		
		final InputFilter[] commentFilters = new InputFilter[1];
		commentFilters[0] = new InputFilter.LengthFilter(150);
		this.mCommentEdit.setFilters(commentFilters);
		this.mCommentEdit.setText(this.annotation.getComment());
		// Same first-match colour lookup as the annotation dialog; an unknown colour leaves every
		// colour button unselected.
		int colorValue = this.annotation.getDrawColor();
		if(colorValue == this.PINK) {
			selectColorButton(ViewIds.graffiti_pallet_button_pink);
		} else if(colorValue == this.YELLOW) {
			selectColorButton(ViewIds.graffiti_pallet_button_yellow);
		} else if(colorValue == this.GREEN) {
			selectColorButton(ViewIds.graffiti_pallet_button_green);
		} else if(colorValue == this.BLUE) {
			selectColorButton(ViewIds.graffiti_pallet_button_blue);
		} else if(colorValue == this.VIOLET) {
			selectColorButton(ViewIds.graffiti_pallet_button_violet);
		} else if(colorValue == this.RED) {
			selectColorButton(ViewIds.graffiti_pallet_button_red);
		}
		// Widths 0, 1 and 2 map to the thin, normal and bold buttons; any other value selects none
		// of them.
		final int widthValue = this.annotation.getGraffitiData().lineWidth;
		switch(widthValue) {
			case 0:
				selectWidthButton(ViewIds.graffiti_pallet_button_thin);
				break;
			case 1:
				selectWidthButton(ViewIds.graffiti_pallet_button_normal);
				break;
			case 2:
				selectWidthButton(ViewIds.graffiti_pallet_button_bold);
				break;
		}

		// No positive or negative button is set, so saving happens through the layout's close
		// button.
		final Dialog dialog = builder.create();
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return dialog;
	}
	public void onClickCloseButton(final View v) {
		// The save runs before notifyItemSelected(-1) and dismiss, while the views and annotation
		// are still in place.
		this.saveAnnotation();
		this.notifyItemSelected(-1);
		this.dismiss();
	}
	
	public void onClickPinkColorButton(View v) {
		// Only the in-memory annotation changes here; the colour is saved when the close button
		// runs saveAnnotation.
		this.annotation.setDrawColor(this.PINK);
		selectColorButton(v.getId());
	}
	
	public void onClickRedColorButton(View v) {
		this.annotation.setDrawColor(this.RED);
		selectColorButton(v.getId());
	}
	public void onClickVioletColorButton(View v) {
		this.annotation.setDrawColor(this.VIOLET);
		selectColorButton(v.getId());
	}
	public void onClickBlueColorButton(View v) {
		this.annotation.setDrawColor(this.BLUE);
		selectColorButton(v.getId());
	}
	public void onClickGreenColorButton(View v) {
		this.annotation.setDrawColor(this.GREEN);
		selectColorButton(v.getId());
	}
	public void onClickYellowColorButton(View v) {
		this.annotation.setDrawColor(this.YELLOW);
		selectColorButton(v.getId());
	}
	public void onClickThinWidthButton(View v) {
		// The width is written to the session first. The button is selected even if that update
		// fails.
		this.updateLineWidth(0);
		selectWidthButton(v.getId());
	}
	public void onClickNormalWidthButton(View v) {
		this.updateLineWidth(1);
		selectWidthButton(v.getId());
	}
	public void onClickBoldWidthButton(View v) {
		this.updateLineWidth(2);
		selectWidthButton(v.getId());
	}
	
}
