/*
 * Receives the number of books a smart-search preview would match and appends a triangle icon and
 * a centred preview button to the container. It then plays a scale-in animation on the button.
 * Negative counts add nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class SmartPreviewCountListener implements ResultListener<Integer> {

	public final SmartSearchFragment fragment;

	public final int iconSize;

	public final ViewGroup container;

	public SmartPreviewCountListener(SmartSearchFragment fragment, int iconSize, ViewGroup container) {
		this.fragment = fragment;
		this.iconSize = iconSize;
		this.container = container;
	}

	@Override
	public void onResult(Integer count, EventObject message) {
		// count must not be null, since the comparison unboxes it.
		if (count < 0) {
			return;
		}

		// The icon is a square three icon sizes wide, so an iconSize of 16 gives 48 by 48.
		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(iconSize * 3, iconSize * 3);
		imageLayout.gravity = Gravity.CENTER;
		ImageView image = new ImageView(fragment.getActivity());
		image.setImageResource(DrawableIds.triangle);
		container.addView(image, imageLayout);

		LinearLayout.LayoutParams linkLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linkLayout.gravity = Gravity.CENTER;
		// Margins are iconSize on the left, right and bottom, with none on top.
		linkLayout.setMargins(iconSize, 0, iconSize, iconSize);
		View link = View.inflate(fragment.getActivity(), LayoutRes.simple_list_item_1, null);
		link.setBackgroundResource(ColorRes.main_clearer);
		TextView previewButton = (TextView) link.findViewById(android.R.id.text1);
		previewButton.setGravity(Gravity.CENTER);
		previewButton.setTextColor(ContextCompat.getColor(fragment.getContext(), ColorRes.white));
		// A positive count is formatted into the preview text, while zero uses the empty-preview
		// string.
		if (count.intValue() > 0) {
			previewButton.setText(fragment.getString(StringResourceIds.library_smart_preview_format, new Object[]{count}));
		} else {
			previewButton.setText(StringResourceIds.library_smart_preview_empty);
		}
		// This listener only adds views, so each result appends another icon and button to the
		// container.
		container.addView(link, linkLayout);

		Animation animation = AnimationUtils.loadAnimation(
				fragment.getActivity(), AnimRes.scale_in_over);
		// Only the button animates, and the icon appears without animation.
		link.startAnimation(animation);
	}

}
