/*
 * Receives the previous and next title data from a title check. Each result is stored on the left
 * menu fragment, and then its title list adapter is notified so the list redraws with the new
 * entries.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.util.TitleCheckListener;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;

public class LeftMenuTitleCallback
        implements TitleCheckListener {

    public final ViewerLeftMenuFragment fragment;


    public LeftMenuTitleCallback(ViewerLeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviousTitleLoaded(final CheckNextTitleData prevData) {
        // The data is stored before notifyDataSetChanged so the adapter reads the new data when it
        // rebinds.
        ViewerLeftMenuFragment.setPreviousTitle(fragment, prevData);
        ViewerLeftMenuFragment.getTitleListAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public void onNextTitleLoaded(final CheckNextTitleData nextData) {
        ViewerLeftMenuFragment.setNextTitle(fragment, nextData);
        ViewerLeftMenuFragment.getTitleListAdapter(fragment).notifyDataSetChanged();
    }

}
