/*
 * Runs the follow-zoom overlay: a toolbar whose navigation resets the zoom, and a bottom area with
 * an auto-advance button, a speed slider and a mask transparency switch. Auto-advance posts a
 * ViewportAdvanceRunnable on the bottom area after interval milliseconds. While playing, every
 * ViewportChangeEvent from the event bus cancels and reposts that task, so the next advance is
 * timed from the latest viewport change. stopAutoPlay cancels the post and resets the button; it
 * runs on creation and in onStop, where the reader also zooms back to default. The mask state is
 * read from and written back to AppSettings.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

import org.greenrobot.eventbus.Subscribe;

import app.reader.page.PageView;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.viewer.listener.TraceZoomSeekListener;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerPageFragment;
import jp.co.sydatra.base.ebook.viewer.listener.ViewportAdvanceRunnable;
import jp.co.sydatra.base.ebook.viewer.listener.ZoomResetClickListener;

/**
 * 追従ズームのオーバーレイフラグメント
 *
 */
public class ViewerTraceZoomFragment extends ViewerOverlay.OverlayFragment {
    public View mAppBar;
    public Toolbar mToolbar;

    public View mBottomArea;
    public FloatingActionButton mButtonAutoPlay;
    public View mAutoPlayProgress;
    public TextView mTextPlaySpeed;
    public IndicatorSeekBar mSeekBarPlaySpeed;
    public Switch mMaskSwitch;

    // パラメータで指定された間隔ごとにページ送りを行う
    public boolean autoPlaying;
    /**
     * Delay in milliseconds between advances, as passed to postDelayed; it stays 1000 until
     * changed through setInterval.
     */
    public long interval = 1000;

    /**
     * A single shared instance, so removeCallbacks can find and cancel exactly the task that was
     * posted.
     */
    public final Runnable autoPlayTask = new ViewportAdvanceRunnable(this);

    public ViewerTraceZoomFragment() {
        autoPlaying = false;
    }

    // 自動送り間隔のアクセサ
    public static long getInterval(ViewerTraceZoomFragment fragment) {
        return fragment.interval;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static long setInterval(ViewerTraceZoomFragment fragment, long interval) {
        fragment.interval = interval;
        return interval;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.viewer_overlay_tracezoom, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mToolbar.setNavigationOnClickListener(new ZoomResetClickListener(this));

        mTextPlaySpeed.setText(getContext().getString(StringResourceIds.viewer_tracezoom_play_speed, 1.0f));
        // 押されていたら停止する(自動再生モードにはならない)
        this.stopAutoPlay();

        // 自動送り設定
        mSeekBarPlaySpeed.setMin(1);
        mSeekBarPlaySpeed.setMax(60);
        mSeekBarPlaySpeed.setProgress(2);
        mSeekBarPlaySpeed.setOnSeekChangeListener(new TraceZoomSeekListener(this));

        // The saved mask preference is applied to the reader view and mirrored on the switch, so
        // both start in the same state.
        boolean maskTransparent = AppSettings.isPageTracezoomMaskTransparent();
        getViewerActivity().getReaderView().setMaskTransparency(maskTransparent);
        mMaskSwitch.setChecked(maskTransparent);
    }

    /**
     * Applies the switch state to the reader and saves it, so the next opening starts with the
     * same mask.
     */
    public void onChangedMaskSwitch(boolean checked) {
        PageView replica = getViewerActivity().getReaderView();
        replica.setMaskTransparency(checked);
        AppSettings.setPageTracezoomMaskTransparent(checked);
    }

    public void onClickAutoPlay() {
        if (autoPlaying) {
            this.stopAutoPlay();
        } else {
            this.startAutoPlay();
        }
    }

    @Subscribe
    public void onPageViewportChangedEvent(ViewerPageFragment.ViewportChangeEvent event) {
        // A non-positive interval leaves any pending task alone; otherwise the earlier post is
        // removed first so that only one advance stays queued.
        if (autoPlaying && (interval > 0)) {
            // ビューポートが変更されるたびに自動送りタスクをリスケジュール
            mBottomArea.removeCallbacks(autoPlayTask);
            mBottomArea.postDelayed(autoPlayTask, interval);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops advancing and returns the reader to its default zoom.
        stopAutoPlay();
        getViewerActivity().getReaderView().zoomToDefault();
    }

    @Override
    public void onHide() {
        // Moves the app bar up and the bottom area down by their own heights, so both slide fully
        // off-screen.
        mAppBar.animate().setDuration(250).setInterpolator(new FastOutLinearInInterpolator()).translationY(-mAppBar.getHeight());
        mBottomArea.animate().setDuration(250).setInterpolator(new FastOutLinearInInterpolator()).translationY(mBottomArea.getHeight());
    }

    @Override
    public void onShow() {
        mAppBar.animate().setDuration(400).setInterpolator(new LinearOutSlowInInterpolator()).translationY(0);
        mBottomArea.animate().setDuration(400).setInterpolator(new LinearOutSlowInInterpolator()).translationY(0);

        int color = ContextCompat.getColor(getContext(), ColorRes.gray3);
        getOverlay().applyStatusBarColor(color);
    }

    public void startAutoPlay() {
        // The guard keeps a second start from posting a duplicate task.
        if (!autoPlaying) {
            autoPlaying = true;
            mButtonAutoPlay.setImageResource(DrawableIds.pause);
            mAutoPlayProgress.setVisibility(View.VISIBLE);
            mBottomArea.postDelayed(autoPlayTask, interval);
            getOverlay().hideOverlay();
        }
    }

    public void stopAutoPlay() {
        // Runs whether or not playback is active; removeCallbacks does nothing when no task is
        // pending, so stop can be called repeatedly.
        autoPlaying = false;
        mButtonAutoPlay.setImageResource(DrawableIds.play);
        mAutoPlayProgress.setVisibility(View.INVISIBLE);

        mBottomArea.removeCallbacks(autoPlayTask);
    }

}
