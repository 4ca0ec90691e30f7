/*
 * Exercises annotation work in the viewer the way a reader does it: each viewer test opens a
 * one-chapter EPUB through the shared ViewerScreen, drives taps, dialogs and list rows, then
 * checks both what NativeMethod4Viewer has stored for the session's book and what the annotation
 * list shows. annotate selects text and confirms the compose dialog, and annotationList opens the
 * thumbnails overlay on its third tab and finds the list by its adapter type. The last test works
 * on a PageLayoutCache alone, with no viewer open.
 */
package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.idle;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.SpeedDialView;

import app.ebook.support.AppEnvironment;
import app.pageview.AnnotationWrapper;
import app.render.cache.AnnotationHighlight;
import app.render.cache.PageLayoutCache;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationListAdapter;
import jp.co.sydatra.ebook.core.common.data.HBAnnotation;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The viewer's annotation jobs, each started as its user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerAnnotationsTest {
    /**
     * Gives each test a fresh folder for its book file, deleted when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ViewerScreen screen = new ViewerScreen();

    @After
    public void closeViewer() throws Exception {
        screen.close();
    }

    /** An EPUB of one chapter, opened in the app ("open in"), then in the viewer as the shelf opens it. */
    private ViewerActivity openBook() throws Exception {
        // newFile throws if the name already exists, so a test can open only one book through this
        // helper.
        return screen.open(ViewerScreen.epub(folder.newFile("snow.epub"), 60));
    }

    private static Annotation[] annotations(ViewerActivity viewer) {
        // Reads the annotations stored for the session's book id rather than what the screen
        // shows, so the checks see what was saved.
        Annotation[] found = (Annotation[]) NativeMethod4Viewer.instance.getAnnotationArray(viewer.getBookSession().getBookId(), false, null);
        // A null from the native store counts as no annotations, so callers can take length
        // without a null check.
        return found == null ? new Annotation[0] : found;
    }

    /**
     * Depth-first search for the first RecyclerView whose adapter is an AnnotationListAdapter; the
     * adapter test keeps any other RecyclerView in the tree from matching, and the result is null
     * when none is found.
     */
    private static RecyclerView findAnnotationList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof AnnotationListAdapter) {
            return (RecyclerView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findAnnotationList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The top bar's thumbnails, on their annotations tab: the annotation list. */
    private static RecyclerView annotationList(ViewerActivity viewer) throws Exception {
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.button_thumbnails).performClick();
        idle();
        // The cast fails with ClassCastException if the click left any other fragment current in
        // the overlay.
        ViewerThumbnailFragment thumbnails = (ViewerThumbnailFragment) viewer.getOverlay().getCurrentFragment();
        // Tab index 2 is the third tab, the annotations tab; clicking its view takes the same path
        // as a tap.
        thumbnails.mTabs.getTabAt(2).view.performClick();
        idle();
        // Searching from the fragment's own view keeps the search within the thumbnails.
        return findAnnotationList(thumbnails.getView());
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // The row is a position among the list's laid-out children, not an adapter position, which
        // matches while all rows fit on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Text selected on the page is annotated with the comment: the selection's compose, confirmed. */
    private void annotate(ViewerActivity viewer, String comment) throws Exception {
        screen.selectText(viewer);
        // Action 0 of the selection is its compose, which opens the annotation editor read below.
        ViewerScreen.selectAction(viewer, 0);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(ViewIds.viewer_annotation_edit_comment)).setText(comment);
        // Confirming saves the annotation; idle lets the save and the list update run before the
        // caller checks them.
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A selected text's compose, confirmed, stores the annotation and lists it. */
    @Test
    public void selectedTextIsAnnotated() throws Exception {
        ViewerActivity viewer = openBook();
        annotate(viewer, "tunnel");
        Annotation[] stored = annotations(viewer);
        assertEquals(1, stored.length);
        assertEquals("tunnel", stored[0].getComment());
        // The body must be a piece of the first sentence longer than three characters once
        // trimmed; the assert message shows the body on failure.
        assertTrue(stored[0].getBody(), stored[0].getBody().trim().length() > 3
                && "The train came out of the long tunnel into the snow country. ".contains(stored[0].getBody().trim()));
        RecyclerView list = annotationList(viewer);
        assertEquals(1, list.getChildCount());
        assertEquals(stored[0].getBody(), rowText(list, 0, ViewIds.viewer_annotation_item_body));
    }

    /** A tapped annotation's actions offer its discard; text selected next, while they show, is offered no discard. */
    @Test
    public void selectionAfterAnAnnotationHasNoDiscard() throws Exception {
        ViewerActivity viewer = openBook();
        annotate(viewer, "tunnel");
        // what the reader tells the viewer on a tap on the annotation, then on text selected further on
        viewer.getMainFragment().onPageViewSelectAnnotation(viewer.getBookSession().getHighlights().get(0), new Point(), 0);
        SpeedDialView dial = ((ViewerSelectFragment) viewer.getOverlay().getCurrentFragment()).mSpeedDial;
        assertTrue(dial.getActionItems().stream().anyMatch(item -> item.getId() == 3));
        // The range 1000 to 1014 spans 14 characters, the length of "The train came".
        viewer.getMainFragment().onPageViewSelectText("The train came", 1000, 1014, new Point());
        idle();
        assertFalse(dial.getActionItems().stream().anyMatch(item -> item.getId() == 3));
    }

    /** An annotation's edit in the annotation list changes its colour and comment; its delete removes it. */
    @Test
    public void annotationIsEditedAndDeleted() throws Exception {
        ViewerActivity viewer = openBook();
        annotate(viewer, "tunnel");
        // Kept so the edit can be shown to leave the annotated text unchanged.
        String body = annotations(viewer)[0].getBody();
        RecyclerView list = annotationList(viewer);
        list.getChildAt(0).findViewById(ViewIds.viewer_annotation_btn_edit).performClick();
        idle();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        editor.findViewById(ViewIds.viewer_annotation_color_pink).performClick();
        ((EditText) editor.findViewById(ViewIds.viewer_annotation_edit_comment)).setText("a train");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Still one annotation: the edit changes the stored one instead of adding another.
        assertEquals(1, annotations(viewer).length);
        assertEquals("a train", annotations(viewer)[0].getComment());
        assertEquals(body, annotations(viewer)[0].getBody());
        assertEquals(BookAnnotations.formatColor(viewer.getColor(ColorRes.annotation_pink)), annotations(viewer)[0].getMarkColor());
        // Looked up again after the edit, so the check reads whatever list the overlay now shows.
        list = findAnnotationList(viewer.getOverlay().getCurrentFragment().getView());
        assertEquals("a train", rowText(list, 0, ViewIds.viewer_annotation_item_comment));

        list.getChildAt(0).findViewById(ViewIds.viewer_annotation_btn_delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, annotations(viewer).length);
        assertEquals(0, list.getChildCount());
    }

    /** Taking the selection ends the cursor's annotation highlight: the pages' links are rebuilt without it. */
    @Test
    public void takenSelectionDropsTheHighlight() {
        // No viewer is open here, so the environment is set up from the Robolectric application
        // before the cache is built.
        AppEnvironment.init(RuntimeEnvironment.getApplication());
        PageLayoutCache cache = new PageLayoutCache();
        cache.cursor.setStartPoint(new Point());
        cache.cursor.setEndPoint(new Point());
        // A yellow, non-underlined highlight spanning character indexes 0 to 5, given to the
        // cursor together with its start and end points.
        cache.cursor.setHighlight(new AnnotationWrapper(null, new HBAnnotation() {
            public long getStartIndex() { return 0; }
            public long getEndIndex() { return 5; }
            public int getDrawColor() { return Color.YELLOW; }
            public boolean isUnderLine() { return false; }
        }), 0);
        PageLayoutCache.Page page = cache.getPage(0);
        // Links are set to an empty but non-null array, so the null read after extractText shows
        // they were dropped, not just never set.
        PageLayoutCache.Page.setPageLinks(page, new AnnotationHighlight[0]);
        cache.extractText();
        assertNull(PageLayoutCache.Page.getPageLinks(page));
    }
}
