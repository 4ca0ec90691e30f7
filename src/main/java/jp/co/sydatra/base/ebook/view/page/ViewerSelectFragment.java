/*
 * Runs the action menu shown over a text selection in the reader. The setters store the selected
 * text, its character range and, when editing, the existing annotation's color, style, comment and
 * index in the fragment arguments. They then rebuild a speed-dial menu whose items open the
 * annotation editor, a search dialog, a copy-to-clipboard step or a delete confirmation. The
 * annotation paths build an AnnotationMark from those arguments and either add it to or update it
 * in the book session, then refresh the reader view and the left menu. Copying is limited for
 * books that are not owned, with counts kept per page in memory and per book in preferences.
 * Arguments must already be attached and the view created before any setter runs.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;

import com.leinardi.android.speeddial.SpeedDialActionItem;

import java.util.Date;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.task.MarkType;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.ProviderPreferences;
import jp.co.sydatra.base.ebook.view.page.dialog.ViewerAnnotationEditorDialog;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationDeleteCallback;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationSaveListener;
import jp.co.sydatra.base.ebook.viewer.listener.FullscreenHelper;
import jp.co.sydatra.base.ebook.viewer.listener.SearchActionListener;
import jp.co.sydatra.base.ebook.viewer.listener.SearchDialogFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;

public class ViewerSelectFragment extends ViewerOverlay.OverlayFragment {

  /**
   * Counts copies per page index. Because it is static, it is shared by every instance for the
   * life of the process and is keyed by page index alone, not by book.
   */
  public static final SparseIntArray copyQuotaCounts = new SparseIntArray();

  public SpeedDialView mSpeedDial;
  /**
   * The dialog most recently opened from this fragment, or null after dismissDialog.
   */
  public BaseDialogFragment dialog = null;

  // Accessors used by the dialog listeners
  public static BaseDialogFragment assignDialog(ViewerSelectFragment fragment, BaseDialogFragment dialog) {
    fragment.dialog = dialog;
    return dialog;
  }

  public static AnnotationMark addAnnotationFor(ViewerSelectFragment fragment, int clrId, boolean isLine, String note) {
    return fragment.addAnnotation(clrId, isLine, note);
  }

  public static AnnotationMark updateAnnotationFor(ViewerSelectFragment fragment, int clrId, boolean isLine, String note) {
    return fragment.updateAnnotation(clrId, isLine, note);
  }

  public static void resetOverlayOf(ViewerSelectFragment fragment) {
    fragment.resetOverlay();
  }

  @Override
  @SuppressLint("RestrictedApi")
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View view = inflater.inflate(LayoutRes.viewer_overlay_textselect, container, false);
    // ButterKnife locates ViewerSelectFragment_ViewBinding for this class, which fills mSpeedDial
    // from the inflated view.
    ButterKnife.bind(this, view);

    return view;
  }

  public void setTextSelection(String body, long startIndex, long endIndex) {
    Bundle args = getArguments();
    // Clearing first drops any isEditing flag, annotation index, color and comment left from an
    // earlier edit. The menu therefore returns to compose mode, and showAnnotationEditor passes
    // isUpdate as false.
    args.clear();
    args.putString("text", body);
    args.putLong("startIndex", startIndex);
    args.putLong("endIndex", endIndex);
    setupSpeedDial();
  }

  /**
   * No start or end index is stored here, so buildEditedAnnotation keeps the range of the stored
   * annotation; editAnnotationRange below also stores a new range.
   */
  public void editAnnotation(int annotationIndex, String body, int color, boolean isUnderline, String comment) {
    Bundle args = getArguments();
    args.clear();
    args.putString("text", body);
    args.putInt("color", color);
    args.putBoolean("underline", isUnderline);
    args.putString("comment", comment);
    args.putInt("annotationIndex", annotationIndex);
    args.putBoolean("isEditing", true);
    setupSpeedDial();
  }

  public void editAnnotationRange(int annotationIndex, String body, long startx, long endx, int color, boolean isUnderline, String comment) {
    Bundle args = getArguments();
    args.clear();
    args.putString("text", body);
    args.putLong("startIndex", startx);
    args.putLong("endIndex", endx);
    args.putInt("color", color);
    args.putBoolean("underline", isUnderline);
    args.putString("comment", comment);
    args.putInt("annotationIndex", annotationIndex);
    args.putBoolean("isEditing", true);
    setupSpeedDial();
  }

  /**
   * The action ids 0 to 3 given to the items must match the cases in the selection listener below.
   * Discard appears only while editing, and copy only when AppConfig.textCopy is set. The items of
   * an earlier call go first, so a fresh selection after an edit shows no discard.
   */
  public final void setupSpeedDial() {
    mSpeedDial.clearActionItems();
    Bundle args = getArguments();
    boolean isEdit = args.getBoolean("isEditing", false);

    // These four colors, for the icon tint, button background, label text and label background,
    // are shared by every item.
    int iconAll = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.main_weak);
    int iconClr = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.black);
    int labelAll = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.black);
    int labelColor = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.grayc);

    if (isEdit) {
      SpeedDialActionItem.Builder discardItem = new SpeedDialActionItem.Builder(3, DrawableIds.discard);
      discardItem.setFabImageTintColor(iconAll);
      discardItem.setFabBackgroundColor(iconClr);
      discardItem.setLabel(this.getString(StringResourceIds.viewer_text_select_discard));
      discardItem.setLabelColor(labelAll);
      discardItem.setLabelBackgroundColor(labelColor);
      mSpeedDial.addActionItem(discardItem.create());
    }

    if (AppConfig.textCopy) {
      SpeedDialActionItem.Builder copyItem = new SpeedDialActionItem.Builder(2, DrawableIds.copy);
      copyItem.setFabImageTintColor(iconAll);
      copyItem.setFabBackgroundColor(iconClr);
      copyItem.setLabel(this.getString(StringResourceIds.viewer_text_select_copy));
      copyItem.setLabelColor(labelAll);
      copyItem.setLabelBackgroundColor(labelColor);
      mSpeedDial.addActionItem(copyItem.create());
    }

    SpeedDialActionItem.Builder searchItem = new SpeedDialActionItem.Builder(1, DrawableIds.search);
    searchItem.setFabImageTintColor(iconAll);
    searchItem.setFabBackgroundColor(iconClr);
    searchItem.setLabel(this.getString(StringResourceIds.viewer_text_select_search));
    searchItem.setLabelColor(labelAll);
    searchItem.setLabelBackgroundColor(labelColor);
    mSpeedDial.addActionItem(searchItem.create());

    SpeedDialActionItem.Builder editItem = new SpeedDialActionItem.Builder(0, DrawableIds.edit);
    editItem.setFabImageTintColor(iconAll);
    editItem.setFabBackgroundColor(iconClr);
    // The same item reads as edit for an existing annotation and as compose for a new selection.
    editItem.setLabel(this.getString(isEdit ? StringResourceIds.viewer_text_select_edit : StringResourceIds.viewer_text_select_compose));
    editItem.setLabelColor(labelAll);
    editItem.setLabelBackgroundColor(labelColor);
    mSpeedDial.addActionItem(editItem.create());


    mSpeedDial.setOnActionSelectedListener(actionItem -> {
      switch (actionItem.getId()) {
        case 0:
          // Add / Edit Annotation
          showAnnotationEditor();
          break;
        case 1:
          // Search
          showSearch();
          break;
        case 2:
          copyText();
          break;
        case 3:
          showDeleteConfirm();
          break;
      }
      return true;
    });

    // getView is non-null only after onCreateView, so this method must not run before the view
    // exists.
    mSpeedDial.setOverlayLayout((SpeedDialOverlayLayout) getView().findViewById(ViewIds.overlay));
  }

  public void dismissDialog() {
    // Clearing the reference after dismissing makes a repeated call do nothing.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  public final void resetOverlay() {
    // mSpeedDial is null once the binding is unbound, and getViewerActivity may return null, hence
    // both checks; the switch back to the main section runs in any case.
    if (mSpeedDial != null) {
      mSpeedDial.close();
    }

    if (getViewerActivity() != null) {
      getViewerActivity().getReaderView().cancelTextSelection();
    }
    getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
  }

  public final void showAnnotationEditor() {
    // This is true only for bundles filled by editAnnotation or editAnnotationRange, since
    // setTextSelection clears the flag.
    boolean isUpdate = getArguments().containsKey("isEditing") && getArguments().getBoolean("isEditing");

    dialog = new ViewerAnnotationEditorDialog();
    // The editor receives the live arguments bundle, and the save listener is told whether the
    // save replaces an existing annotation.
    dialog.showDialog(
      getFragmentManager(),
      0,
      getArguments(),
      new AnnotationSaveListener(this, isUpdate));
  }

  public final AnnotationMark updateAnnotation(int clrId, boolean isLine, String note) {
    Bundle args = this.getArguments();

    // Without an annotation index there is nothing to replace, so control falls through to the
    // error toast and returns null. The same happens when the session rejects the update.
    if (args.containsKey("annotationIndex")) {
      BookAnnotations annotations = this.getViewerActivity().getBookSession();
      AnnotationMark annotation = buildEditedAnnotation(clrId, isLine, note);
      if (annotations.updateHighlight(annotation)) {
        // The reader view and left menu are refreshed only after the session accepts the change.
        this.getViewerActivity().getReaderView().setAnnotationList(annotations.getHighlights());
        this.getViewerActivity().getLeftMenu().startAnnotationLoad();
        Toast.makeText(this.getActivity(), StringResourceIds.viewer_annotation_edit_done, Toast.LENGTH_SHORT).show();

        return annotation;
      }
    }

    Toast.makeText(this.getActivity(), StringResourceIds.viewer_error_unknown_info, Toast.LENGTH_SHORT).show();

    return null;
  }

  public final AnnotationMark buildEditedAnnotation(int clrId, boolean isLine, String note) {
    Bundle args = this.getArguments();
    // getInt returns 0 when the key is absent, but updateAnnotation calls this only after checking
    // the key; an index outside the highlight list makes get throw.
    int idx = args.getInt("annotationIndex");
    BookAnnotations annotations = this.getViewerActivity().getBookSession();
    // Starting from the stored annotation keeps every property that is not overridden below.
    AnnotationMark annotation = new AnnotationMark(annotations.getHighlights().get(idx));
    annotation.setDrawColor(clrId);
    annotation.setMarkType((isLine ? MarkType.MARK_TYPE_LINE : MarkType.MARK_TYPE_HIGHLIGHT).getValue());
    annotation.setComment(note);
    // The date is reset to the current time on each edit.
    annotation.setDate(new Date());
    // Body, range and page number change only when the arguments carry them; after editAnnotation,
    // for example, start and end stay as stored.
    if (args.containsKey("text"))
      annotation.setBody(args.getString("text"));
    if (args.containsKey("startIndex"))
      annotation.setStartIndex(args.getLong("startIndex"));
    if (args.containsKey("endIndex"))
      annotation.setEndIndex(args.getLong("endIndex"));
    if (args.containsKey("seekIndex"))
      annotation.setPageNumber(args.getInt("seekIndex"));
    return annotation;
  }

  public final AnnotationMark addAnnotation(int clrId, boolean isLine, String note) {
    BookAnnotations annotations = this.getViewerActivity().getBookSession();
    AnnotationMark annotation = buildNewAnnotation(clrId, isLine, note);
    // The session signals failure by returning false, in which case the caller gets null and the
    // generic error toast is shown.
    if (annotations.addHighlight(annotation)) {
      this.getViewerActivity().getReaderView().setAnnotationList(annotations.getHighlights());
      this.getViewerActivity().getLeftMenu().startAnnotationLoad();
      Toast.makeText(this.getActivity(), StringResourceIds.viewer_annotation_add_done, Toast.LENGTH_SHORT).show();

      return annotation;
    }

    Toast.makeText(this.getActivity(), StringResourceIds.viewer_error_unknown_info, Toast.LENGTH_SHORT).show();

    return null;
  }

  public final AnnotationMark buildNewAnnotation(int clrId, boolean isLine, String note) {
    Bundle args = getArguments();
    // Both indexes default to 0 when absent, which gives an empty range at the start and the page
    // that holds character 0.
    long startx = args.getLong("startIndex");
    long endx = args.getLong("endIndex");
    // The page number comes from the start character, so a selection that spans pages is filed
    // under the page where it begins.
    int seekIndex = this.getViewerActivity().getReaderView().getPageIndexAtCharacterIndex(startx);
    AnnotationMark annotation = new AnnotationMark();
    annotation.setBody(args.getString("text"));
    annotation.setDrawColor(clrId);
    annotation.setMarkType((isLine ? MarkType.MARK_TYPE_LINE : MarkType.MARK_TYPE_HIGHLIGHT).getValue());
    annotation.setStartIndex(startx);
    annotation.setEndIndex(endx);
    annotation.setPageNumber(seekIndex);
    annotation.setComment(note);
    annotation.setDate(new Date());

    return annotation;
  }

  public final void showSearch() {
    dialog = new SearchDialogFragment();
    dialog.showDialog(
      getFragmentManager(),
      3,
      null,
      new SearchActionListener(this));
  }

  @SuppressLint("NewApi")
  public final void copyText() {
    final String body = getArguments().getString("text");
    final int bookId = getViewerActivity().getBookSession().getBookId();
    final boolean bookOwned = getViewerActivity().getBookSession().isOwned();

    // Owned books skip every limit and counter and go straight to the clipboard.
    if (!bookOwned) {
      // Check page copy quota
      final int pageIndex = getViewerActivity().getReaderView().getPageIndexes()[0];
      final int copiesOnPage = copyQuotaCounts.get(pageIndex, 0);
      // Each page allows five copies. With four already recorded the check passes (4 + 1 = 5);
      // with five recorded it fails (5 + 1 > 5).
      if (copiesOnPage + 1 > 5) {
        Toast.makeText(getActivity(), StringResourceIds.viewer_copy_text_over_quota, Toast.LENGTH_SHORT).show();
        return;
      }

      // Allow only up to 640 characters per copy
      final long requestedCopy = body.length();
      if (requestedCopy > 640) {
        Toast.makeText(getActivity(), StringResourceIds.viewer_copy_text_over_640, Toast.LENGTH_SHORT).show();
        return;
      }

      // Allow only up to 5% per book of characters
      long copiesOfBook = getCopyCount(bookId);
      long newCopies = copiesOfBook + requestedCopy;
      // Dividing the book's character count by 20 gives the 5% cap. For 100,000 characters the cap
      // is 5,000, so with 4,800 already copied a 300-character selection (5,100) is refused, while
      // a 200-character one (exactly 5,000) is allowed.
      final long bookCharLimit = getViewerActivity().getReaderView().getCharacterCount() / 20L;
      if (newCopies > bookCharLimit) {
        Toast.makeText(getActivity(), StringResourceIds.viewer_copy_text_over_5percent, Toast.LENGTH_SHORT).show();
        return;
      }

      // Both counters are updated only after all three checks pass, so a refused copy uses no
      // quota. The stored book total includes this copy before it reaches the clipboard.
      saveCopyCount(bookId, newCopies);
      copyQuotaCounts.put(pageIndex, copiesOnPage + 1);
    }

    // API level 11 and later use ClipData with a plain-text MIME type; older levels fall back to
    // the text-only clipboard manager.
    if (Build.VERSION.SDK_INT >= 11) {
      ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
      ClipData.Item item = new ClipData.Item(body);
      String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

      ClipData clip = new ClipData("data", mimeTypes, item);
      clipboard.setPrimaryClip(clip);
    } else {
      android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
      clipboard.setText(body);
    }
    Toast.makeText(getActivity(), StringResourceIds.viewer_copy_text_done, Toast.LENGTH_SHORT).show();
  }

  public final void saveCopyCount(int bookId, long newCopies) {
    // Totals are stored through ProviderPreferences under the name textCopy with keys such as
    // book42 for book id 42, and an unrecorded book reads as 0.
    ProviderPreferences prefs = new ProviderPreferences("textCopy", getContext());
    prefs.putLong("book" + bookId, newCopies);
  }

  public final long getCopyCount(int bookId) {
    ProviderPreferences prefs = new ProviderPreferences("textCopy", getContext());
    return prefs.getLong("book" + bookId, 0L);
  }

  // Lifecycle callback of the base fragment: reset the selection overlay
  @Override
  public void onPause() {
    super.onPause();
    // Pausing closes the menu, cancels the reader's text selection and returns the overlay to the
    // main section.
    resetOverlay();
  }

  @Override
  public void onHide() {
    resetOverlay();
  }

  @Override
  public void onShow() {
    FullscreenHelper.applySystemUi(getActivity(), false);
  }

  public final void showDeleteConfirm() {
    // The confirmation dialog gets only string resource ids for its title and message. The delete
    // callback receives this fragment, whose arguments still hold the annotation index set while
    // editing.
    Bundle args = new Bundle();
    args.putInt("titleId", StringResourceIds.viewer_delete_annotation);
    args.putInt("messageId", StringResourceIds.viewer_delete_annotation_message);

    dialog = new BaseDialogFragment();
    dialog.showDialog(getFragmentManager(), 1001, args, new AnnotationDeleteCallback(this));
  }

}
