/*
 * Carries out the action picked from the search menu for text selected in a ViewerSelectFragment.
 * The text comes from the fragment's "text" argument, and the current selection is cancelled
 * first. Item 0 opens the overlay's SEARCH section with the text. Items 1 and 2 open a web search
 * URL built from a string resource with the URL-encoded text. Item 3 sends an ACTION_SEARCH intent
 * with the text as the query.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;
import jp.co.sydatra.base.ebook.view.page.ViewerSelectFragment;

public class SearchActionListener
        implements BaseDialogFragment.Callback {

    public final ViewerSelectFragment fragment;


    public SearchActionListener(ViewerSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // Both outcomes clear the fragment's dialog reference.
        ViewerSelectFragment.assignDialog(fragment, null);

        String searchText = fragment.getArguments().getString("text");
        fragment.getViewerActivity().getReaderView().cancelTextSelection();

        // Any value of which outside 0 to 3 does nothing beyond clearing the dialog and the
        // selection.
        switch (which) {
        case 0:
            Bundle args = new Bundle();
            args.putString("searchText", searchText);
            fragment.getOverlay().showSection(ViewerOverlay.Section.SEARCH,
                    args);
            break;

        case 1:
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                // Google検索
                if (searchText.length() > 138) {
                    searchText = searchText.substring(0, 138);
                }
                // The encoded text fills the format argument of the search URL resource, and
                // ACTION_VIEW lets whatever app handles that URI open it.
                intent.setData(Uri.parse(fragment.getString(StringResourceIds.viewer_url_search_google,
                        URLEncoder.encode(searchText, "utf-8"))));
                fragment.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                // エンコードできない場合は何もしない
            }
            break;

        case 2:
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                // Wikipedia検索
                if (searchText.length() > 138) {
                    searchText = searchText.substring(0, 138);
                }
                intent.setData(Uri.parse(fragment.getString(StringResourceIds.viewer_url_search_wikipedia,
                        URLEncoder.encode(searchText, "utf-8"))));
                fragment.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                // エンコードできない場合は何もしない
            }
            break;

        case 3:
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEARCH);

                // 検索インテント
                if (searchText.length() > 138) {
                    searchText = searchText.substring(0, 138);
                }

                // Only ActivityNotFoundException is caught here, so when no app handles
                // ACTION_SEARCH the method ends quietly.
                intent.putExtra(SearchManager.QUERY, searchText);
                fragment.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                // 対応するアプリがない場合は何もしない
            }
            break;
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        ViewerSelectFragment.assignDialog(fragment, null);
    }

}
