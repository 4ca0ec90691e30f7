/*
 * Wires the search bar of a ViewerSearchFragment to its inflated layout. The constructor looks up
 * the progress bar, the search box and the previous, next and done buttons under the given source
 * view. It stores the typed views in the fragment's fields and attaches the search listeners, each
 * of which gets both this binding and the fragment. unbind later clears those fragment fields and
 * detaches the binding from its target, and it may be called only once.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.viewer.listener.SearchDoneClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.SearchEditorActionListener;
import jp.co.sydatra.base.ebook.viewer.listener.SearchFocusChangeListener;
import jp.co.sydatra.base.ebook.viewer.listener.SearchNextClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.SearchPrevClickListener;

public class ViewerSearchFragment_ViewBinding implements Unbinder {
  public ViewerSearchFragment target;

  /**
   * Holds the search box that received the editor-action and focus listeners; it stays null when
   * the layout has no such view.
   */
  public View editSearchView;

  public View prevButtonView;

  public View nextButtonView;

  public View doneButtonView;

  public ViewerSearchFragment_ViewBinding(final ViewerSearchFragment target, View source) {
    this.target = target;

    // The progress bar is optional, so a layout without it leaves target.progress null instead of
    // failing.
    target.progress = Utils.findOptionalViewAsType(source, ViewIds.progress, "field 'progress'", ProgressBar.class);
    View view;
    view = source.findViewById(ViewIds.edit_search);
    target.editSearch = Utils.castView(view, ViewIds.edit_search, "field 'editSearch'", EditText.class);
    // Listeners are attached only when the view exists, so a missing view simply gets no listener.
    if (view != null) {
      editSearchView = view;
      ((TextView) view).setOnEditorActionListener(new SearchEditorActionListener(this, target));
      view.setOnFocusChangeListener(new SearchFocusChangeListener(this, target));
    }
    view = source.findViewById(ViewIds.button_prev);
    target.prevButton = Utils.castView(view, ViewIds.button_prev, "field 'prevButton'", TextView.class);
    if (view != null) {
      prevButtonView = view;
      view.setOnClickListener(new SearchPrevClickListener(this, target));
    }
    view = source.findViewById(ViewIds.button_next);
    target.nextButton = Utils.castView(view, ViewIds.button_next, "field 'nextButton'", TextView.class);
    if (view != null) {
      nextButtonView = view;
      view.setOnClickListener(new SearchNextClickListener(this, target));
    }
    // The done button gets a click listener but no fragment field, so unbind has nothing to clear
    // for it.
    view = source.findViewById(ViewIds.button_done);
    if (view != null) {
      doneButtonView = view;
      view.setOnClickListener(new SearchDoneClickListener(this, target));
    }
  }

  @Override
  public void unbind() {
    ViewerSearchFragment target = this.target;
    // The target is cleared right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.editSearch = null;
    target.prevButton = null;
    target.nextButton = null;
  }
}
