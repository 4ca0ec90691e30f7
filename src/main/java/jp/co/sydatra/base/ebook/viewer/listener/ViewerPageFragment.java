/*
 * Hosts the book page view inside the viewer activity and turns its callbacks into overlay
 * changes, dialogs, navigation and posted events. The book is opened in onCreate, while the
 * overlay and book session are fetched in onActivityCreated; restoreReadingState must therefore
 * come after both, since it reads the session and puts the page view into this fragment's
 * FrameLayout. Page, viewport, reflow and search callbacks update shared fields such as
 * currentPage, characterIndex and reflowState and post small immutable event objects through the
 * shared executor. Size changes re-run applyDisplaySettings and then applyBookFormSettings, which
 * rebuild the layout type, fonts and blank level from AppSettings and the stored orientation and
 * reapply the form at the stored characterIndex.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Date;
import java.util.Map;

import app.reader.page.PageView;
import app.reader.page.PageViewFrame;
import app.reader.page.PageViewListener;
import app.reader.page.annotation.PageAnnotation;
import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.task.MarkType;
import jp.co.sydatra.base.ebook.task.NextBookState;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.WindowBrightness;
import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiSelectFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;
import jp.co.sydatra.base.ebook.view.page.ViewerSelectFragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.annotation.BookFormFactory;
import jp.co.sydatra.base.ebook.annotation.ReadingSettings;
import jp.co.sydatra.base.ebook.audio.AudioPlayer;
import jp.co.sydatra.base.ebook.audio.BookFileSource;
import jp.co.sydatra.base.ebook.audio.PlayerFactory;
import jp.co.sydatra.base.ebook.dialog.editor.ViewerSubcontentsDialog;
import jp.co.sydatra.base.ebook.reader.source.ReaderFactory;
import jp.co.sydatra.ebook.core.common.HBPageViewException;
import jp.co.sydatra.ebook.core.common.HBPageViewFrameLayout;
import jp.co.sydatra.ebook.core.common.HBPageViewListener;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.data.HBAnnotation;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

public class ViewerPageFragment extends ViewerBaseFragment
        implements HBPageViewListener, PageViewListener {
    /**
     * Posted after each page turn, carrying the new page index and the character index read from
     * the page view at that moment.
     */
    public static final class PageChangeEvent {
        public final int pageIndex;
        public final long characterIndex;

        public PageChangeEvent(int pageIndex, long characterIndex) {
            this.pageIndex = pageIndex;
            this.characterIndex = characterIndex;
        }
    }

    /**
     * Posted on each reflow phase change; state holds one of the REFLOW_STATE_* values and
     * pageIndex the fragment's currentPage at posting time.
     */
    public static final class ReflowEvent {
        public final int state;
        public final int pageIndex;

        public ReflowEvent(int state, int pageIndex) {
            this.state = state;
            this.pageIndex = pageIndex;
        }
    }

    /**
     * Posted for every search result, whether or not a match was found.
     */
    public static final class SearchResultEvent {
        public final boolean found;

        public SearchResultEvent(boolean found) {
            this.found = found;
        }
    }

    /**
     * Posted after a viewport move; viewport holds the viewport value reported by the page view.
     */
    public static final class ViewportChangeEvent {
        public final int viewport;
        public final int pageIndex;
        public final long characterIndex;

        public ViewportChangeEvent(int viewport, int pageIndex, long characterIndex) {
            this.viewport = viewport;
            this.pageIndex = pageIndex;
            this.characterIndex = characterIndex;
        }
    }

    /**
     * Reflow phases in the order the page view reports them: START (0), PROVISIONAL (1), COMPLETE
     * (2); pinch zoom feedback appears only once COMPLETE is reached.
     */
    private static final int REFLOW_STATE_PROVISIONAL = 1;
    private static final int REFLOW_STATE_COMPLETE = 2;
    private static final int REFLOW_STATE_START = 0;

    public FrameLayout parentLayout;
    /**
     * Null until openBook succeeds and again after disposeView; restoreReadingState checks for
     * null, but most other methods use it without checking.
     */
    public PageViewFrame pageView = null;
    public BookAnnotations bookData = null;
    /**
     * Form applied to the page view; it is replaced in openBook, restoreReadingState,
     * updateBookForm and onPageViewReflowStart, and edited in place by applyBookFormSettings.
     */
    public HBBookForm bookForm;
    public int reflowState = 0;
    public ViewerOverlay overlay;
    /**
     * 0, 1 and 2 select the navigation text shown in onPageViewChangeViewMode; volume keys act
     * only in modes 0 (page) and 2 (viewport).
     */
    public int viewMode = 0;
    public int currentPage = 0;
    /**
     * Last known reading position; applyBookFormSettings and updateBookForm pass it to setBookForm
     * so a relayout reopens at the same text.
     */
    public long characterIndex = 0L;
    /**
     * Set by double-tap actions 12 and 13 on OMF books and read when applyBookFormSettings picks
     * an OMF layout type.
     */
    public boolean verticalWriting = false;
    /**
     * Derived in onPageViewChangeSize as height < width, so a square view counts as portrait.
     */
    public boolean landscape = false;

    /**
     * Does something only when AppConfig.beforeAndNext is on. If the left menu has no data for the
     * requested direction, it refreshes without the flag and shows the "checking" snackbar; if the
     * stored status is network-unconnected but the network is now available, it refreshes with the
     * flag and shows the same snackbar. Otherwise it asks NextTitleDialogFactory for a before/next
     * dialog and shows it only when the factory returns one. before=true selects the previous
     * title, false the next.
     */
    public final void showNextTitleCheck(boolean before) {
        ViewerLeftMenuFragment leftMenu = getViewerActivity().getLeftMenu();

        final int libResId =
                before ? StringResourceIds.viewer_before_checking : StringResourceIds.viewer_next_checking;

        CheckNextTitleData nextTitle = leftMenu.getNextTitleData(before);

        if (AppConfig.beforeAndNext) {
            if (nextTitle == null) {
                leftMenu.refreshNextTitle(false);
                Snackbar.make(getView(), libResId, Snackbar.LENGTH_LONG).show();
            } else if (nextTitle.getStatus() == NextBookState.NEXT_NETWORK_UNCONNECTED
                    && NetworkUtils.hasNetworkCapability()) {
                leftMenu.refreshNextTitle(true);
                Snackbar.make(getView(), libResId, Snackbar.LENGTH_LONG).show();
            } else {
                int resId = before ? NextTitleDialogFactory.TYPE_BEFORE : NextTitleDialogFactory.TYPE_NEXT;
                // The data is fetched from the left menu a second time here instead of reusing
                // nextTitle.
                BaseDialogFragment dialogFragment =
                        NextTitleDialogFactory.getInstance().createDialog(
                                bookData.getBookId(), resId, leftMenu.getNextTitleData(before));
                if (dialogFragment != null) {
                    dialogFragment.show(getFragmentManager(), "dialog");
                }
            }
        }
    }

    @Override
    public void onLinkClicked(String link) {
        new ViewerSubcontentsDialog().showSubcontents(getFragmentManager(), link);
    }

    /**
     * A null form is ignored. The character index is read from the page view before the new form
     * is set, so the layout change keeps the current reading position instead of the possibly
     * stale field value.
     */
    public void updateBookForm(HBBookForm form) {
        if (form == null) {
            return;
        }
        bookForm = form;
        characterIndex = pageView.getCharacterIndex();
        applyCutoutMargins();
        pageView.setBookForm(bookForm, characterIndex, 0);
    }

    @Override
    public boolean onPageViewHighlightAnchor() {
        return false;
    }

    @Override
    public void onPageViewLoadingOver() {
    }

    @Override
    public void onPageViewScrollEdge(int edge) {
    }

    /**
     * Both fields are refreshed before the event is posted, so listeners of PageChangeEvent and
     * anything reading the fields see the same position; margins are reapplied on every turn.
     */
    @Override
    public void onPageViewChangePage(int[] indexes, int currentPage) {
        long index = pageView.getCharacterIndex();
        this.currentPage = currentPage;
        characterIndex = index;
        applyCutoutMargins();
        SharedExecutorHolder.getSharedExecutor()
                .post(new PageChangeEvent(currentPage, characterIndex));
    }

    /**
     * A rotation or resize closes any text-selection dialog and returns to the main section.
     * Display settings run before book form settings, which read the landscape flag set first.
     */
    @Override
    public void onPageViewChangeSize(int width, int height) {
        landscape = height < width;
        if (overlay.getCurrentFragment() instanceof ViewerSelectFragment) {
            ViewerSelectFragment select =
                    (ViewerSelectFragment) overlay.getCurrentFragment();
            select.dismissDialog();
        }
        overlay.showSection(ViewerOverlay.Section.MAIN, null);
        applyDisplaySettings();
        applyBookFormSettings();
    }

    /**
     * Modes 0 and 1 switch to the main section unless audio playback is showing, so an active
     * player stays visible; mode 2 always switches to the trace-zoom section and shows the
     * overlay.
     */
    @Override
    public void onPageViewChangeViewMode(int viewMode) {
        this.viewMode = viewMode;
        switch (this.viewMode) {
            case 0:
                overlay.showNavigationText(getString(StringResourceIds.viewer_pageview), -1);
                if (overlay.getCurrentSection() != ViewerOverlay.Section.AUDIO) {
                    overlay.showSection(ViewerOverlay.Section.MAIN, null);
                }
                break;
            case 1:
                overlay.showNavigationText(getString(StringResourceIds.viewer_freescroll), -1);
                if (overlay.getCurrentSection() != ViewerOverlay.Section.AUDIO) {
                    overlay.showSection(ViewerOverlay.Section.MAIN, null);
                }
                break;
            case 2:
                overlay.showNavigationText(getString(StringResourceIds.viewer_viewport), -1);
                overlay.showSection(ViewerOverlay.Section.TRACE_ZOOM, null);
                overlay.showOverlay();
                break;
        }
    }

    /**
     * The viewport index argument becomes currentPage, and characterIndex is re-read from the page
     * view before ViewportChangeEvent is posted.
     */
    @Override
    public void onPageViewChangeViewport(int index, int viewPort) {
        currentPage = index;
        characterIndex = pageView.getCharacterIndex();
        SharedExecutorHolder.getSharedExecutor().post(
                new ViewportChangeEvent(viewPort, currentPage, characterIndex));
    }

    /**
     * Actions 12 and 13 set verticalWriting on or off, but only for OMF books; for other books
     * they return true without changing anything. Action 9 returns true with no effect when
     * double-tap paging is off in settings. Every other case hides the overlay and returns false.
     */
    @Override
    public boolean onPageViewDoubleTap(int action, float xRatio, float yRatio) {
        if (action == 12) {
            if (!isOmfBook()) {
                return true;
            }
            verticalWriting = true;
        } else if (action == 13) {
            if (!isOmfBook()) {
                return true;
            }
            verticalWriting = false;
        } else {
            if (action == 9 && !AppSettings.isPageOndoubletap()) {
                return true;
            }
            overlay.hideOverlay();
        }
        return false;
    }

    /**
     * Any action except 0 hides the overlay. With layout type 4 or 5 and drag action 4 or 6 the
     * result is true for non-OMF books; every other combination returns false.
     */
    @Override
    public boolean onPageViewDrag(int action, int direction, float xRatio, float yRatio) {
        if (action != 0) {
            overlay.hideOverlay();
        }
        int binding = bookForm.getLayoutType();
        if ((binding == 4 || binding == 5) && (action == 4 || action == 6)) {
            return !isOmfBook();
        }
        return false;
    }

    /**
     * When the graffiti fragment is not showing and the index is not negative, the highlight at
     * that index is opened in the text-select section with its range, colour, underline and
     * comment. Otherwise the current fragment is cast to the graffiti fragment and given the
     * annotation as a pending PageAnnotation.
     */
    @Override
    public void onPageViewEditAnnotation(
            HBAnnotation annotation, String selectedText, Point point, int annotationIndex) {
        if (!(overlay.getCurrentFragment() instanceof ViewerGraffitiFragment)
                && annotationIndex >= 0) {
            AnnotationMark annotationMark =
                    bookData.getHighlights().get(annotationIndex);
            overlay.showSection(ViewerOverlay.Section.SELECT_TEXT, null);
            ViewerSelectFragment select =
                    (ViewerSelectFragment) overlay.getCurrentFragment();
            select.editAnnotationRange(annotationIndex, selectedText,
                    annotation.getStartIndex(), annotation.getEndIndex(),
                    annotationMark.getDrawColor(), annotationMark.isUnderLine(),
                    annotationMark.getComment());
            select.onShow();
        } else {
            ViewerGraffitiFragment graffiti =
                    (ViewerGraffitiFragment) overlay.getCurrentFragment();
            graffiti.setPendingAnnotation((PageAnnotation) annotation);
        }
    }

    /**
     * Maps each page-view error code to a title and message pair; codes that share wording are
     * grouped, and any code not listed falls to the unknown-error strings before the dialog is
     * shown.
     */
    @Override
    public void onPageViewException(final HBPageViewException exception) {
        String domain;
        String info;
        switch (exception.getErrorCode()) {
            case CONTENT_BROKEN:
            case CONTENT_NOT_SUPPORTED:
                domain = getString(StringResourceIds.viewer_error_noread_domain);
                info = getString(StringResourceIds.viewer_error_noread_info);
                break;
            case CONTENT_NOT_SUPPORTED_XMDF_COMICFLOW:
                domain = getString(StringResourceIds.viewer_error_noread_domain);
                info = getString(StringResourceIds.viewer_error_noread_comicflow_info);
                break;
            case CONTENT_NOT_FOUND:
                domain = getString(StringResourceIds.viewer_error_nofile_domain);
                info = getString(StringResourceIds.viewer_error_nofile_info);
                break;
            case LICENSE_CANT_GET_LICENSE:
            case LICENSE_NETWORK:
            case LICENSE_NEED_LOGIN:
                domain = getString(StringResourceIds.viewer_error_license_domain);
                info = getString(StringResourceIds.viewer_error_license_info);
                break;
            case LICENSE_OVER:
                domain = getString(StringResourceIds.viewer_error_license_domain);
                info = getString(StringResourceIds.viewer_error_license_over);
                break;
            case NEED_UPDATE:
                domain = getString(StringResourceIds.viewer_error_noread_domain);
                info = getString(StringResourceIds.viewer_error_need_update);
                break;
            case LOAD_TIMEOUT:
                domain = getString(StringResourceIds.viewer_error_timeout_domain);
                info = getString(StringResourceIds.viewer_error_timeout_info);
                break;
            default:
                domain = getString(StringResourceIds.viewer_error_unknown_domain);
                info = getString(StringResourceIds.viewer_error_unknown_info);
                break;
        }
        showErrorDialog(domain, info);
    }

    /**
     * Called at the last page. Layout types 4 and 7 slide the notice in from the bottom; otherwise
     * binding 1 slides it from the right and any other binding from the left. Buyable books then
     * check for a next title.
     */
    @Override
    public void onPageViewForwardOver() {
        overlay.showOverlay();
        overlay.hideNavigationText();
        int binding = pageView.getBookForm().getLayoutType();
        if (binding == 4 || binding == 7) {
            overlay.showNavigationText(
                    getString(StringResourceIds.viewer_last_page),
                    AnimRes.slide_over_from_bottom);
        } else {
            if (pageView.getBinding() == 1) {
                overlay.showNavigationText(
                        getString(StringResourceIds.viewer_last_page),
                        AnimRes.slide_over_from_right);
            } else {
                overlay.showNavigationText(
                        getString(StringResourceIds.viewer_last_page),
                        AnimRes.slide_over_from_left);
            }
        }
        if (bookData.isBuyable()) {
            showNextTitleCheck(false);
        }
    }

    /**
     * Action 16 opens the graffiti section only when tryShowGraffitiLimit returns true and
     * graffiti selection is not already active, then moves the graffiti fragment to the page hit
     * at the press point. Action 3 only hides the overlay. The result is always false.
     */
    @Override
    public boolean onPageViewLongTap(int action, float xRatio, float yRatio) {
        switch (action) {
            case 16:
                if (getViewerActivity().tryShowGraffitiLimit()
                        && overlay.getCurrentSection()
                        != ViewerOverlay.Section.SELECT_GRAFFITI) {
                    overlay.showSection(ViewerOverlay.Section.GRAFFITI, null);
                    ViewerGraffitiFragment graffiti =
                            (ViewerGraffitiFragment) overlay.getCurrentFragment();
                    graffiti.goToPage(pageView.hitTest(xRatio, yRatio));
                }
                break;
            case 3:
                overlay.hideOverlay();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Zoom text is handled only for book type 1 after reflow has completed; in every other state
     * it is hidden. For action 15 the result is true only when the overlay's zoom value lies
     * strictly between 0.5 and 2.0 and is not 100 percent: 1.5 gives 150, so true; 1.0 gives 100,
     * so false; exactly 2.0 fails the range, so false.
     */
    @Override
    public boolean onPageViewPinch(int action, float xRatio, float yRatio) {
        if (action != 0) {
            overlay.hideOverlay();
        }
        if (pageView.getBookType() == 1 && reflowState == REFLOW_STATE_COMPLETE) {
            if (action == 9 || action == 15) {
                overlay.showZoomText();
            }
            float alpha = overlay.getZoomAlpha();
            if (action == 15) {
                if (alpha > 0.5f && alpha < 2.0f) {
                    if ((int) (alpha * 100f) == 100) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            return false;
        } else {
            overlay.hideZoomText();
        }
        return false;
    }

    /**
     * Clears the select fragment's copyQuotaCounts map on each completed reflow. The event carries
     * this.currentPage, not the page argument passed in.
     */
    @Override
    public void onPageViewReflowComplete(int currentPage) {
        reflowState = REFLOW_STATE_COMPLETE;
        ViewerSelectFragment.copyQuotaCounts.clear();
        SharedExecutorHolder.getSharedExecutor().post(
                new ReflowEvent(REFLOW_STATE_COMPLETE, this.currentPage));
    }

    @Override
    public void onPageViewReflowProvisional(int state, int progress) {
        reflowState = REFLOW_STATE_PROVISIONAL;
        SharedExecutorHolder.getSharedExecutor().post(
                new ReflowEvent(REFLOW_STATE_PROVISIONAL, currentPage));
    }

    /**
     * Takes the page view's current form, so later edits in applyBookFormSettings change the form
     * that is actually laid out.
     */
    @Override
    public void onPageViewReflowStart() {
        reflowState = REFLOW_STATE_START;
        bookForm = pageView.getBookForm();
        SharedExecutorHolder.getSharedExecutor().post(
                new ReflowEvent(REFLOW_STATE_START, this.currentPage));
    }

    @Override
    public void onPageViewReflowUpdate(float progress) {
    }

    /**
     * Mirror of onPageViewForwardOver for the first page: layout types 4 and 7 slide from the top,
     * binding 1 from the left and other bindings from the right; buyable books then check for the
     * previous title.
     */
    @Override
    public void onPageViewRewindOver() {
        overlay.showOverlay();
        int binding = pageView.getBookForm().getLayoutType();
        if (binding == 4 || binding == 7) {
            overlay.showNavigationText(
                    getString(StringResourceIds.viewer_first_page),
                    AnimRes.slide_over_from_top);
        } else {
            if (pageView.getBinding() == 1) {
                overlay.showNavigationText(
                        getString(StringResourceIds.viewer_first_page),
                        AnimRes.slide_over_from_left);
            } else {
                overlay.showNavigationText(
                        getString(StringResourceIds.viewer_first_page),
                        AnimRes.slide_over_from_right);
            }
        }
        if (bookData.isBuyable()) {
            showNextTitleCheck(true);
        }
    }

    /**
     * The event is posted for hits and misses alike; a miss also shows a toast and returns the
     * overlay to the main section.
     */
    @Override
    public void onPageViewSearchResult(boolean found) {
        SharedExecutorHolder.getSharedExecutor().post(new SearchResultEvent(found));
        if (!found) {
            Toast.makeText(getActivity(), StringResourceIds.search_noresult,
                    Toast.LENGTH_SHORT).show();
            overlay.showSection(ViewerOverlay.Section.MAIN, null);
        }
    }

    /**
     * A highlight stored with the graffiti mark type opens the graffiti selection popup at the
     * anchor. Any other mark opens text editing with the stored body and comment, but with colour
     * and underline taken from the selection object passed in.
     */
    @Override
    public void onPageViewSelectAnnotation(
            HBAnnotation selection, Point anchor, int annotationIndex) {
        AnnotationMark annotaion = bookData.getHighlights().get(annotationIndex);
        if (annotaion.getMarkType() == MarkType.MARK_TYPE_GRAFFITI.getValue()) {
            overlay.showSection(ViewerOverlay.Section.SELECT_GRAFFITI, null);
            ViewerGraffitiSelectFragment select =
                    (ViewerGraffitiSelectFragment) overlay.getCurrentFragment();
            select.setAnnotation(annotationIndex, annotaion);
            select.showPopupAt(anchor);
        } else {
            overlay.showSection(ViewerOverlay.Section.SELECT_TEXT, null);
            ViewerSelectFragment select =
                    (ViewerSelectFragment) overlay.getCurrentFragment();
            select.editAnnotation(annotationIndex, annotaion.getBody(), selection.getDrawColor(),
                    selection.isUnderLine(), annotaion.getComment());
            select.onShow();
        }
    }

    /**
     * Converts the link's character index into a page index and posts a navigation request instead
     * of turning the page directly.
     */
    @Override
    public void onPageViewSelectIndexLink(long characterIndex) {
        SharedExecutorHolder.getSharedExecutor().post(
                new ViewerMainOverlayFragment.NavigatePageRequest(
                        pageView.getPageIndexAtCharacterIndex(characterIndex)));
    }

    /**
     * The first character of the link is dropped to form the track name, so "xtrack" names
     * "track". Missing "loop" or "autoplay" parameters parse as false. If audio is already showing
     * and the player reports the same track, page and autoplay, nothing changes; otherwise that
     * player is released before a new one is built from the book's reader. An unsupported track
     * shows a toast only when the link was not autoplay, so auto-started audio fails silently.
     */
    @Override
    public void onPageViewSelectLink(String link, Map<String, String> parameters) {
        String trackName = link.substring(1);
        boolean loop = Boolean.parseBoolean(parameters.get("loop"));
        boolean autoplay = Boolean.parseBoolean(parameters.get("autoplay"));
        if (overlay.getCurrentSection() == ViewerOverlay.Section.AUDIO) {
            ViewerAudioPlayerFragment player =
                    (ViewerAudioPlayerFragment) overlay.getCurrentFragment();
            if (player.matchesTrack(trackName, currentPage, autoplay)) {
                return;
            }
            player.releasePlayer();
        }
        AudioPlayer audioPlayer = PlayerFactory.create(
                new BookFileSource(pageView.getReader(), trackName), trackName);
        if (audioPlayer != null) {
            overlay.showSection(ViewerOverlay.Section.AUDIO, null);
            overlay.showOverlay();
            // The overlay opened for the player is scheduled to hide after 3000 units.
            overlay.scheduleHide(3000L);
            ((ViewerAudioPlayerFragment) overlay.getCurrentFragment())
                    .startPlayer(audioPlayer, loop, autoplay, currentPage);
        } else if (!autoplay) {
            Toast.makeText(
                            getActivity(), StringResourceIds.viewer_audio_notsupported, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Any link without parameters is handed to the system as an ACTION_VIEW intent.
     */
    @Override
    public void onPageViewSelectLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Null or empty selections are ignored. If any stored highlight reports that it contains the
     * selected range, the selection is cancelled and no select section opens, so one range cannot
     * get a second highlight through this path.
     */
    @Override
    public void onPageViewSelectText(String text, long startIndex, long endIndex, Point anchor) {
        if (text != null && text.length() > 0) {
            for (AnnotationMark annotation : bookData.getHighlights()) {
                if (annotation.containsRange(startIndex, endIndex)) {
                    pageView.cancelTextSelection();
                    return;
                }
            }
            overlay.showSection(ViewerOverlay.Section.SELECT_TEXT, null);
            ViewerSelectFragment select =
                    (ViewerSelectFragment) overlay.getCurrentFragment();
            select.setTextSelection(text, startIndex, endIndex);
            select.onShow();
        }
    }

    /**
     * Action 1 is consumed only while a graffiti section is active, and action 2 only in view mode
     * 2. For other actions, a visible overlay is hidden and the tap consumed. With the overlay
     * hidden, a tap whose action is not 0 while tap paging is enabled goes to page navigation; all
     * other taps show the overlay.
     */
    @Override
    public boolean onPageViewTap(int action, float xRatio, float yRatio) {
        switch (action) {
            case 1:
                return overlay.getCurrentSection() == ViewerOverlay.Section.GRAFFITI ||
                        overlay.getCurrentSection() == ViewerOverlay.Section.SELECT_GRAFFITI;
            case 2:
                return viewMode == 2;
            default:
                if ((action != 0
                        && AppSettings.isPageOntap())
                        || overlay.isOverlayVisible()) {
                    if (overlay.isOverlayVisible()) {
                        overlay.hideOverlay();
                        return true;
                    }
                    // Navigation runs for tap setting 3, for setting 1 with binding 2, and for
                    // setting 2 with binding 1. Actions 6 and 7 move forward in all three cases,
                    // while actions 4 and 5 move back only when the setting is not 3. For example,
                    // setting 3 with action 4 returns false without turning the page.
                    int navType = AppSettings.getPageTapnavigationValue();
                    if (navType == 3
                            || (navType == 1 && pageView.getBinding() == 2)
                            || (navType == 2 && pageView.getBinding() == 1)) {
                        switch (action) {
                            case 4:
                                if (navType != 3) {
                                    pageView.prevPage();
                                    return true;
                                }
                                return false;
                            case 5:
                                if (navType != 3) {
                                    pageView.prevViewport();
                                    return true;
                                }
                                return false;
                            case 6:
                                pageView.nextPage();
                                return true;
                            case 7:
                                pageView.nextViewport();
                                return true;
                            default:
                                return false;
                        }
                    }
                    return false;
                } else {
                    overlay.showOverlay();
                    return true;
                }
        }
    }

    /**
     * Applies only to book type 1. The pinch factor is multiplied by the form's text scale and
     * clamped to 0.5..2.0: factor 1.5 with text scale 1.6 gives 2.4, which is shown as 2.0.
     */
    @Override
    public void onPageViewZoom(float scale) {
        if (pageView.getBookType() == 1) {
            scale = Math.max(0.5f, Math.min(scale * bookForm.getTextScale(), 2.0f));
            overlay.setZoomReflow(scale);
        }
    }

    /**
     * Builds the position to save. pageCount is actually the index of the last page; if any
     * displayed page index equals it and the "start from first page" setting is on, the record
     * stores character 0 and page index 1, so the book reopens at the start. Otherwise it stores
     * the current character, the page at that character and the viewport index, which is written
     * into the mark type field.
     */
    public AnnotationRecord createReadingPosition() {
        long characterIndex = pageView.getCharacterIndex();
        int pageIndex = pageView.getPageIndexAtCharacterIndex(characterIndex);
        int viewPortIndex = pageView.getViewportIndex();
        int pageCount = pageView.getTotalPageCount() - 1;
        int[] indexes = pageView.getPageIndexes();
        boolean containsCurrentIndex = false;
        for (int pageNumber : indexes) {
            if (pageNumber == pageCount) {
                containsCurrentIndex = true;
            }
        }
        AnnotationRecord position = new AnnotationRecord();
        if (AppSettings.isPageStartFirstPageEverything() && containsCurrentIndex) {
            position.setStartIndex(0L);
            position.setPageIndex(1);
        } else {
            position.setStartIndex(characterIndex);
            position.setPageIndex(pageIndex);
            position.setMarkType(viewPortIndex);
        }
        position.setDate(new Date());
        return position;
    }

    /**
     * Saves the time in whole seconds since the epoch and maps form binding 0 to turning 0,
     * binding 1 to turning 2 and any other binding to turning 1.
     */
    public ReadingSettings createReadingState() {
        ReadingSettings settings = new ReadingSettings();
        settings.setLastDateTime(System.currentTimeMillis() / 1000L);
        settings.setFontSize(bookForm.getTextScale());
        settings.setTheme(pageView.getFilterType());
        settings.setLineSpace(bookForm.getBlankLevel());
        switch (bookForm.getBinding()) {
            case 0:
                settings.setTurning(0);
                break;
            case 1:
                settings.setTurning(2);
                break;
            default:
                settings.setTurning(1);
                break;
        }
        settings.setPosition(createReadingPosition());
        return settings;
    }

    /**
     * Has an effect only on API 28 or later with cutout support enabled; without window insets or
     * a cutout the margins are left unchanged. Portrait uses the cutout's safe insets on three
     * sides and the stable top inset. In landscape, book type 0 gets no margins when the status
     * bar setting is on and only the stable top inset otherwise; other types get the cutout
     * insets, with the top taken from the stable inset when the status bar setting is off.
     */
    public void applyCutoutMargins() {
        boolean isStatusbar = AppSettings.isPageStatusbar();
        boolean isTextBook = pageView.getBookType() == 0;
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) pageView.getLayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && BuildFlags.displayCutoutSupported) {
            WindowInsets windowInsets = pageView.getRootWindowInsets();
            if (windowInsets == null) {
                return;
            }

            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout == null) {
                return;
            }

            if (isLandscape()) {
                if (isTextBook) {
                    if (isStatusbar) {
                        marginLayoutParams.setMargins(0, 0, 0, 0);
                    } else {
                        marginLayoutParams.setMargins(0, windowInsets.getStableInsetTop(), 0, 0);
                    }
                } else {
                    if (isStatusbar) {
                        marginLayoutParams.setMargins(
                                displayCutout.getSafeInsetLeft(),
                                displayCutout.getSafeInsetTop(),
                                displayCutout.getSafeInsetRight(),
                                displayCutout.getSafeInsetBottom());
                    } else {
                        marginLayoutParams.setMargins(
                                displayCutout.getSafeInsetLeft(),
                                windowInsets.getStableInsetTop(),
                                displayCutout.getSafeInsetRight(),
                                displayCutout.getSafeInsetBottom());
                    }
                }
            } else {
                marginLayoutParams.setMargins(
                        displayCutout.getSafeInsetLeft(),
                        windowInsets.getStableInsetTop(),
                        displayCutout.getSafeInsetRight(),
                        displayCutout.getSafeInsetBottom());
            }
            pageView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Sets the field to null after dispose, so a second call does nothing.
     */
    public void disposeView() {
        if (pageView != null) {
            pageView.dispose();
            pageView = null;
        }
    }

    public PageView getPageView() {
        return pageView;
    }

    public int getReflowState() {
        return reflowState;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * True only for books whose format string is "OMF", and only when the extended OMF switch is
     * off or the per-app OMF setting is on.
     */
    public final boolean isOmfBook() {
        return ((!AppConfig.omfExtendedEnabled || AppSettings.isPageOmfEnabled())
                && "OMF".equals(pageView.getBookFormat()));
    }

    /**
     * Reads "path" and "progressive" from the fragment arguments and uses canvas drawing on
     * devices without GL ES 2 support. The temp directory is cleared, except for PDF files, and
     * created again before the reader opens into it. On a reader error the failure is logged and
     * shown in a dialog, and pageView stays null.
     */
    public final void openBook() {
        String filePath = getArguments().getString("path");
        boolean progressive = getArguments().getBoolean("progressive", false);
        boolean noTextureView = !DeviceUtil.supportsGlEs2(getActivity());
        bookForm = BookFormFactory.createDefaultBookForm();
        File tempDir = StoragePaths.getTempDir();
        if (tempDir.exists()) {
            StoragePaths.deleteRecursivelyKeepPdf(tempDir);
        }
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        try {
            HBReader reader = ReaderFactory.open(
                    getActivity(), filePath, tempDir.getAbsolutePath(), progressive);
            pageView = (PageViewFrame) new HBPageViewFrameLayout.Builder(getActivity(), reader, this)
                    .setUseCanvas(noTextureView)
                    .setUseTextureView(false)
                    .setTextSelectHandleEnabled(true) //text selectable
                    .build();
            pageView.setShadowMode(0);
            // Registers this fragment as the hidden listener too, besides the listener passed to
            // the builder.
            pageView.setListenerHidden(this);
        } catch (HBReader.HBReaderException e) {
            HyBookLogger.logError(ViewerPageFragment.class, e);
            String domain;
            String info;
            switch (e.getErrorCode()) {
                case FILE_BROKEN_ERROR:
                case LOAD_CONTENT_FILE_ERROR:
                    domain = getString(StringResourceIds.viewer_error_noread_domain);
                    info = getString(StringResourceIds.viewer_error_noread_info);
                    break;
                case LICENSE_GET_LICENSE_FAILED_ERROR:
                case LICENSE_NETWORK_ERROR:
                case LICENSE_NEED_LOGIN_ERROR:
                    domain = getString(StringResourceIds.viewer_error_license_domain);
                    info = getString(StringResourceIds.viewer_error_license_info);
                    break;
                case LICENSE_GET_LICENSE_OVER_ERROR:
                    domain = getString(StringResourceIds.viewer_error_license_domain);
                    info = getString(StringResourceIds.viewer_error_license_over);
                    break;
                case FILE_NOT_FOUND:
                    domain = getString(StringResourceIds.viewer_error_nofile_domain);
                    info = getString(StringResourceIds.viewer_error_nofile_info);
                    break;
                default:
                    domain = getString(StringResourceIds.viewer_error_unknown_domain);
                    info = getString(StringResourceIds.viewer_error_unknown_info);
            }
            showErrorDialog(domain, info);
        }
    }

    /**
     * Does nothing while the audio section is showing. The key code is read from the event, not
     * from the keyCode argument. Setting 1 maps volume down to back and volume up to forward;
     * setting 2 swaps them. In view mode 0 it turns pages and in mode 2 it moves viewports; in
     * other modes the overlay is still hidden but false is returned.
     */
    public boolean handleVolumeKey(int keyCode, KeyEvent event) {
        if (overlay.getCurrentSection() != ViewerOverlay.Section.AUDIO) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    switch (AppSettings.getPageVolumebuttonValue()) {
                        case 1:
                            overlay.hideOverlay();
                            switch (viewMode) {
                                case 0:
                                    pageView.prevPage();
                                    return true;
                                case 2:
                                    pageView.prevViewport();
                                    return true;
                            }
                            break;
                        case 2:
                            overlay.hideOverlay();
                            switch (viewMode) {
                                case 0:
                                    pageView.nextPage();
                                    return true;
                                case 2:
                                    pageView.nextViewport();
                                    return true;
                            }
                            break;
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    switch (AppSettings.getPageVolumebuttonValue()) {
                        case 1:
                            overlay.hideOverlay();
                            switch (viewMode) {
                                case 0:
                                    pageView.nextPage();
                                    return true;
                                case 2:
                                    pageView.nextViewport();
                                    return true;
                            }
                            break;
                        case 2:
                            overlay.hideOverlay();
                            switch (viewMode) {
                                case 0:
                                    pageView.prevPage();
                                    return true;
                                case 2:
                                    pageView.prevViewport();
                                    return true;
                            }
                            break;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Both the OK button and cancel route to listeners constructed with this fragment, so closing
     * the dialog is handled by those listener classes.
     */
    public final void showErrorDialog(String domain, String info) {
        new AlertDialog.Builder(getActivity())
                .setTitle(domain)
                .setMessage(info)
                .setPositiveButton(getString(android.R.string.ok), new CancelClickListener(this))
                .setOnCancelListener(new DismissCancelListener(this))
                .show();
    }

    /**
     * Rebuilds the form from current settings, then reapplies it at the stored characterIndex.
     * Binding is reset to 0 unless either supported-function flag bit allows it; the 0x800000 bit
     * counts only when the book type is not 0. Note that the local isOmfBook here tests book type
     * 0, while the isOmfBook() call below tests the format string.
     */
    public void applyBookFormSettings() {
        boolean isOmfBook = pageView.getBookType() == 0;

        int supportedFunction = pageView.getSupportedFunction();

        if ((!isOmfBook && ((supportedFunction & 0x800000) > 0)) ||
                ((supportedFunction & 0x40000) > 0)) {
            // noop
        } else {
            bookForm.setBinding(0);
        }

        if (isOmfBook) {
            // For OMF-enabled books the layout follows orientation and verticalWriting: landscape
            // gives 2 or 4, portrait 5 or 0.
            if (isOmfBook()) {
                // OMF book with OMF settings enabled
                if (isLandscape()) {
                    if (verticalWriting) {
                        bookForm.setLayoutType(2);
                    } else {
                        bookForm.setLayoutType(4);
                    }
                } else {
                    if (verticalWriting) {
                        bookForm.setLayoutType(5);
                    } else {
                        bookForm.setLayoutType(0);
                    }
                }
            } else {
                if (isLandscape()) {
                    // Comic-style preferences map by index to layout types; a preference value
                    // outside 0..5 leaves the previous layout type in place.
                    switch (AppSettings.getPageStyleComicLand()) {
                        case 0:
                            bookForm.setLayoutType(11);
                            break;
                        case 1:
                            bookForm.setLayoutType(2);
                            break;
                        case 2:
                            bookForm.setLayoutType(4);
                            break;
                        case 3:
                            bookForm.setLayoutType(9);
                            break;
                        case 4:
                            bookForm.setLayoutType(5);
                            break;
                        case 5:
                            bookForm.setLayoutType(4);
                            break;
                    }
                } else {
                    switch (AppSettings.getPageStyleComicPort()) {
                        case 0:
                            bookForm.setLayoutType(10);
                            break;
                        case 1:
                            bookForm.setLayoutType(0);
                            break;
                        case 2:
                            bookForm.setLayoutType(5);
                            break;
                        case 3:
                            bookForm.setLayoutType(8);
                            break;
                        case 4:
                            bookForm.setLayoutType(5);
                            break;
                        case 5:
                            bookForm.setLayoutType(4);
                            break;
                    }
                }
            }
        } else {
            if (isLandscape()) {
                // For text-style option 2, binding 2, or binding 0 with page-view binding 2,
                // selects layout 6; every other binding selects 7. Values outside 0..3 keep the
                // old layout type.
                switch (AppSettings.getPageStyleTextLand()) {
                    case 0:
                        bookForm.setLayoutType(11);
                        break;
                    case 1:
                        bookForm.setLayoutType(3);
                        break;
                    case 2:
                        if (bookForm.getBinding() == 2 ||
                                (bookForm.getBinding() == 0 && pageView.getBinding() == 2)) {
                            bookForm.setLayoutType(6);
                        } else {
                            bookForm.setLayoutType(7);
                        }
                        break;
                    case 3:
                        bookForm.setLayoutType(8);
                        break;
                }
            } else {
                switch (AppSettings.getPageStyleTextPort()) {
                    case 0:
                        bookForm.setLayoutType(10);
                        break;
                    case 1:
                        bookForm.setLayoutType(1);
                        break;
                    case 2:
                        if (bookForm.getBinding() == 2 ||
                                (bookForm.getBinding() == 0 && pageView.getBinding() == 2)) {
                            bookForm.setLayoutType(6);
                        } else {
                            bookForm.setLayoutType(7);
                        }
                        break;
                    case 3:
                        bookForm.setLayoutType(8);
                        break;
                }
            }
        }

        // Fonts are recreated on every call, so font preference changes take effect on the next
        // rotation or settings pass.
        bookForm.setMainFont(BookFormFactory.createMainFont());
        bookForm.setBoldFont(BookFormFactory.createBoldFont());

        // With per-book line space, a stored level of 1 or 3 is kept and any other value becomes
        // 2. Otherwise the global margin setting maps 1 to level 1, 2 to level 3 and anything else
        // to level 2.
        if (AppSettings.isPageEachBookLineSpace()) {
            switch (bookForm.getBlankLevel()) {
                case 1:
                    bookForm.setBlankLevel(1);
                    break;
                case 3:
                    bookForm.setBlankLevel(3);
                    break;
                default:
                    bookForm.setBlankLevel(2);
                    break;
            }
        } else {
            switch (AppSettings.getPageMargin()) {
                case 1:
                    bookForm.setBlankLevel(1);
                    break;
                case 2:
                    bookForm.setBlankLevel(3);
                    break;
                default:
                    bookForm.setBlankLevel(2);
                    break;
            }
        }
        pageView.setBookForm(bookForm, characterIndex, 0);
    }

    /**
     * Returns an empty FrameLayout; restoreReadingState later fills it with the page view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Overlay and book session come from the activity here, after onCreate has already opened
        // the book, so callbacks that need them must not arrive before this point.
        overlay = getViewerActivity().getOverlay();
        bookData = getViewerActivity().getBookSession();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent layout is looked up in the activity before this fragment's view exists;
        // applyPageFilter later sets its background.
        parentLayout = getActivity().findViewById(ViewIds.viewer_frame_main_parent);
        openBook();
    }

    /**
     * Skipped when opening failed. The form is rebuilt from the saved settings even when they are
     * null. The saved theme and, unless the "fromFirst" argument is true, the saved character
     * position are applied. The fragment's FrameLayout is emptied before the page view is added,
     * so a repeated call does not stack views; margins are set once it is attached.
     */
    public void restoreReadingState() {
        if (pageView == null) {
            return;
        }
        ReadingSettings settings = bookData.getReadingSettings();
        bookForm = BookFormFactory.createBookForm(settings);
        if (settings != null) {
            pageView.setFilterType(settings.getTheme());
            if (!getArguments().getBoolean("fromFirst", false)) {
                AnnotationRecord position = settings.getPosition();
                if (position != null) {
                    characterIndex = position.getStartIndex();
                }
            }
        }
        pageView.setAnnotationList(bookData.getHighlights());
        if (getView() != null) {
            FrameLayout frameLayout = (FrameLayout) getView();
            frameLayout.removeAllViews();
            frameLayout.addView(pageView);
            applyCutoutMargins();
        }
    }

    /**
     * Keeps the screen on when the sleep setting is true and clears the flag otherwise. Brightness
     * is stored as a percentage, so 80 becomes 0.8. OMF books always use filter 0 with a fixed
     * background; other books use their own stored theme or the global colour, depending on the
     * per-book theme setting.
     */
    public void applyDisplaySettings() {
        if (AppSettings.isPageSleep()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        overlay.setStatusBarLight(!AppSettings.isPageStatusbar());
        WindowBrightness.setBrightness(getActivity().getWindow(), AppSettings.isPageBrightnessSystem(),
                AppSettings.getPageBrightness() / 100f);
        if (isOmfBook()) {
            pageView.setFilterType(0);
            pageView.setBackground(new ColorDrawable(-1));
        } else {
            applyPageFilter(AppSettings.isPageEachBookTheme() ?
                    pageView.getFilterType() : AppSettings.getPageColor());
        }
        pageView.setNombreEnabled(AppSettings.isPageShowtitle());
    }

    /**
     * Sets both the page filter and two backgrounds, one behind the page view and one on the
     * activity's parent layout, as packed ARGB colour ints; values outside 0..3 leave all three
     * unchanged.
     */
    public void applyPageFilter(int n) {
        switch (n) {
            case 0:
                pageView.setFilterType(0);
                pageView.setBackground(new ColorDrawable(-3355444));
                parentLayout.setBackground(new ColorDrawable(-1));
                break;
            case 1:
                pageView.setFilterType(1);
                pageView.setBackground(new ColorDrawable(Color.argb(255, 245, 238, 219)));
                parentLayout.setBackground(new ColorDrawable(Color.argb(255, 255, 250, 231)));
                break;
            case 2:
                pageView.setFilterType(2);
                pageView.setBackground(new ColorDrawable(-12303292));
                parentLayout.setBackground(new ColorDrawable(Color.argb(255, 43, 43, 43)));
                break;
            case 3:
                pageView.setFilterType(3);
                pageView.setBackground(new ColorDrawable(-12303292));
                parentLayout.setBackground(new ColorDrawable(-16777216));
                break;
        }
    }
}
