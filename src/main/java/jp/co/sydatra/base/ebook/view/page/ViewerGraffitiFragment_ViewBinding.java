/*
 * Binds the graffiti fragment's speed dial and resolves six annotation colors from the layout's
 * context into the fragment's color fields, which the palette later compares against the saved
 * color. unbind clears only the speed dial reference, leaves the color ints in place and throws if
 * called a second time.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.leinardi.android.speeddial.SpeedDialView;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerGraffitiFragment_ViewBinding implements Unbinder {
    public ViewerGraffitiFragment target;

    public ViewerGraffitiFragment_ViewBinding(ViewerGraffitiFragment target, View source) {
        this.target = target;

        // Throws if the speedDial id is missing or is not a SpeedDialView, so the layout must
        // contain it before setUpSpeedDial runs.
        target.mSpeedDial = Utils.findRequiredViewAsType(source, ViewIds.speedDial, "field 'mSpeedDial'", SpeedDialView.class);
        Context context = source.getContext();
        target.YELLOW = ContextCompat.getColor(context, ColorRes.annotation_yellow);
        target.GREEN = ContextCompat.getColor(context, ColorRes.annotation_green);
        target.BLUE = ContextCompat.getColor(context, ColorRes.annotation_blue);
        target.PINK = ContextCompat.getColor(context, ColorRes.annotation_pink);
        target.PURPLE = ContextCompat.getColor(context, ColorRes.annotation_purple);
        target.RED = ContextCompat.getColor(context, ColorRes.annotation_red);

    }

    @Override
    public void unbind() {
        ViewerGraffitiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpeedDial = null;
    }
}
