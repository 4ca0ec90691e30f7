/*
 * Runs the freehand drawing overlay of the page viewer. goToPage attaches a drawing selection to
 * the page view and enters drawing mode, and a speed dial dispatches palette, undo, clear,
 * reposition, disable and save actions. Save turns the pending drawing into a graffiti mark in the
 * book's highlights. The pending annotation and its part count are shared by undo, save, clear and
 * setPendingAnnotation, while the palette's color and width feed both new selections and saved
 * marks. onActivityCreated must run before any drawing call, because it fetches the page view, the
 * annotation store and the saved settings.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;

import com.leinardi.android.speeddial.SpeedDialActionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.task.MarkType;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.view.page.data.GraffitiData;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.viewer.listener.ColorPalletClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.FullscreenHelper;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiPageAnnotation;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiAnnotationWrapper;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiDialogListener;
import jp.co.sydatra.base.ebook.viewer.listener.GraffitiDisableDialogListener;
import jp.co.sydatra.base.ebook.viewer.listener.WidthPalletClickListener;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.popup.RevealPopupWindow;

import app.reader.page.PageView;
import app.reader.page.annotation.PageAnnotation;

public class ViewerGraffitiFragment extends ViewerOverlay.OverlayFragment {
    /**
     * Non-null only while a palette popup is open; the popup's dismiss listener resets it.
     */
    public ViewerGraffitiFragment.GraffitiPalletPopup palletPopup;

    public BookAnnotations bookAnnotations;

    /**
     * Drawing waiting to be saved, paired with annotationCount, the number of its leading parts
     * that still count as drawn.
     */
    public PageAnnotation pendingAnnotation = null;
    public PageView pageView;
    public int annotationCount = 0;
    /**
     * Page being drawn on, read from the arguments in onShow; it is stamped on saved marks and
     * selects which marks a clear removes.
     */
    public int pageIndex;

    /**
     * Compared in getColorButtonId against the color ints that the view binding fills in; a value
     * matching none of them selects the red button.
     */
    public int colorIndex;

    /**
     * Width choice: 0 is thin, 1 is normal and anything else is bold, both for the stroke width in
     * createAnnotationSelection and for the selected palette button.
     */
    public int widthIndex;

    /**
     * Filled from color resources by the view binding at bind time.
     */
    public int YELLOW;
    public int GREEN;
    public int BLUE;
    public int PINK;
    public int PURPLE;
    public int RED;

    /**
     * True in the starting bottom position and after a move to the bottom, false after a move to
     * the top; it picks anchor mode 1 or 2 for the palette popup.
     */
    public boolean expandDown = true;

    public SpeedDialView mSpeedDial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.viewer_overlay_graffiti, container, false);
        // Binding here assigns mSpeedDial and the color fields, which setUpSpeedDial and the
        // palette need later.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getBookSession's result is held as the annotation store that saves, lists and removes
        // marks.
        pageView = getViewerActivity().getReaderView();
        bookAnnotations = getViewerActivity().getBookSession();

        colorIndex = AppSettings.getPageGraffitiColor();
        widthIndex = AppSettings.getPageGraffitiWidth();

        // Runs after the settings are read and after the view exists, since the setup looks up the
        // overlay layout through getView().
        setUpSpeedDial();
    }

    public final void showPalletPopup(View dropdown) {
        // Closing any open popup first keeps at most one palette on screen.
        dismissPalletPopup();
        dropdown.setSelected(true);
        palletPopup = new GraffitiPalletPopup(getContext());
        // Whenever the popup is dismissed, the field is cleared and the anchor is deselected.
        palletPopup.setOnDismissListener(() -> {
            palletPopup = null;
            if (dropdown.isSelected()) {
                dropdown.setSelected(false);
            }
        });
        palletPopup.showOnAnchor(dropdown, expandDown ? 1 : 2, 0, 0, 0);
    }

    public void goToPage(int index) {
        // The page view's addAnnotation decides whether drawing can start on this page; on failure
        // the overlay returns to the main section without entering drawing mode.
        if (pageView.addAnnotation(index, createAnnotationSelection())) {
            ViewerActivity.setInGraffitiMode(getViewerActivity(), true);
            Bundle b = new Bundle();
            b.putLong("charIndex", pageView.getCharacterIndexAtPageIndex(index));
            b.putInt("pageIndex", index);
            // Replacing the arguments rather than merging them leaves only charIndex and
            // pageIndex, which createAnnotationSelection and onShow read back.
            getArguments().clear();
            getArguments().putAll(b);
            // Must follow putAll, since onShow reads pageIndex back from the arguments.
            onShow();
            // The drawer menu stays disabled until finishDrawing re-enables it.
            getViewerActivity().getDrawerLayout().setMenuEnabled(false);
        } else {
            getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
        }
    }

    @Override
    public void onShow() {
        FullscreenHelper.applySystemUi(getActivity(), false);
        pageIndex = getArguments().getInt("pageIndex");
    }

    /**
     * Saves only when a pending drawing exists with at least one part; otherwise it returns
     * without any toast.
     */
    public void addAnnotation() {
        PageAnnotation a = getPendingAnnotation();
        int c = getAnnotationCount();

        if (a != null && c >= 1) {
            // c sets how many leading parts of the pending drawing become stored strokes, so parts
            // dropped by undo are left out.
            AnnotationMark mark = createMark(a, c);
            if (bookAnnotations.addHighlight(mark)) {
                // On success the reader view receives the full updated highlight list and the left
                // menu reloads its annotation list.
                getViewerActivity().getReaderView().setAnnotationList(bookAnnotations.getHighlights());
                getViewerActivity().getLeftMenu().startAnnotationLoad();
                Toast.makeText(getActivity(), StringResourceIds.viewer_annotation_add_done, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(),
                        StringResourceIds.viewer_error_unknown_info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void removeAnnotationsOnPage() {
        // Every mark on pageIndex is removed, not only graffiti marks. Matches are collected first
        // and removed in a second loop, so nothing is removed while iterating getHighlights().
        List<AnnotationMark> tBuf = new ArrayList<>();
        for (AnnotationMark mark : bookAnnotations.getHighlights()) {
            if (mark.getPageNumber() == pageIndex) {
                tBuf.add(mark);
            }
        }

        for (AnnotationMark mark : tBuf) {
            bookAnnotations.removeHighlight(mark);
        }

        pendingAnnotation = null;
        // The page view gets the reduced list first, and then the current drawing selection is
        // removed from it as well.
        pageView.setAnnotationList(bookAnnotations.getHighlights());
        pageView.removeAnnotation(createAnnotationSelection());

        pendingAnnotation = null;
        annotationCount = 0;
        getViewerActivity().getLeftMenu().startAnnotationLoad();
    }

    /**
     * The mark covers the pending drawing's character range on the current page, carries the
     * current color and width index and is dated now.
     */
    public final AnnotationMark createMark(PageAnnotation a, int c) {
        AnnotationMark mark = new AnnotationMark();
        mark.setDrawColor(colorIndex);
        mark.setPageNumber(pageIndex);
        mark.setStartIndex(a.getStartIndex());
        mark.setEndIndex(a.getEndIndex());
        mark.setMarkType(MarkType.MARK_TYPE_GRAFFITI.getValue());
        mark.setDate(new Date());
        mark.setGraffitiData(new GraffitiDataBuilder(a, c, widthIndex));
        return mark;

    }

    /**
     * Width is a fraction: widthIndex 1 gives 0.03, while 5 or -1 fall through to the default
     * 0.06.
     */
    public PageAnnotation createAnnotationSelection() {
        // Read from the current arguments; when the key is absent, Bundle.getLong yields 0.
        long charIndex = getArguments().getLong("charIndex");
        int color = colorIndex;

        final float width;
        switch (widthIndex) {
            case 0:
                width = 0.015f;
                break;
            case 1:
                width = 0.03f;
                break;
            default:
                width = 0.06f;
        }

        return new GraffitiPageAnnotation(this, width, charIndex, color);
    }

    public final void setUpSpeedDial() {
        final int fabColor = ContextCompat.getColor(getContext(), ColorRes.main_weak);
        final int fabTextColor = ContextCompat.getColor(getContext(), ColorRes.white);


        // Action ids 0 to 6 select the cases in the listener below. The to-top and to-bottom items
        // are built up front so that cases 3 and 4 can swap one for the other.
        SpeedDialActionItem.Builder aBuilder = new SpeedDialActionItem.Builder(3, DrawableIds.arrow_upward);
        aBuilder.setFabImageTintColor(fabColor);
        aBuilder.setFabBackgroundColor(fabTextColor);
        aBuilder.setLabel(StringResourceIds.viewer_graffiti_to_top);

        SpeedDialActionItem itemToTop = aBuilder.create();

        aBuilder = new SpeedDialActionItem.Builder(4, DrawableIds.arrow_downward);
        aBuilder.setFabImageTintColor(fabColor);
        aBuilder.setFabBackgroundColor(fabTextColor);
        aBuilder.setLabel(StringResourceIds.viewer_graffiti_to_bottom);

        SpeedDialActionItem itemToBottom = aBuilder.create();

        aBuilder = new SpeedDialActionItem.Builder(6, DrawableIds.viewer_graffiti_draw_close);
        aBuilder.setFabImageTintColor(-0x010000);
        aBuilder.setFabBackgroundColor(fabTextColor);
        aBuilder.setLabel(StringResourceIds.viewer_graffiti_save);
        // Items are added in the order 6, 5, 3, 2, 1, 0. The to-bottom item is not added, so the
        // dial starts out offering the move to the top.
        mSpeedDial.addActionItem(aBuilder.create());

        aBuilder = new SpeedDialActionItem.Builder(5, DrawableIds.block);
        aBuilder.setFabImageTintColor(fabColor);
        aBuilder.setFabBackgroundColor(fabTextColor);
        aBuilder.setLabel(StringResourceIds.viewer_graffiti_mark_off);
        mSpeedDial.addActionItem(aBuilder.create());

        mSpeedDial.addActionItem(itemToTop);


        aBuilder = new SpeedDialActionItem.Builder(2, DrawableIds.viewer_graffiti_trash);
        aBuilder.setFabImageTintColor(fabColor);
        aBuilder.setFabBackgroundColor(fabTextColor);
        aBuilder.setLabel(StringResourceIds.viewer_graffiti_clear);
        mSpeedDial.addActionItem(aBuilder.create());


        aBuilder = new SpeedDialActionItem.Builder(1, DrawableIds.viewer_graffiti_undo);
        aBuilder.setFabImageTintColor(fabColor);
        aBuilder.setFabBackgroundColor(fabTextColor);
        aBuilder.setLabel(StringResourceIds.viewer_graffiti_undo);
        mSpeedDial.addActionItem(aBuilder.create());

        aBuilder = new SpeedDialActionItem.Builder(0, DrawableIds.viewer_graffiti_draw);
        aBuilder.setFabImageTintColor(fabColor);
        aBuilder.setFabBackgroundColor(fabTextColor);
        aBuilder.setLabel(StringResourceIds.viewer_graffiti_pallet);
        mSpeedDial.addActionItem(aBuilder.create());

        mSpeedDial.setOnActionSelectedListener(actionItem -> {

            int orientation = getActivity().getResources().getConfiguration().orientation;
            boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

            // Fresh wrap-content parameters replace the dial's layout params each time it is
            // moved.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            // Expansion mode: 0 top, 1 bottom, 2 left
            switch (actionItem.getId()) {
                case 0: // pallet
                    showPalletPopup(mSpeedDial);
                    break;
                case 1: // undo
                    undo();
                    break;
                case 2: // clear
                    // Offers the clear dialog only when a saved graffiti mark covers the current
                    // character index or unsaved parts exist; otherwise the tap does nothing.
                    if (hasGraffitiAt(getArguments().getLong("charIndex")) || getAnnotationCount() > 0) {
                        showClearDialog();
                    }
                    break;
                case 3: // move the dial to the top
                    // Swapping keeps exactly one of the two move items in the dial. At the top,
                    // portrait expands downward (mode 1) and landscape expands to the left (mode
                    // 2).
                    mSpeedDial.replaceActionItem(itemToTop, itemToBottom);
                    mSpeedDial.setExpansionMode(isLandscape ? 2 : 1);
                    params.gravity = Gravity.TOP;
                    params.gravity |= Gravity.RIGHT;
                    mSpeedDial.setLayoutParams(params);

                    expandDown = false;
                    // The move cases return false, while every other id reaches return true, and
                    // the listener hands that value back to the speed dial.
                    return false;
                case 4: // move the dial to the bottom
                    mSpeedDial.replaceActionItem(itemToBottom, itemToTop);
                    mSpeedDial.setExpansionMode(isLandscape ? 2 : 0);
                    params.gravity = Gravity.BOTTOM;
                    params.gravity |= Gravity.RIGHT;
                    mSpeedDial.setLayoutParams(params);

                    expandDown = true;
                    return false;
                case 5: // disable
                    showDisableDialog();
                    break;
                case 6: // save
                    // Order matters here: addAnnotation stores the current pending drawing before
                    // finishDrawing replaces pendingAnnotation with the page view's annotations
                    // and leaves drawing mode.
                    addAnnotation();
                    finishDrawing();
                    break;
                default:
                    break;
            }
            return true;
        });

        int orientation = getActivity().getResources().getConfiguration().orientation;

        // The starting mode matches the bottom position that case 4 restores: upward in portrait
        // and to the left in landscape.
        mSpeedDial.setExpansionMode(
                (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 2 : 0);
        // Needs getView(), so this setup cannot run before onCreateView has returned a view.
        mSpeedDial.setOverlayLayout((SpeedDialOverlayLayout) getView().findViewById(ViewIds.overlay));

    }

    public void showClearDialog() {
        Bundle args = new Bundle();
        args.putInt("titleId", StringResourceIds.viewer_graffiti_clear_title);
        args.putInt("messageId", StringResourceIds.viewer_graffiti_clear_message);
        // Both dialogs use request code 1001 and differ only in their text and in the listener,
        // which is given this fragment.
        new BaseDialogFragment()
                .showDialog(getFragmentManager(), 1001, args, new GraffitiDialogListener(this));
    }

    public void showDisableDialog() {
        Bundle args = new Bundle();
        args.putInt("titleId", StringResourceIds.viewer_graffiti_disable_title);
        args.putInt("messageId", StringResourceIds.viewer_graffiti_disable_message);
        new BaseDialogFragment()
                .showDialog(getFragmentManager(), 1001, args, new GraffitiDisableDialogListener(this));
    }

    @Override
    public void onHide() {
    }

    public void dismissPalletPopup() {
        if (palletPopup != null && palletPopup.isShowing()) {
            palletPopup.dismiss();
        }
    }

    public void undo() {
        // The pre-decrement passes the new count to the wrapper: with 3 parts the wrapper is built
        // with 2, and annotationCount stays 2. Nothing happens once the count reaches 0.
        if (pendingAnnotation != null && annotationCount > 0) {
            pageView.removeAnnotation(new GraffitiAnnotationWrapper(this, pendingAnnotation, --annotationCount));
        }
    }

    public void finishDrawing() {
        // The page view's current annotations become the pending drawing, and then the drawer menu
        // is re-enabled and the overlay returns to the main section.
        pendingAnnotation = pageView.getAnnotations();
        ViewerActivity.setInGraffitiMode(getViewerActivity(), false);
        getViewerActivity().getDrawerLayout().setMenuEnabled(true);
        getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
    }

    public PageAnnotation getPendingAnnotation() {
        return pendingAnnotation;
    }

    public int getAnnotationCount() {
        return annotationCount;
    }

    public void clearPendingAt(int index) {
        // Pending state is reset only when the page view accepts the new selection; on failure the
        // old pending drawing and count remain.
        if (pageView.addAnnotation(index, createAnnotationSelection())) {
            pendingAnnotation = null;
            annotationCount = 0;
        }
    }

    public void setPendingAnnotation(PageAnnotation a) {
        pendingAnnotation = a;
        // The count starts at the drawing's full part count, so undo and save first cover every
        // part.
        annotationCount = a.getPartCount();
    }

    public boolean hasGraffitiAt(long charIndex) {
        for (AnnotationMark mark : bookAnnotations.getHighlights()) {
            // Only graffiti-type marks count, and both ends are inclusive: a mark spanning 100 to
            // 150 matches charIndex 100 and 150 but not 151.
            if (mark.getMarkType() == MarkType.MARK_TYPE_GRAFFITI.getValue() &&
                    mark.getStartIndex() <= charIndex && mark.getEndIndex() >= charIndex) {
                return true;
            }
        }
        return false;
    }


    //inner classes

    private static class GraffitiDataBuilder extends GraffitiData.GraffitiRecord {
        /**
         * Each of the first length parts becomes one stroke: the part's origin, followed by every
         * shape's points in order. A length of 0 yields no strokes. lineWidth stores the width
         * index, not the fractional width.
         */
        public GraffitiDataBuilder(PageAnnotation annotation, int length, int width) {
            for (int i = 0; i < length; ++i) {
                GraffitiData.Stroke records = new GraffitiData.Stroke();
                PageAnnotation.AnnotationPart part = annotation.getPart(i);
                records.pointArray.add(part.getOrigin());
                for (PageAnnotation.AnnotationShape shape : part.getShapes()) {
                    Collections.addAll(records.pointArray, shape.getPoints());
                }
                line.add(records);
            }
            lastDate = new Date().getTime();
            lineWidth = width;
        }
    }

    public class GraffitiPalletPopup extends RevealPopupWindow {
        public final ViewerGraffitiFragment fragment = ViewerGraffitiFragment.this;

        public GraffitiPalletPopup(Context context) {
            super(context, LayoutRes.viewer_menupopup_draw);
            // Padding and system UI flags go on the first child of the content view rather than on
            // the popup root.
            View container = ((ViewGroup) getContentView()).getChildAt(0);
            int padding = DisplayUtils.dpToPxRounded(20.0f);
            container.setPadding(padding, padding, padding, padding);
            container.setSystemUiVisibility(FullscreenHelper.getSystemUiFlags(false));
            setUpPalette();
        }

        @SuppressLint("ResourceType")
        public final void bindClickListeners(ViewGroup group, View.OnClickListener listener) {
            for (int i = 0; i < group.getChildCount(); ++i) {
                View child = group.getChildAt(i);
                if (child instanceof ViewGroup) {
                    bindClickListeners((ViewGroup) child, listener);
                } else if (child.getId() > 0) {
                    child.setOnClickListener(listener);
                }
            }
        }

        public final void setUpPalette() {
            // The button row is hidden, so the popup shows only the color and width groups.
            findContentView(ViewIds.graffiti_pallet_buttons).setVisibility(View.GONE);
            ViewGroup colorContainer = (ViewGroup) findContentView(ViewIds.graffiti_pallet_colors);
            bindClickListeners(colorContainer, new ColorPalletClickListener(this, colorContainer));
            ViewGroup widthContainer = (ViewGroup) findContentView(ViewIds.graffiti_pallet_width);
            bindClickListeners(widthContainer, new WidthPalletClickListener(this, widthContainer));
            // When the popup opens, the buttons matching the fragment's current color and width
            // are marked as selected.
            RevealPopupWindow.updateSelection(colorContainer, getColorButtonId());
            RevealPopupWindow.updateSelection(widthContainer, getWidthButtonId());
        }

        /**
         * Checks run in the order yellow, green, blue, pink, purple; any other value selects red.
         */
        public final int getColorButtonId() {
            if (colorIndex == YELLOW) {
                return ViewIds.graffiti_pallet_button_yellow;
            } else if (colorIndex == GREEN) {
                return ViewIds.graffiti_pallet_button_green;
            } else if (colorIndex == BLUE) {
                return ViewIds.graffiti_pallet_button_blue;
            } else if (colorIndex == PINK) {
                return ViewIds.graffiti_pallet_button_pink;
            } else if (colorIndex == PURPLE) {
                return ViewIds.graffiti_pallet_button_violet;
            }
            return ViewIds.graffiti_pallet_button_red;
        }

        public final int getWidthButtonId() {
            if (widthIndex == 0) {
                return ViewIds.graffiti_pallet_button_thin;
            } else if (widthIndex == 1) {
                return ViewIds.graffiti_pallet_button_normal;
            }
            return ViewIds.graffiti_pallet_button_bold;
        }
    }
}
