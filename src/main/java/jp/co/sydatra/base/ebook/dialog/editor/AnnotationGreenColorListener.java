/*
 * Routes a debounced click to the annotation editor dialog's green color handler, holding the
 * binding and the dialog given at construction.
 */
package jp.co.sydatra.base.ebook.dialog.editor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.sydatra.base.ebook.view.page.dialog.ViewerAnnotationEditorDialog;
import jp.co.sydatra.base.ebook.view.page.dialog.ViewerAnnotationEditorDialog_ViewBinding;

public class AnnotationGreenColorListener extends DebouncingOnClickListener {

    public final ViewerAnnotationEditorDialog_ViewBinding binding;
    public final ViewerAnnotationEditorDialog dialog;

    public AnnotationGreenColorListener(ViewerAnnotationEditorDialog_ViewBinding binding, ViewerAnnotationEditorDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    /**
     * Reached only through the debouncing base class, so several quick taps on any debounced
     * button produce a single handler call.
     */
    @Override
    public void doClick(View view) {
        dialog.onClickGreenColorButton(view);
    }
}
