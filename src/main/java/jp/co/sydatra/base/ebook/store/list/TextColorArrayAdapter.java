package jp.co.sydatra.base.ebook.store.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.sydatra.base.ebook.ColorRes;

/**
 * The genre list of the sort screen: each row is the layout's TextView, in the text colour of the
 * store's lists.
 */
public class TextColorArrayAdapter extends ArrayAdapter<String> {
    public final SortFragment fragment;

    public TextColorArrayAdapter(SortFragment fragment, Context context, int resource) {
        super(context, resource);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(ContextCompat.getColor(getContext(), ColorRes.text_primary));
        return view;
    }
}
