/*
 * Routes a tap on the sort list to SortFragment and drops taps that come within three seconds of
 * the last accepted one. While sub-genres are shown, the position selects a sub-genre query.
 * Otherwise the tapped genre's name becomes the page title, and the genre either loads directly
 * when it has no sub-genres or expands into its sub-genre list.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreCondition;

public class SortItemClickListener implements AdapterView.OnItemClickListener {

    public final SortFragment fragment;

    public final List genreList;

    public SortItemClickListener(SortFragment fragment, List genreList) {
        this.fragment = fragment;
        this.genreList = genreList;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if(!SortFragment.isClickAllowed()) {
            return;
        }

        if (SortFragment.isSubGenreShown(this.fragment)) {
            SortFragment.openSubGenreByIndex(this.fragment, position);
        } else {
            SortFragment.setPageTitle(this.fragment, (String) SortFragment.getGenreNames(this.fragment).get(position));
            // A null and an empty sub-genre array both count as having no sub-genres.
            if (((GenreCondition) this.genreList.get(position)).getSubGenreArray() == null || ((GenreCondition) this.genreList.get(position)).getSubGenreArray().length <= 0) {
                SortFragment.openGenreByIndex(this.fragment, position);
                SortFragment.setSubGenreShown(this.fragment, false);
            } else {
                SortFragment.showSubGenresFor(this.fragment, this.genreList, position);
            }
        }

    }

}
