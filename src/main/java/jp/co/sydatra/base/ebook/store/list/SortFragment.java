/*
 * Shows a two-level genre menu for a store category in a ListView and turns the chosen entry into
 * a store query that the hosting StoreActivity loads. onActivityCreated must run first, because it
 * finds the list view and creates the six lists that setGenreParams, via populateGenres, then
 * fills from the PageService genre conditions. Clicks go to SortItemClickListener, which either
 * loads a genre query directly or calls showSubGenreList; that call replaces the adapter contents
 * with sub-genres and sets subGenreShown, and from then on clicked positions index the sub-genre
 * lists. Both query builders URL-encode titles, append extraParams and, in thumbnail mode,
 * "&thumbnail".
 */
package jp.co.sydatra.base.ebook.store.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreCondition;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.store.list.mode.StoreUrls;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class SortFragment extends ProgramGridFragment {
    public String pageTitle;
    public String extraParams;
    public ArrayAdapter<String> adapter;
    public String categoryId;
    /**
     * Static, so it is shared by every SortFragment and the three-second throttle spans fragments.
     * It holds the epoch-millisecond time of the last accepted click.
     */
    public static long lastClickTime = 0;
    public ListView sortListView;
    public ArrayList<String> genreNames = null;
    public ArrayList<String> genreParamNames = null;
    public ArrayList<String> genreParamValues = null;
    public ArrayList<String> subGenreNames = null;
    public ArrayList<String> subGenreParamNames = null;
    public ArrayList<String> subGenreParamValues = null;
    /**
     * Tells the click listener how to read a position: false means the genre lists, true means the
     * sub-genre lists.
     */
    public boolean subGenreShown = false;

    public SortFragment() {
    }

    public static SortFragment newInstance(Bundle params) {
        SortFragment frag = new SortFragment();
        if (params == null) {
            params = new Bundle();
        }
        frag.setArguments(params);
        return frag;
    }

    /**
     * Ignores clicks that follow the previous accepted click within three seconds.
     */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // Example: with the last accepted click at 10000 ms, a click at 12500 gives 2500 < 3000
        // and is dropped without moving lastClickTime, so a click at 13000 is accepted.
        if(now - lastClickTime < 3000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    // Accessors used by SortItemClickListener
    public static boolean isSubGenreShown(SortFragment fragment) {
        return fragment.subGenreShown;
    }

    public static ArrayList getGenreNames(SortFragment fragment) {
        return fragment.genreNames;
    }

    public static boolean setSubGenreShown(SortFragment fragment, boolean shown) {
        fragment.subGenreShown = shown;
        return shown;
    }

    public static void openGenreByIndex(SortFragment fragment, int position) {
        fragment.loadGenreResults(position);
    }

    public static void openSubGenreByIndex(SortFragment fragment, int position) {
        fragment.loadSubGenreResults(position);
    }

    public static String setPageTitle(SortFragment fragment, String pageTitle) {
        fragment.pageTitle = pageTitle;
        return pageTitle;
    }

    public static void showSubGenresFor(SortFragment fragment, List genreList, int position) {
        fragment.showSubGenreList(genreList, position);
    }

    public final void loadGenreResults(int itemPos) {
        String encodedPageTitle = null;
        try {
            // URLEncoder turns spaces into '+' and reserved characters into %XX, so a title such
            // as "A & B" becomes "A+%26+B" and cannot split the query.
            encodedPageTitle = URLEncoder.encode(pageTitle, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // itemPos indexes genreParamValues, so it must be a genre position; extraParams from
        // setGenreParams comes after the final '&'.
        String url = "pageTitle=" + encodedPageTitle + "&genreId=" + genreParamValues.get(itemPos) + "&" + extraParams;

        if (AppSettings.isStoreThumbnailMode()) {
            url = url + "&thumbnail";
        }

        getStoreActivity().loadUrlAsNew(url, StoreUrls.flagSixtyFour);
    }

    public final void loadSubGenreResults(int itemPos) {
        // itemPos indexes the sub-genre lists filled by showSubGenreList. pageTitle still holds
        // the parent genre name set by the click listener, so the query carries both the genre and
        // the sub-genre title.
        String listTitle = subGenreNames.get(itemPos);
        String encodedPageTitle = null;
        String encodedListTitle = null;
        try {
            encodedPageTitle = URLEncoder.encode(pageTitle, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            encodedListTitle = URLEncoder.encode(listTitle, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "pageTitle=" + encodedPageTitle + "&listTitle=" + encodedListTitle + "&genreId=" + subGenreParamValues.get(itemPos) + "&" + extraParams;
        if (AppSettings.isStoreThumbnailMode()) {
            url = url + "&thumbnail";
        }

        getStoreActivity().loadUrlAsNew(url, StoreUrls.flagSixtyFour);
    }

    /**
     * Returns the hosting store activity.
     */
    public final StoreActivity getStoreActivity() {
        // The cast throws ClassCastException if another activity hosts this fragment, and
        // getActivity returns null once the fragment is detached.
        return (StoreActivity) super.getActivity();
    }

    /**
     * Loads the genre conditions of the current category from the store
     * and fills the list with their labels.
     */
    public final void populateGenres() {
        PageService listCondition = new PageService();
        // Requests the conditions for categoryId with offset 0 and StoreActivity.pageCount. The
        // order of the returned array defines the positions both in the list view and in the genre
        // list handed to the click listener.
        List genre = Arrays.asList(listCondition.getListCondition(0, StoreActivity.pageCount, categoryId).getGenreArray());

        if (genre != null) {
            for (int i = 0; i < genre.size(); i++) {
                String name = ((GenreCondition) genre.get(i)).getGenre().getLabel();

                String paramName = ((GenreCondition) genre.get(i)).getGenre().getParamName();
                String paramValue = ((GenreCondition) genre.get(i)).getGenre().getParamValue();
                // The three lists grow in step, one entry per condition, so one position addresses
                // the same genre in each; entries are appended to whatever the lists already hold.
                genreNames.add(name);
                genreParamNames.add(paramName);
                genreParamValues.add(paramValue);
            }
        }

        // populate listview with adapter
        adapter = new TextColorArrayAdapter(this, this.getActivity(), LayoutRes.store_menu_listview_item);
        for (int i=0; i<genreNames.size(); i++) {
            adapter.add(genreNames.get(i));
        }
        sortListView.setAdapter(adapter);

        // Click listener
        sortListView.setOnItemClickListener(new SortItemClickListener(this, genre));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view exists here because onCreateView has already inflated the layout that contains
        // sort_listview.
        sortListView = (ListView) getView().findViewById(ViewIds.sort_listview);
        sortListView.setScrollingCacheEnabled(false);

        // These lists must exist before setGenreParams or showSubGenreList runs, since both append
        // to them.
        genreNames = new ArrayList<String>();
        genreParamNames = new ArrayList<String>();
        genreParamValues = new ArrayList<String>();
        subGenreNames = new ArrayList<String>();
        subGenreParamNames = new ArrayList<String>();
        subGenreParamValues = new ArrayList<String>();

        new NetUtility().initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container.
        View view = inflater.inflate(LayoutRes.store_sort_listview, null);
        return view;
    }

    /**
     * title is stored as the category id, with null turned into an empty string, and is passed to
     * the genre request that populateGenres makes.
     */
    public void setGenreParams(String title, String params, int pos) {
        this.extraParams = params;
        if (title != null) {
            this.categoryId = title;
        } else {
            this.categoryId = "";
        }
        this.populateGenres();
    }

    public final void showSubGenreList(List<GenreCondition> genreList, int position) {
        // Does nothing when the chosen genre has an empty sub-genre array. It needs a non-null
        // array; the click listener checks for null before calling.
        if (genreList.get(position).getSubGenreArray().length > 0) {
            for (int i = 0; i < genreList.get(position).getSubGenreArray().length; i++) {
                subGenreNames.add(genreList.get(position).getSubGenreArray()[i].getLabel());
                subGenreParamNames.add(genreList.get(position).getSubGenreArray()[i].getParamName());
                subGenreParamValues.add(genreList.get(position).getSubGenreArray()[i].getParamValue());
            }

            // Replaces the genre labels with sub-genre labels in the same adapter, so later clicks
            // report sub-genre positions.
            adapter.clear();
            for (int i=0; i<subGenreNames.size(); i++) {
                adapter.add(subGenreNames.get(i));
            }

            // Set here so the next click on this list goes to loadSubGenreResults.
            subGenreShown = true;
            adapter.notifyDataSetChanged();
        }
    }
}
