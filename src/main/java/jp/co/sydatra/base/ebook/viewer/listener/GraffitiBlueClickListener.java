/*
 * Sends debounced taps on the graffiti picker's blue color button to the fragment's blue handler,
 * along with the tapped view. The base class drops a repeat click that arrives before the previous
 * one has finished, then calls doClick.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiSelectFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiSelectFragment_ViewBinding;

public class GraffitiBlueClickListener extends DebouncingOnClickListener {
    public final ViewerGraffitiSelectFragment_ViewBinding binding;
    public final ViewerGraffitiSelectFragment fragment;

    public GraffitiBlueClickListener(ViewerGraffitiSelectFragment_ViewBinding binding, ViewerGraffitiSelectFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickBlueColorButton(view);
    }
}
