/*
 * Handles the end of a track for a MediaPlayerAudioPlayer. When looping is on, it rewinds to 0 and
 * plays again. In either case it then tells any listener whether playback looped.
 */
package jp.co.sydatra.base.ebook.audio;

import android.media.MediaPlayer;

/**
 * オーディオ再生終了ハンドラー
 *
 */
public class CompletionHandler implements MediaPlayer.OnCompletionListener {
    public final MediaPlayerAudioPlayer player;
    public CompletionHandler(MediaPlayerAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (MediaPlayerAudioPlayer.isLooping(player)) {
            // pause() first moves the state out of PLAYING, because start() ignores a player that
            // is already PLAYING.
            player.pause();
            MediaPlayerAudioPlayer.getMediaPlayer(player).seekTo(0);
            player.start();
        }
        if (MediaPlayerAudioPlayer.getListener(player) != null) {
            MediaPlayerAudioPlayer.getListener(player).onCompletion(MediaPlayerAudioPlayer.isLooping(player));
        }
    }
}
