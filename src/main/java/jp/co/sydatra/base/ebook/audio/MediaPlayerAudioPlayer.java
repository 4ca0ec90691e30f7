/*
 * Plays audio through Android's MediaPlayer. The constructor copies the whole DataSource into a
 * temp file and prepares MediaPlayer on it. The listener classes (CompletionHandler, ErrorHandler,
 * PreparedHandler, ProgressPoller) reach its fields through the static accessors. state starts as
 * RELEASED and becomes READY only in PreparedHandler, so start() has no effect before that
 * callback. start and pause then toggle between PLAYING and PAUSING, and release ends in RELEASED.
 * While playing, progress is reported every 100 ms through a main-looper Handler.
 */
package jp.co.sydatra.base.ebook.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.sydatra.base.ebook.util.StoragePaths;

public class MediaPlayerAudioPlayer implements AudioPlayer {
    public final MediaPlayer mediaPlayer;
    public final Handler handler;
    public PlayerState state = PlayerState.RELEASED;
    public PlayerListener listener;
    public String id = null;
    public boolean looping = false;
    public Runnable progressPoller = new ProgressPoller(this);
    /**
     * Guards release() so that repeated calls, including the one from finalize, touch the
     * MediaPlayer only once.
     */
    private boolean released = false;

    public MediaPlayerAudioPlayer(DataSource source, String outputName) throws IOException {
        // The copy goes to outputName inside the temp dir. FileOutputStream truncates any file
        // already there, and deleteOnExit removes it when the VM exits normally.
        File temp = new File(StoragePaths.getTempDir(), outputName);
        temp.deleteOnExit();
        temp.createNewFile();
        FileOutputStream out = new FileOutputStream(temp);
        try {
        byte[] buf = new byte[1024];
        int pos = 0;
        source.seek(pos, DataSource.SeekOrigin.BEGIN);
        int len;
        while ((len = source.get(buf)) > 0) {
            pos += len;
            out.write(buf, 0, len);
            // Re-seeking to the running total on each pass makes the next 1024-byte read start
            // right after the bytes already written. The position comes from pos, not from the
            // source's own cursor.
            source.seek(pos, DataSource.SeekOrigin.BEGIN);
        }
        } finally {
            out.close();
        }
        // Bound to the main looper, so progressPoller runs on the main thread whichever thread
        // built the player.
        this.handler = new Handler(Looper.getMainLooper());
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new CompletionHandler(this));
        mediaPlayer.setOnErrorListener(new ErrorHandler(this));
        mediaPlayer.setOnPreparedListener(new PreparedHandler(this));
        mediaPlayer.setDataSource(temp.getPath());
        mediaPlayer.prepare();
    }

    public static PlayerListener getListener(MediaPlayerAudioPlayer player) {
        return player.listener;
    }

    public static MediaPlayer getMediaPlayer(MediaPlayerAudioPlayer player) {
        return player.mediaPlayer;
    }

    public static Handler getHandler(MediaPlayerAudioPlayer player) {
        return player.handler;
    }

    public static boolean isLooping(MediaPlayerAudioPlayer player) {
        return player.looping;
    }

    /**
     * Used by PreparedHandler; returns the state it stored.
     */
    public static PlayerState setState(MediaPlayerAudioPlayer player, PlayerState state) {
        player.state = state;
        return state;
    }

    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void pause() {
        if (state == PlayerState.PLAYING) {
            mediaPlayer.pause();
            // Stops progress reports while paused; start() posts the poller again.
            handler.removeCallbacks(progressPoller);
            state = PlayerState.PAUSING;
        }
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        if (mediaPlayer.isPlaying())  {
            mediaPlayer.pause();
        }
        mediaPlayer.release();
        handler.removeCallbacks(progressPoller);
        released = true;
        state = PlayerState.RELEASED;
    }

    @Override
    public boolean isPlaying() {
        // Asked at the track's end (ViewerAudioPlayerFragment.updateProgress): playback goes on
        // only when looping.
        return looping;
    }

    @Override
    public void start() {
        // Starts only from READY or PAUSING. RELEASED covers both the time before preparation and
        // the time after release. Without the PLAYING check, a second start would post a second
        // poller.
        if (state != PlayerState.RELEASED && state != PlayerState.PLAYING) {
            mediaPlayer.start();
            state = PlayerState.PLAYING;
            // ここで再生位置をレポートする
            handler.postDelayed(progressPoller , 100);
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void seekTo(long msec) {
        // MediaPlayer takes int milliseconds, so the value is narrowed by the cast.
        mediaPlayer.seekTo((int)msec);
    }

    @Override
    public void setLooping(boolean isLoop) {
        this.looping = isLoop;
    }

    @Override
    public PlayerState getState() {
        return state;
    }
}
