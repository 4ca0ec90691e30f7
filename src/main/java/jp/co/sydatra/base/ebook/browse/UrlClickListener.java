/*
 * When tapped, opens a URL through an ACTION_VIEW intent started from the adapter's activity. If
 * there is no activity, the tap does nothing.
 */
package jp.co.sydatra.base.ebook.browse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.sydatra.base.ebook.view.library.browse.BrowseAdapter;

public class UrlClickListener implements View.OnClickListener {
        public final BrowseAdapter adapter;
        public final String url;

        public UrlClickListener(final BrowseAdapter adapter, final String url) {
            this.adapter = adapter;
            this.url = url;
        }

        @Override
        public void onClick(final View v) {
            // Uri.parse does not validate the string. The intent is built before the activity
            // check, but it is started only when an activity exists.
            Uri u = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, u);
            if (adapter.activity != null) {
                adapter.activity.startActivity(i);
            }
        }
    }
