/*
 * Carries out the entry chosen in the annotation popup. Id 0 edits the mark: it goes to the
 * graffiti editor when its mark type equals MARK_TYPE_GRAFFITI's value, and to the annotation
 * editor otherwise. Id 1 deletes the mark.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import jp.co.sydatra.base.ebook.task.MarkType;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;

public class AnnotationMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final AnnotationMenuClickListener listener;

    public AnnotationMenuItemListener(AnnotationMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            if (this.listener.item.getMarkType() == MarkType.MARK_TYPE_GRAFFITI.getValue()) {
                ViewerLeftMenuFragment.editGraffiti(listener.menuContext.fragment, this.listener.item);
            } else {
                ViewerLeftMenuFragment.editAnnotation(listener.menuContext.fragment, this.listener.item);
            }
            break;
        case 1:
            ViewerLeftMenuFragment.deleteAnnotation(listener.menuContext.fragment, this.listener.item);
            break;
        }
        // Returns false for every id, including ids with no case, so the click is reported as not
        // consumed.
        return false;
    }
}
