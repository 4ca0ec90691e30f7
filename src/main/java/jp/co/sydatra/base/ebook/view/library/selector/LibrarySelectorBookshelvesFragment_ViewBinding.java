/*
 * Adds the bookshelves page's add-button click handling to the shared page binding. After the base
 * class binds the common fields, it finds the FAB and attaches a BookshelvesFabClickListener.
 */
package jp.co.sydatra.base.ebook.view.library.selector;

import android.view.View;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.library.bookshelf.BookshelvesFabClickListener;

public class LibrarySelectorBookshelvesFragment_ViewBinding extends LibrarySelectorPageFragment_ViewBinding {
  public LibrarySelectorBookshelvesFragment target;

  public View view;

  public LibrarySelectorBookshelvesFragment_ViewBinding(
      final LibrarySelectorBookshelvesFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, ViewIds.library_selector_page_fab, "method 'onClickFAB'");
    // Kept in the view field; the inherited unbind clears only the base fields and leaves this
    // view and its listener alone.
    this.view = view;
    view.setOnClickListener(new BookshelvesFabClickListener(this, target));
  }
}
