/*
 * Spinner adapter that shows each entry as an image. Both the closed view and the dropdown rows
 * inflate spinner_image_item and set its image1 to the drawable resource id at that position in
 * items. When tintEnabled is set, the given color filter is applied to every image.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;

public class ImageSpinnerAdapter
        extends ArrayAdapter<Integer> {

    public final ViewerMenuPopup popup;
    /**
     * A raw list of Integer drawable resource ids. Each element is cast to Integer, so an element
     * of another type throws ClassCastException when it is shown.
     */
    public final List items;
    public final boolean tintEnabled;
    public final ColorMatrixColorFilter filter;


    public ImageSpinnerAdapter(ViewerMenuPopup popup, Context context, int resource,
            List objects, List items, boolean tintEnabled, ColorMatrixColorFilter filter) {
        super(context, resource, objects);
        this.popup = popup;
        this.items = items;
        this.tintEnabled = tintEnabled;
        this.filter = filter;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // The passed view is reused when present, and a new row is inflated only when it is null.
        if (view == null) {
            view = View.inflate(getContext(), LayoutRes.spinner_image_item, null);
        }

        ImageView imageView = (ImageView) view.findViewById(ViewIds.image1);
        imageView.setImageResource((Integer) items.get(position));

        if (tintEnabled) {
            imageView.setColorFilter(filter);
        }

        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Draws the closed spinner exactly like the dropdown rows, so both show the same image.
        if (view == null) {
            view = View.inflate(getContext(), LayoutRes.spinner_image_item, null);
        }

        ImageView imageView = (ImageView) view.findViewById(ViewIds.image1);
        imageView.setImageResource((Integer) items.get(position));

        if (tintEnabled) {
            imageView.setColorFilter(filter);
        }

        return view;
    }

}
