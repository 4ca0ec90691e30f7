/*
 * Overlay shown when a drawn graffiti mark is selected: setAnnotation loads the mark's comment,
 * color and line width into the palette, and showPopupAt places the palette popup next to a touch
 * point, either revealing it with a circle or sliding it. The color and width handlers change the
 * mark and store the choice as the new default in AppSettings. They then save through the book
 * session's annotation container, refresh the reader view and report success or failure in a
 * Snackbar. The views and color values come from the binding during onCreateView, and the handlers
 * also need a mark loaded first. onShow locks the drawer menu, and onHide unlocks it and returns
 * the overlay to its main section.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.animation.Animator;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.viewer.listener.CommentEditDialogListener;
import jp.co.sydatra.base.ebook.viewer.listener.FullscreenHelper;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.dialog.editor.AnnotationCommentDialog;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DisplayUtils;

/**
 * グラフィティ選択時のオーバーレイ
 */
public class ViewerGraffitiSelectFragment extends ViewerOverlay.OverlayFragment {

    /**
     * グラフィティインデックス
     * -1:なし
     * 0～:編集
     */
    public int annotationIndex = -1;

    /**
     * グラフィティデータ
     */
    public AnnotationMark annotation;

    /**
     * コメント編集
     */
    public EditText mCommentEdit;

    /**
     * ポップアップウィンドウ
     */
    public View mPopup;

    // 色指定
    public int YELLOW;
    /**
     * These six color values are resolved from color resources when the view is bound and stay 0
     * before that; setAnnotation compares a mark's color against these exact ints.
     */
    public int GREEN;
    public int BLUE;
    public int PINK;
    public int VIOLET;
    public int RED;

    /**
     * 色ボタン（ボタンを排他的に選択するため）
     */
    public View[] mColorButtons;

    /**
     * 幅ボタン（ボタンを排他的に選択するため）
     */
    public View[] mWidthButtons;

    /**
     * グラフィティ情報の設定
     * @param annotationIndex アノテーション情報インデックス
     * @param graffiti アノテーション
     */
    public void setAnnotation(int annotationIndex ,AnnotationMark graffiti) {

        // A null mark is ignored, leaving the previously loaded index, mark and button state
        // untouched.
        if (null == graffiti) {
            return;
        }
        this.annotationIndex = annotationIndex ;
        this.annotation = graffiti;
        mCommentEdit.setText(graffiti.getComment());
        // The branches below compare the mark's color int with the resolved palette values; a
        // color matching none of them changes no button, so the old color selection stays
        // highlighted.
        int color = graffiti.getDrawColor();
        int lineWidth = graffiti.getGraffitiData().lineWidth;
        if (color == PINK) {
            selectColorButton(ViewIds.graffiti_pallet_button_pink);
        } else if (color == YELLOW) {
            selectColorButton(ViewIds.graffiti_pallet_button_yellow);
        } else if (color == GREEN) {
            selectColorButton(ViewIds.graffiti_pallet_button_green);
        } else if (color == BLUE) {
            selectColorButton(ViewIds.graffiti_pallet_button_blue);
        } else if (color == VIOLET) {
            selectColorButton(ViewIds.graffiti_pallet_button_violet);
        } else if (color == RED) {
            selectColorButton(ViewIds.graffiti_pallet_button_red);
        }
        // 0:細い 1:標準 2:太い
        switch (lineWidth) {
            case 2: {
                selectWidthButton(ViewIds.graffiti_pallet_button_bold);
                break;
            }
            case 1: {
                selectWidthButton(ViewIds.graffiti_pallet_button_normal);
                break;
            }
            case 0: {
                selectWidthButton(ViewIds.graffiti_pallet_button_thin);
                break;
            }
        }
        return;
    }

    /**
     * 色ボタンを選択する
     * @param buttonId 選択するボタンのID
     */
    public final void selectColorButton(int buttonId) {

        // Every color button is set either selected or cleared, so only the one whose ID equals
        // buttonId ends up selected, and an ID not in the array clears them all.
        for (View button : mColorButtons) {
            button.setSelected(button.getId() == buttonId);
        }
        return;
    }

    /**
     * 線の幅ボタンを選択する
     * @param buttonId 選択するボタンのID
     */
    public final void selectWidthButton(int buttonId) {

        // Uses the same exclusive scheme as selectColorButton, over the thin, normal and bold
        // buttons.
        for (View button : mWidthButtons) {
            button.setSelected(button.getId() == buttonId);
        }
        return;
    }

    /**
     * 線の幅を適用する
     * @param lineWidth 線の幅
     */
    public final void applyLineWidth(int lineWidth) {

        // デフォルト値を設定
        AppSettings.setPageGraffitiWidth(lineWidth);

        // The in-memory mark is changed before saving, so it already holds the new width even when
        // the save below fails.
        this.annotation.setLineWidth(lineWidth);

        // On success the reader view is handed the container's full highlight list again, so the
        // stroke is redrawn with the new width.
        BookAnnotations annotationContainer = getViewerActivity().getBookSession();
        if (annotationContainer.updateHighlightColor(annotation.getAnnotationId(), lineWidth)) {
            getViewerActivity().getReaderView().setAnnotationList(annotationContainer.getHighlights());

            Snackbar.make(getView(), StringResourceIds.viewer_annotation_edit_done, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(getView(), StringResourceIds.viewer_error_unknown_info, Snackbar.LENGTH_SHORT).show();
        }
        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind fills the view fields, the click listeners and the six color ints
        // through ViewerGraffitiSelectFragment_ViewBinding; nothing that reads them may run before
        // this.
        View root = inflater.inflate(LayoutRes.viewer_overlay_graffiti_select, container, false);
        ButterKnife.bind(this, root);

        // The popup starts hidden, so the first showPopupAt call takes the reveal branch rather
        // than the move animation.
        mPopup.setVisibility(View.GONE);
        // With focus off but clicks on, tapping the comment field produces a click, which is bound
        // to onClickCommentEdit, instead of opening the keyboard, so comments are edited only in
        // the dialog.
        mCommentEdit.setFocusable(false);
        mCommentEdit.setClickable(true);

        return root;
    }

    /** ポップアップと指定座標・画面端との間隔(dp) */
    private static final int POPUP_PADDING_DP = 16;

    /**
     * ポップアップを表示する
     * @param point ポップアップを表示する座標
     */
    public void showPopupAt(Point point) {

        // Without a root view there are no bounds to fit the popup into, so nothing is shown.
        View parent = getView();
        if (null == parent) {
            return;
        }

        // ポップアップウィンドウのサイズを計測
        mPopup.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so these values are the popup's own wanted size,
        // regardless of the parent.
        int popupWidth = mPopup.getMeasuredWidth();
        int popupHeight = mPopup.getMeasuredHeight();

        // The padding is both the gap from the touch point and the minimum distance from the left
        // and top edges; for example, 16 dp becomes 48 px on a 3x display.
        int padding = DisplayUtils.dpToPxRounded(POPUP_PADDING_DP);

        // ポップアップを表示する座標を計算
        // 右か下が足りなければ、左か上から表示する
        int popupX = (point.x + popupWidth + padding < parent.getWidth())
                ? point.x + padding :
                Math.max(point.x - popupWidth - padding, padding);
        // Example with padding 48 in a 1080x1920 view, a touch at (900, 400) and a 300x200 popup.
        // There is no room on the right (900+300+48 >= 1080), so popupX = max(900-300-48, 48) =
        // 552. Below fits, so popupY = 400+48 = 448.
        int popupY = (point.y + popupHeight + padding < parent.getHeight())
                ? point.y + padding :
                Math.max(point.y - popupHeight - padding, padding);

        // isShown is true only while the popup and all its ancestors are visible, so an open popup
        // slides to the new spot and a hidden one is revealed.
        if (mPopup.isShown()) {
            // 移動アニメーションを実行
            mPopup.animate()
                    .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                    .x(popupX)
                    .y(popupY);
        } else {
            mPopup.setVisibility(View.VISIBLE);

            // ポップアップ内での指定座標の相対位置を算出する
            float cx = point.x - popupX;
            // This is the touch point relative to the popup's top-left corner, and it can fall
            // outside the popup; in the example above cx = 900-552 = 348 and cy = 400-448 = -48.
            float cy = point.y - popupY;

            // 円の最大半径を算出する。
            float toRadius = (float) Math.hypot(Math.max(cx, popupWidth - cx), Math.max(cy, popupHeight - cy));

            // Taking the farther edge on each axis makes toRadius the distance to the farthest
            // corner, so the finished circle covers the whole popup (in the example, hypot(348,
            // 248) ≈ 427). The position is set before the reveal so that it plays at the final
            // place.
            mPopup.setX(popupX);
            mPopup.setY(popupY);

            // Animatorを取得する
            Animator animator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(mPopup, (int) cx, (int) cy, 0, toRadius);
            animator.setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator());
            // The reveal grows from radius 0 at the touch point outward over 250 ms.
            animator.setDuration(250L);
            // アニメーションを開始する
            animator.start();
        }
    }

    /**
     * 色ボタン
     */
    public void onClickYellowColorButton(View view) {
        // Each color handler follows the same order: change the mark, store the color as the
        // default for new graffiti, save and refresh, then move the button highlight. It needs
        // setAnnotation to have loaded a mark, since annotation is dereferenced first.
        annotation.setDrawColor(YELLOW);
        // デフォルト値を設定
        AppSettings.setPageGraffitiColor(YELLOW);
        updateAnnotation();
        selectColorButton(view.getId());
        return;
    }

    public void onClickGreenColorButton(View view) {
        annotation.setDrawColor(GREEN);
        // デフォルト値を設定
        AppSettings.setPageGraffitiColor(GREEN);
        updateAnnotation();
        selectColorButton(view.getId());
        return;
    }

    public void onClickBlueColorButton(View view) {
        annotation.setDrawColor(BLUE);
        // デフォルト値を設定
        AppSettings.setPageGraffitiColor(BLUE);
        updateAnnotation();
        selectColorButton(view.getId());
        return;
    }

    public void onClickPinkColorButton(View view) {
        annotation.setDrawColor(PINK);
        // デフォルト値を設定
        AppSettings.setPageGraffitiColor(PINK);
        updateAnnotation();
        selectColorButton(view.getId());
        return;
    }

    public void onClickVioletColorButton(View view) {
        annotation.setDrawColor(VIOLET);

        // デフォルト値を設定
        AppSettings.setPageGraffitiColor(VIOLET);
        updateAnnotation();
        selectColorButton(view.getId());
        return;
    }

    public void onClickRedColorButton(View view) {
        annotation.setDrawColor(RED);
        // デフォルト値を設定
        AppSettings.setPageGraffitiColor(RED);
        updateAnnotation();
        selectColorButton(view.getId());
        return;
    }


    /**
     * 線の幅ボタン
     */
    public void onClickThinWidthButton(View view) {
        // Thin, normal and bold pass 0, 1 and 2, the same codes setAnnotation maps back to these
        // buttons; the highlight moves even when the save fails.
        applyLineWidth(0);
        selectWidthButton(view.getId());
        return;
    }

    public void onClickNormalWidthButton(View view) {
        applyLineWidth(1);
        selectWidthButton(view.getId());
        return;
    }

    public void onClickBoldWidthButton(View view) {
        applyLineWidth(2);
        selectWidthButton(view.getId());
        return;
    }

    /**
     * クローズボタン
     */
    public void onClickCloseButton() {

        // オーバーレイを閉じる
        onHide();
        return;
    }

    /**
     * ゴミ箱ボタン
     */
    public void onClickTrashButton() {

        // アノテーションを削除する
        deleteAnnotation();

        // オーバーレイを閉じる
        onHide();
        return;
    }

    /**
     * 「コメントを編集」ボタン
     */
    public void onClickCommentEdit() {

        // コメント編集ダイアログを表示
        showCommentDialog();
        return;
    }

    @Override
    public void onHide() {

        // Clears any text selection in the reader view; this also runs when the close and trash
        // buttons hide the overlay.
        if (null != getViewerActivity()) {
            getViewerActivity().getReaderView().cancelTextSelection();
        }
        // Re-enables the drawer menu that onShow disabled while this overlay was up.
        getViewerActivity().getDrawerLayout().setMenuEnabled(true);

        // 閉じる
        getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
        return;
    }

    @Override
    public void onShow() {

        FullscreenHelper.applySystemUi(getActivity(), false);
        // メインメニューを操作不能にする
        getViewerActivity().getDrawerLayout().setMenuEnabled(false);
        return;
    }

    /**
     * アノテーションを削除する
     */
    public final void deleteAnnotation() {

        BookAnnotations annotationContainer = getViewerActivity().getBookSession();
        // annotationIndex is the position given in setAnnotation. After a successful removal it
        // becomes -1 so the old index is not used again, and both the reader view and the left
        // menu's annotation list are reloaded.
        if (annotationContainer.removeHighlightAt(annotationIndex)) {
            this.annotationIndex = -1;
            getViewerActivity().getReaderView().setAnnotationList(annotationContainer.getHighlights());
            getViewerActivity().getLeftMenu().startAnnotationLoad();

            Snackbar.make(getView(), StringResourceIds.viewer_annotation_delete_done, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(getView(), StringResourceIds.viewer_error_unknown_info, Snackbar.LENGTH_SHORT).show();
        }
        return;
    }

    /**
     * コメント入力ダイアログを表示する
     */
    public final void showCommentDialog() {

        // 引数を生成
        Bundle args = new Bundle();
        // The dialog receives the current comment under the key "comment", along with request code
        // 0 and a CommentEditDialogListener built around this fragment.
        args.putString("comment", annotation.getComment());

        // フラグメント作成
        AnnotationCommentDialog frag = new AnnotationCommentDialog();

        frag.showDialog(getFragmentManager(), 0, args, new CommentEditDialogListener(this));
        return;
    }

    /**
     * アノテーションの変更を保存する
     */
    public final void updateAnnotation() {

        BookAnnotations annotationContainer = getViewerActivity().getBookSession();

        // updateHighlight saves the whole mark, so color changes go through here. On success the
        // reader view's highlights and the left menu are reloaded; on failure only the error
        // Snackbar appears.
        if (annotationContainer.updateHighlight(annotation)) {
            getViewerActivity().getReaderView().setAnnotationList(annotationContainer.getHighlights());
            getViewerActivity().getLeftMenu().startAnnotationLoad();

            Snackbar.make(getView(), StringResourceIds.viewer_annotation_edit_done, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(getView(), StringResourceIds.viewer_error_unknown_info, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * These are static forms of reading the mark and of calling updateAnnotation, for code that
     * holds only a fragment reference.
     */
    public static AnnotationMark getAnnotation(ViewerGraffitiSelectFragment fragment) {
        return fragment.annotation;
    }

    public static void saveAnnotation(ViewerGraffitiSelectFragment fragment) {
        fragment.updateAnnotation();
    }


}
