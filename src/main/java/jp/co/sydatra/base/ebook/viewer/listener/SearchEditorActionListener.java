/*
 * Passes editor actions from the search text field, such as the keyboard's action key, straight to
 * the fragment's search handler, along with the field, action id and key event.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment_ViewBinding;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ViewerSearchFragment_ViewBinding binding;
    public final ViewerSearchFragment fragment;

    public SearchEditorActionListener(ViewerSearchFragment_ViewBinding binding, ViewerSearchFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The fragment's result is returned unchanged; true tells the TextView that the action was
        // handled.
        return fragment.onEditorActionSearch(textView, i, keyEvent);
    }

}
