/*
 * Drives page navigation from the page seek bar and keeps an undo history of reading positions.
 * Starting a drag pushes the current character index and shows the overlay. Ending a drag enables
 * the undo button if the history is not empty and hides the overlay after 3000 ms.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import com.warkiz.widget.IndicatorSeekBar;

import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

public class PageSeekListener implements OnSeekChangeListener
{

    public final ViewerMainOverlayFragment fragment;

    public PageSeekListener(ViewerMainOverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeeking(SeekParams event) {
        // Navigates only when event.fromUser is set. The seek value is 1-based and the page index
        // 0-based, so value 5 goes to index 4.
        if (event.fromUser) {
            fragment.getViewerActivity().getReaderView()
                .navigatePageIndex(event.progress - 1);
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        long position = fragment.getViewerActivity().getReaderView().getCharacterIndex();
        // A position is pushed only if it is not negative and differs from the top of the stack,
        // so two drags started from index 120 push 120 once.
        if ((0L <= position) && ((ViewerMainOverlayFragment.getPageHistory(fragment).size() == 0)
            || (ViewerMainOverlayFragment.getPageHistory(fragment).peek() != position))) {
            ViewerMainOverlayFragment.getPageHistory(fragment).push(position);
        }
        fragment.getOverlay().showOverlay();
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        if (ViewerMainOverlayFragment.getPageHistory(fragment).size() > 0) {
            ViewUtils.setEnabledWithAlpha(fragment.undoButton, true);
        }
        fragment.getOverlay().scheduleHide(3000L);
    }
}
