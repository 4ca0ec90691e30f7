/*
 * Click handler for one series row that toggles a pending-removal flag stored on the adapter's
 * fragment. The first click inserts the book just after the clicked row, and the next click
 * removes the entry at the stored position. Flag and position are read and written through
 * SeriesFragment's static accessors, so they are shared by every listener on the same fragment.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


public class EditModeClickListener implements View.OnClickListener {

	public final SeriesFragment.SeriesAdapter holder;
	public final ShelfBook book;
	public final SeriesFragment.SeriesAdapter.SeriesViewHolder viewHolder;

	public EditModeClickListener(SeriesFragment.SeriesAdapter holder, ShelfBook book, SeriesFragment.SeriesAdapter.SeriesViewHolder viewHolder) {
		this.holder = holder;
		this.book = book;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		// On the second click the flag is cleared first, then the entry inserted earlier is
		// removed at the saved position.
		if (SeriesFragment.getPendingRemoval(holder.fragment)) {
			SeriesFragment.setPendingRemoval(holder.fragment,false);
			SeriesFragment.removeBook(holder.fragment,SeriesFragment.getSelectedPosition(holder.fragment));
			// For any book other than the first volume, the row hides its thumbnail and
			// placeholder and shows the bought icon.
			if (!book.isFirstVolume()) {
				viewHolder.boughtIcon.setVisibility(View.VISIBLE);
				viewHolder.noImage.setVisibility(View.INVISIBLE);
				viewHolder.thumbnail.setVisibility(View.INVISIBLE);
			}
		} else {
			SeriesFragment.setPendingRemoval(holder.fragment,true);
			// Example: clicking the row at adapter position 3 stores 4. The book is inserted
			// directly after that row, and the next click removes position 4.
			SeriesFragment.setSelectedPosition(holder.fragment,viewHolder.getAdapterPosition()+1);
			SeriesFragment.insertBook(holder.fragment,book, SeriesFragment.getSelectedPosition(holder.fragment));
		}
	}
}
