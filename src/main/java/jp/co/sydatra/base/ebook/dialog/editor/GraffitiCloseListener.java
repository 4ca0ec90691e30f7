/*
 * Routes a debounced click to the graffiti editor dialog's close button handler, holding the
 * binding and the dialog given at construction.
 */
package jp.co.sydatra.base.ebook.dialog.editor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.sydatra.base.ebook.view.page.dialog.ViewerGraffitiEditorDialog;
import jp.co.sydatra.base.ebook.view.page.dialog.ViewerGraffitiEditorDialog_ViewBinding;

public class GraffitiCloseListener extends DebouncingOnClickListener {

    public final ViewerGraffitiEditorDialog_ViewBinding binding;
    public final ViewerGraffitiEditorDialog dialog;

    public GraffitiCloseListener(ViewerGraffitiEditorDialog_ViewBinding binding, ViewerGraffitiEditorDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    /**
     * ButterKnife's base onClick calls this only while its shared enabled flag is set, so a double
     * tap triggers one close call.
     */
    @Override
    public void doClick(View view) {
        dialog.onClickCloseButton(view);
    }
}
