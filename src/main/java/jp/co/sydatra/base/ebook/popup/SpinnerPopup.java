/*
 * Abstract popup whose content holds SimpleSpinners. It fills spinners with string items and can
 * replace a spinner's own drop-down with a ListPopup shown at this popup's anchor. Items may come
 * as a list, an array or a string-array resource id, and every overload gets its context from the
 * content view. Subclasses build their content and listeners through the two abstract hooks that
 * the constructor runs.
 */
package jp.co.sydatra.base.ebook.popup;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;
import jp.co.sydatra.base.ebook.LayoutRes;

public abstract class SpinnerPopup extends RevealPopupWindow {
    public SpinnerPopup(Context context, int layoutResId) {
        this(context, layoutResId, false);
    }

    public SpinnerPopup(Context context, int layoutResId, boolean skipSetup) {
        super(context, layoutResId);

        // The hooks run content first, then listeners, after inflation but before any subclass
        // field initializer or constructor body. They must therefore not rely on subclass fields,
        // and passing skipSetup as true leaves calling them to the subclass.
        if (!skipSetup) {
            setupContent();
            setupListeners();
        }
    }

    public abstract void setupContent();
    public abstract void setupListeners();

    public ListPopup createListPopup(List<String> items, AdapterView.OnItemClickListener listener) {
        // The returned popup is already showing, and its listener is wrapped so it dismisses after
        // a click. getAnchor is the anchor of this popup's last show call, so this popup should
        // have been shown first.
        ListPopup p = new ListPopup(getPopupContext());
        p.setAdapter2(new ArrayAdapter(getPopupContext(), LayoutRes.simple_list_item_1, items));
        p.setItemClickListener(listener);
        p.showAtOffset(getAnchor(), 2, 0);
        return p;
    }

    public ListPopup createListPopup(String[] items, AdapterView.OnItemClickListener listener) {
        return createListPopup(Arrays.asList(items), listener);
    }

    public ListPopup createListPopup(int rid, AdapterView.OnItemClickListener listener) {
        return createListPopup(getPopupContext().getResources().getStringArray(rid), listener);
    }

    /**
     * The content view is the reveal frame built with the constructor's context, so this returns
     * that context.
     */
    public Context getPopupContext() {
        return getContentView().getContext();
    }

    public void bindSpinner(final SimpleSpinner spinner, final List<String> items, final AdapterView.OnItemClickListener listener) {
        // The null listener clears any selection listener once the posted runnable runs, so the
        // given listener receives only list-popup clicks.
        setSpinnerItems(spinner, items, null);

        spinner.setOnClickListener(new SpinnerAnchorClickListener(this, items, listener, spinner));
    }

    public void bindSpinner(final SimpleSpinner spinner, final String[] items, final AdapterView.OnItemClickListener listener) {
        bindSpinner(spinner, Arrays.asList(items), listener);
    }

    public void bindSpinner(final SimpleSpinner spinner, int rid, final AdapterView.OnItemClickListener listener) {
        bindSpinner(spinner, getPopupContext().getResources().getStringArray(rid), listener);
    }

    public void setSpinnerItems(final SimpleSpinner spinner, final List<String> items, final AdapterView.OnItemSelectedListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getPopupContext(), LayoutRes.spinner_text_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // The listener is attached on a later main-thread turn instead of now, so any selection
        // callback the spinner fires in that gap does not reach it.
        spinner.post(new SpinnerSelectionPostRunnable(this, spinner, listener));
    }

    public void setSpinnerItems(final SimpleSpinner spinner, final String[] items, final AdapterView.OnItemSelectedListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getPopupContext(), LayoutRes.spinner_text_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Array items wait 500 ms before the listener is attached, against one posted turn for
        // list items, and selection events in that window are not delivered to it.
        spinner.postDelayed(new SpinnerSelectionDelayedRunnable(this, spinner, listener), 500);
    }

    public void setSpinnerItems(final SimpleSpinner spinner, int rid, final AdapterView.OnItemSelectedListener listener) {
        setSpinnerItems(spinner, getPopupContext().getResources().getStringArray(rid), listener);
    }
}
