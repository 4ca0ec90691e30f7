/*
 * A FrameLayout that shows the selected adapter item as its only child and opens a single-choice
 * AlertDialog to change it. init attaches SpinnerOpenClickListener and creates the SpinnerDialog;
 * showDialog wraps the SpinnerAdapter in WrappedSpinnerAdapter because AlertDialog takes a
 * ListAdapter. Choosing a row sets the selection, which rebuilds the child view, then reports to
 * itemSelectedListener and closes the dialog. selectedPosition is the shared state: the dialog's
 * checked row reads it and every selection path writes it.
 */
package jp.co.sydatra.base.ebook.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.popup.SpinnerOpenClickListener;
import jp.co.sydatra.base.ebook.util.DisplayUtils;

/**
 * 選択肢をダイアログで表示するSpinner（的な）コンポーネント。<br>
 */
public class SimpleSpinner extends FrameLayout {

    public SpinnerAdapter adapter;
    /**
     * Index into adapter; setAdapter resets it to 0, and refreshSelectedView lowers it to the last
     * item when it runs past the end.
     */
    public int selectedPosition = 0;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public DialogController dialog;

    private interface DialogController {
        void setItems(ListAdapter items);

        void show();
    }

    @SuppressWarnings("unused")
    public SimpleSpinner(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("unused")
    public SimpleSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public SimpleSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static void showDialogOf(SimpleSpinner thiz) {
        thiz.showDialog();
    }

    /**
     * The old child is always removed, so an empty or missing adapter leaves the spinner blank.
     * Example: with 3 items and selectedPosition 5, the position becomes 2 and item 2's view is
     * added. convertView is null, so a new view is built each time.
     */
    public final void refreshSelectedView() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) return;

        selectedPosition = Math.min(adapter.getCount() - 1, selectedPosition);
        addView(adapter.getView(selectedPosition, null, this));
    }

    public final void showDialog() {
        // A new wrapper is made on each open, so it reflects the current adapter.
        dialog.setItems(new WrappedSpinnerAdapter(adapter));
        dialog.show();
    }

    /**
     * Runs once per construction: the two-argument constructor delegates to the three-argument one
     * instead of calling init itself.
     */
    public void init() {
        final int margins = DisplayUtils.dpToPxRounded(6);
        setPadding(margins, margins, margins, margins);
        setBackgroundResource(DrawableIds.button_default);
        setOnClickListener(new SpinnerOpenClickListener(this));

        dialog = new SpinnerDialog();
    }

    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    public int getCount() {
        if (adapter == null) 
        	return 0;
        return adapter.getCount();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public View getSelectedView() {
        // Child 0 is the view refreshSelectedView added; null while the spinner is empty.
        return getChildAt(0);
    }

	public void setAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
        this.selectedPosition = 0;
        refreshSelectedView();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Neither setSelection nor selectPosition calls itemSelectedListener; only a choice made in
     * the dialog does.
     */
    public void setSelection(int index) {
        selectPosition(index, false);
    }

    public void selectPosition(int position, boolean animate) {
        this.selectedPosition = position;
        refreshSelectedView();
    }

    private class SpinnerDialog implements DialogController, android.content.DialogInterface.OnClickListener {
        public ListAdapter adapter;
        public CharSequence title;
        public AlertDialog dialog;

        @Override
        public void setItems(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        @SuppressLint("NewApi")
        public void show() {
            // A null adapter opens nothing; showDialog always passes a wrapper, even for a null
            // SpinnerAdapter.
            if (adapter == null) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            if(title != null)
                builder.setTitle(title);
            builder.setCancelable(true);
            builder.setSingleChoiceItems(adapter, getSelectedItemPosition(), this);
            // A fresh AlertDialog is built on every show; a touch outside or a back press cancels
            // it without reaching onClick, so the selection stays as it was.
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        public void dismissDialog() {
            dialog.dismiss();
            dialog = null;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // setSelection comes first so getSelectedView returns the newly chosen item's view for
            // the listener; the parent argument is null and the id comes from the wrapped adapter.
            setSelection(which);
            if (itemSelectedListener != null && adapter != null) {
                itemSelectedListener.onItemSelected(null, getSelectedView(), which, adapter.getItemId(which));
            }
            dismissDialog();
        }
    }

    /**
     * Presents any SpinnerAdapter as a ListAdapter. ListAdapter-only queries go to the wrapped
     * adapter when it is also a ListAdapter; otherwise every item is reported enabled. A null
     * wrapped adapter behaves as empty, with id -1 and no views.
     */
    private static class WrappedSpinnerAdapter implements ListAdapter, SpinnerAdapter {
        public ListAdapter listAdapter;
        public SpinnerAdapter wrapped;

        public WrappedSpinnerAdapter(SpinnerAdapter wrapped) {
            this.wrapped = wrapped;
            if (wrapped instanceof ListAdapter) {
                this.listAdapter = (ListAdapter) wrapped;
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            if (this.listAdapter != null) {
                return this.listAdapter.areAllItemsEnabled();
            }
            return true;
        }

        @Override
        public boolean isEnabled(int i) {
            if (this.listAdapter != null) {
                return this.listAdapter.isEnabled(i);
            }
            return true;
        }

        @Override
        public View getDropDownView(int position, View view, ViewGroup viewGroup) {
            return wrapped == null ? null : wrapped.getDropDownView(position, view, viewGroup);
        }

        @Override
        public int getCount() {
            return wrapped == null ? 0 : wrapped.getCount();
        }

        @Override
        public Object getItem(int i) {
            return wrapped == null ? null : wrapped.getItem(i);
        }

        @Override
        public long getItemId(int i) {
            return wrapped == null ? -1 : wrapped.getItemId(i);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped != null && wrapped.hasStableIds();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // List rows use the drop-down views, so the dialog shows the same rows as the
            // spinner's drop-down list.
            return getDropDownView(i, view, viewGroup);
        }

        @Override
        public int getItemViewType(int i) {
            // Every row shares one view type, matching the view type count of 1.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

  		@Override
  		public void registerDataSetObserver(DataSetObserver observer) {
  			// Observers go to the wrapped adapter, so its data changes reach the dialog's list.
  			if(wrapped != null)
  				wrapped.registerDataSetObserver(observer);
  		}

  		@Override
  		public void unregisterDataSetObserver(DataSetObserver observer) {
  			if(wrapped != null)
  				wrapped.unregisterDataSetObserver(observer);
  		}
    }
}
