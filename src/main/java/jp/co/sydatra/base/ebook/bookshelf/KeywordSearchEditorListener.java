/*
 * Editor-action handler for the keyword box. A search action, a done action or a hardware Enter
 * press with non-blank text starts a search and hides the soft keyboard; blank text only shows a
 * toast.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class KeywordSearchEditorListener implements TextView.OnEditorActionListener {

    public final SearchFragment fragment;

    public KeywordSearchEditorListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId){
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                // A hardware Enter key press is handled like the search action
                if( !(event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ){
                    // Any other unspecified action, including the Enter key-up event, stops here
                    // and returns false. Only the key-down event reaches the search code, so one
                    // Enter press starts one search.
                    break;
                }
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_DONE:{
                CharSequence e = v.getText();
                if(e!=null && StringUtils.isNotBlank(e.toString())){
                    SearchFragment.startSearch(fragment, v.getText().toString());
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning true consumes the action only when a search actually started.
                    return true;
                }
                else{
                    // For blank or null text the toast is shown and the method goes on to return
                    // false, so the event is left unconsumed.
                    Toast.makeText(fragment.getActivity(), StringResourceIds.library_error_no_keyword, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        return false;
    }
}
