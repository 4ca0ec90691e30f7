/*
 * Runs the audio section of the viewer overlay. A caller hands an AudioPlayer to startPlayer,
 * which sets looping, attaches a playback listener, sizes the seek bar to the duration in whole
 * seconds, resets progress to 0 and starts playback through togglePlayback. Listener and runnable
 * classes in another package drive seeking, progress and long-press repeat through the static
 * accessors. When progress reaches the end while the player is stopped, the player is released and
 * the overlay goes back to MAIN 500 ms later. ButterKnife binds the view fields in onCreateView,
 * and onActivityCreated then wires their listeners, so those fields are null before that point.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

import org.greenrobot.eventbus.Subscribe;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.viewer.listener.AudioPlayerClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.AudioPlayerOverlayRunnable;
import jp.co.sydatra.base.ebook.viewer.listener.AudioPlayerPlaybackListener;
import jp.co.sydatra.base.ebook.viewer.listener.AudioRepeatLongClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.AudioRepeatRunnable;
import jp.co.sydatra.base.ebook.viewer.listener.AudioSeekBarListener;
import jp.co.sydatra.base.ebook.viewer.listener.AudioTouchListener;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerPageFragment;
import jp.co.sydatra.base.ebook.audio.AudioPlayer;

public class ViewerAudioPlayerFragment extends ViewerOverlay.OverlayFragment {
    public AudioPlayer audioPlayer;
    public View mAppBar;
    public int mAppBarColor;
    public int mAppBarTextColor;
    public View mAudioBackButton;
    public FloatingActionButton mAudioPlayButton;
    public View mAudioPlayProgress;
    public TextView mAudioPlayTimeTextView;
    public IndicatorSeekBar mAudioSeekBar;
    public View mBottomArea;
    public Toolbar mToolbar;
    /**
     * While true, pausePlayer leaves the play icon, progress indicator and playing flag alone, so
     * a pause during a drag does not show the paused state.
     */
    public boolean seeking = false;
    /**
     * Reflects the button state set here, not the player's own state.
     */
    public boolean playing = false;
    /**
     * Set when updateProgress detects the end and cleared by startPlayer. onResume uses it to
     * leave the section if playback ended while the fragment was away.
     */
    public boolean playbackFinished = false;
    /**
     * -1 means no track. releasePlayer resets it, and startPlayer changes it only when told the
     * track changed.
     */
    public int trackIndex = -1;

    @Subscribe
    public void onReflowStateChangedEvent(ViewerPageFragment.ReflowEvent event) {
        if (event.state == 0) {
            releasePlayer();
            getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.playbackFinished) {
            getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /**
     * The listener is cleared first so the pause and release that follow fire no callbacks back
     * into this fragment. The null check makes repeated calls harmless, such as onDestroy after an
     * end-of-track release.
     */
    public void releasePlayer() {
        if (this.audioPlayer != null) {
            this.audioPlayer.setListener(null);
            this.audioPlayer.pause();
            this.audioPlayer.release();
            this.audioPlayer = null;
            this.trackIndex = -1;
        }
    }

    public void onClickBackButton() {
        seekBack();
    }

    public void onClickPlayButton() {
        togglePlayback();
    }

    /**
     * Takes whole seconds and gives the player milliseconds, so 75 becomes 75000. Without a player
     * nothing happens, not even the display update.
     */
    public final void seekTo(int progressSeconds) {
        if (this.audioPlayer != null) {
            this.audioPlayer.seekTo(progressSeconds * 1000);
            updateProgress(progressSeconds);
        }
    }

    public final void pausePlayer() {
        if (!this.seeking) {
            this.mAudioPlayButton.setImageResource(DrawableIds.play);
            this.mAudioPlayProgress.setVisibility(View.INVISIBLE);
            this.playing = false;
        }
        if (this.audioPlayer != null) {
            this.audioPlayer.pause();
        }
    }

    /**
     * A null player is treated as RELEASED and only resets the icon to play. READY and PAUSING
     * start playback, PLAYING pauses, and other states are ignored.
     */
    public final void togglePlayback() {
        switch (this.audioPlayer == null ? AudioPlayer.PlayerState.RELEASED : this.audioPlayer.getState()) {
            case READY:
            case PAUSING:
                this.mAudioPlayButton.setImageResource(DrawableIds.pause);
                this.mAudioPlayProgress.setVisibility(View.VISIBLE);
                this.audioPlayer.start();
                this.playing = true;
                return;
            case PLAYING:
                pausePlayer();
                return;
            case RELEASED:
                this.mAudioPlayButton.setImageResource(DrawableIds.play);
                this.mAudioPlayProgress.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Shows elapsed over total, with the total taken as the rounded seek bar max. For example, a
     * 125400 ms track gives a max of 126, and at 126 seconds with the player stopped the text
     * reads 02:06 / 02:06, the player is released and the return to MAIN is posted. Every call
     * needs audioPlayer to be set, because isPlaying is called on it.
     */
    public final void updateProgress(int seconds) {
        this.mAudioPlayTimeTextView.setText(String.format("%s / %s", formatTime(seconds), formatTime(Math.round(this.mAudioSeekBar.getMax()))));
        this.mAudioSeekBar.setProgress(seconds);
        if (seconds >= Math.round(this.mAudioSeekBar.getMax()) && !this.audioPlayer.isPlaying()) {
            this.playbackFinished = true;
            releasePlayer();
            // A no-argument Handler uses the calling thread's looper, so this must run on a looper
            // thread.
            new Handler().postDelayed(new AudioPlayerOverlayRunnable(this), 500L);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mToolbar.setNavigationOnClickListener(new AudioPlayerClickListener(this));
        // The existing navigation icon is re-tinted with the app bar text colour.
        this.mToolbar.setNavigationIcon(TintUtils.tintDrawable(this.mToolbar.getNavigationIcon(), this.mAppBarTextColor));
        this.mAudioSeekBar.setOnSeekChangeListener(new AudioSeekBarListener(this));
        // Only the back button gets press-and-hold repeat.
        setupLongPress(this.mAudioBackButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.viewer_overlay_audio, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onHide() {
        // Slides the app bar up and the bottom area down, each by its own height, over 250 ms with
        // an accelerating curve.
        this.mAppBar.animate().setDuration(250L).setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator()).translationY(-this.mAppBar.getHeight());
        this.mBottomArea.animate().setDuration(250L).setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator()).translationY(this.mBottomArea.getHeight());
    }

    @Override
    public void onShow() {
        // Brings both bars back to their resting place over 400 ms and applies this section's
        // status bar colour.
        this.mAppBar.animate().setDuration(400L).setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator()).translationY(0.0f);
        this.mBottomArea.animate().setDuration(400L).setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator()).translationY(0.0f);
        getOverlay().applyStatusBarColor(this.mAppBarColor);
    }

    public static AudioPlayer audioPlayerOf(ViewerAudioPlayerFragment fragment) {
        return fragment.audioPlayer;
    }

    public static boolean setSeeking(ViewerAudioPlayerFragment fragment, boolean seeking) {
        fragment.seeking = seeking;
        return seeking;
    }

    public static boolean isSeeking(ViewerAudioPlayerFragment fragment) {
        return fragment.seeking;
    }

    public static boolean isPlayingOf(ViewerAudioPlayerFragment fragment) {
        return fragment.playing;
    }

    public static void seekToSecond(ViewerAudioPlayerFragment fragment, int second) {
        fragment.seekTo(second);
    }

    public static void updateProgressOf(ViewerAudioPlayerFragment fragment, int seconds) {
        fragment.updateProgress(seconds);
    }

    public static void togglePlaybackOf(ViewerAudioPlayerFragment fragment) {
        fragment.togglePlayback();
    }

    public static void pausePlayerOf(ViewerAudioPlayerFragment fragment) {
        fragment.pausePlayer();
    }

    /**
     * Jumps back 3 seconds, clamped at 0: progress 10 goes to 7, and progress 2 goes to 0.
     */
    public final void seekBack() {
        seekTo(Math.max(0, this.mAudioSeekBar.getProgress() - 3));
    }

    /**
     * One Handler and one FlagHolder are shared by the repeat runnable, the long-click listener
     * and the touch listener, so a change made by one is seen by the other two.
     */
    public final void setupLongPress(View button) {
        Handler handler = new Handler();
        FlagHolder touchFlag = new FlagHolder(false);
        AudioRepeatRunnable runnable = new AudioRepeatRunnable(this, touchFlag, button, handler);
        button.setOnLongClickListener(new AudioRepeatLongClickListener(this, touchFlag, handler, runnable));
        button.setOnTouchListener(new AudioTouchListener(this, touchFlag));
    }

    public void startPlayer(AudioPlayer player, boolean isRepeat, boolean isTrackChanged, int trackIndex) {
        this.playbackFinished = false;
        player.setLooping(isRepeat);
        player.setListener(new AudioPlayerPlaybackListener(this));
        if (isTrackChanged) {
            this.trackIndex = trackIndex;
        }
        // The player must be stored before setMax and updateProgress, which read it through the
        // field. For example, a duration of 61001 ms gives a seek bar max of ceil(61.001) = 62.
        this.audioPlayer = player;
        this.mAudioSeekBar.setMax((int) Math.ceil(this.audioPlayer.getDuration() / 1000.0f));
        updateProgress(0);
        togglePlayback();
    }

    /**
     * Matches when the player id equals the name, or when the track is in the same group and the
     * stored index equals the given one; audioPlayer must be set.
     */
    public boolean matchesTrack(String name, int index, boolean isSameTrackGroup) {
        if (this.audioPlayer.getId().equals(name) || (isSameTrackGroup && this.trackIndex == index)) {
            return true;
        }
        return false;
    }

    /**
     * Hours appear only when the value reaches 3600. For example, 3725 gives 1 hour, (3725 − 3600)
     * / 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01:02:05, while 125 gives 02:05.
     */
    @SuppressLint({"DefaultLocale"})
    public static String formatTime(int time) {
        int hour = time / 3600;
        int minute = (time - (hour * 3600)) / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second));
        }
        return String.format("%02d:%02d", Integer.valueOf(minute), Integer.valueOf(second));
    }

    /**
     * A mutable box, so every listener built with the same instance reads and writes one shared
     * value.
     */
    public static class FlagHolder {
        public boolean value;

        public FlagHolder(boolean defaultValue) {
            this.value = defaultValue;
        }
    }
}
