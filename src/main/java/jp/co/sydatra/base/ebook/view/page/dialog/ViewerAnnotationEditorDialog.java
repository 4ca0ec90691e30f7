/*
 * Shows a dialog for editing a text annotation's colour, marker-or-underline type and comment,
 * keeping all three in the fragment's arguments Bundle under "color", "underline" and "comment".
 * onCreateDialog fills in defaults when no colour is present. It then binds the views through
 * ButterKnife, which also loads the colour ints, and selects the button matching the stored
 * colour. Each click handler writes its choice back into the arguments and refreshes the button
 * states. The OK button is given this fragment as its listener, so the arguments are where the
 * edited values end up.
 */
package jp.co.sydatra.base.ebook.view.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.popup.TintUtils;

public class ViewerAnnotationEditorDialog extends BaseDialogFragment {

	public TextView mBodyTextView;
	public EditText mCommentEdit;
	/**
	 * Filled by the generated binding: six colour buttons, then the marker and underline buttons
	 * in that order.
	 */
	public View[] mColorButtons;
	public View[] mTypeButtons;
	public View mYellowColorView;

	/**
	 * Resolved colour ints set by the binding. They stay zero until ButterKnife.bind runs, and are
	 * compared against the stored "color" value to find the button to select.
	 */
	public int YELLOW;
	public int GREEN;
	public int BLUE;
	public int PINK;
	public int VIOLET;
	public int RED;
	public int GRAY;

	public final void updateTypeButtons() {
		// A missing "underline" key reads as false, which means marker. Only the active type
		// button takes the chosen colour; for example, underline=true with PINK tints the
		// underline button pink and the marker button GRAY.
		int targetId = this.getArguments().getBoolean("underline") ? ViewIds.viewer_annotation_type_underline : ViewIds.viewer_annotation_type_marker;
		for(View b : this.mTypeButtons) {
			if(b.getId() == targetId) {
				TintUtils.setTint(b, this.getArguments().getInt("color"));
			} else {
				TintUtils.setTint(b, this.GRAY);
			}
		}
	}

	public final void selectColorButton(int resId) {
		for(View b : this.mColorButtons) {
			b.setSelected(b.getId() == resId);
		}
		// The type buttons' tint follows the selected colour, so they must be refreshed after
		// every colour change.
		updateTypeButtons();
	}


	// 	ダイアログを作成
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = this.getArguments();

		final ContextThemeWrapper ctx = new ContextThemeWrapper(this.getActivity(), AppThemes.AppTheme_Dialog);
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(StringResourceIds.viewer_edit_annotation);

		final View content = View.inflate(ctx, LayoutRes.viewer_dialog_annotation, null);
		builder.setView(content);
		// Binding has to happen before the view fields or the colour ints are used below.
		ButterKnife.bind(this, content);

		if (args.containsKey("text")) {
			this.mBodyTextView.setText(args.getString("text"));
		}
		// Defaults are written into the arguments themselves (blue, marker, empty comment), so
		// later reads and the click handlers see them as well.
		if (!args.containsKey("color")) {
			args.putInt("color", this.BLUE);
			args.putBoolean("underline", false);
			args.putString("comment", "");
		}
		final InputFilter[] commentFilters = new InputFilter[1];
		// Limits the comment to 150 characters as it is typed.
		commentFilters[0] = new InputFilter.LengthFilter(150);
		this.mCommentEdit.setFilters(commentFilters);
		this.mCommentEdit.setText(args.getString("comment"));

		// The checks run in order and the first match wins. A colour that matches none of the six
		// leaves every colour button unselected and the type buttons untinted by this path.
		int colorValue = args.getInt("color");
		if (colorValue == this.PINK) {
			selectColorButton(ViewIds.viewer_annotation_color_pink);
		} else if (colorValue == this.YELLOW) {
			selectColorButton(ViewIds.viewer_annotation_color_yellow);
		} else if (colorValue == this.GREEN) {
			selectColorButton(ViewIds.viewer_annotation_color_green);
		} else if (colorValue == this.BLUE) {
			selectColorButton(ViewIds.viewer_annotation_color_blue);
		} else if (colorValue == this.VIOLET) {
			selectColorButton(ViewIds.viewer_annotation_color_violet);
		} else if (colorValue == this.RED) {
			selectColorButton(ViewIds.viewer_annotation_color_red);
		}

		builder.setPositiveButton(StringResourceIds.ok, this);
		builder.setNegativeButton(StringResourceIds.cancel, null);

		final Dialog dialog = builder.create();
		// Resizes the window when the keyboard opens, so the comment field stays visible.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return dialog;
	}
	public void onClickPinkColorButton(View v) {
		// Each colour handler stores the new colour before selecting its button, because
		// selectColorButton then reads "color" to tint the type buttons.
		this.getArguments().putInt("color", this.PINK);
		selectColorButton(v.getId());
	}

	public void onClickRedColorButton(View v) {
		this.getArguments().putInt("color", this.RED);
		selectColorButton(v.getId());
	}
	public void onClickVioletColorButton(View v) {
		this.getArguments().putInt("color", this.VIOLET);
		selectColorButton(v.getId());
	}
	public void onClickBlueColorButton(View v) {
		this.getArguments().putInt("color", this.BLUE);
		selectColorButton(v.getId());
	}
	public void onClickGreenColorButton(View v) {
		this.getArguments().putInt("color", this.GREEN);
		selectColorButton(v.getId());
	}
	public void onClickYellowColorButton(View v) {
		this.getArguments().putInt("color", this.YELLOW);
		selectColorButton(v.getId());
	}
	public void onClickMarkerButton(View v) {
		// Only the type changes; updateTypeButtons re-tints using the colour already stored.
		this.getArguments().putBoolean("underline", false);
		updateTypeButtons();
	}
	public void onClickUnderlineButton(View v) {
		this.getArguments().putBoolean("underline", true);
		updateTypeButtons();
	}
}
