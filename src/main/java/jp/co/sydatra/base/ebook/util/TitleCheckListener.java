/*
 * Callback pair that receives the CheckNextTitleData resolved for the preceding or the following
 * title.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.EventListener;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;

public interface TitleCheckListener extends EventListener {
    void onPreviousTitleLoaded(CheckNextTitleData previousTitleData);
    void onNextTitleLoaded(CheckNextTitleData nextTitleData);
}
