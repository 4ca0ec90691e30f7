/*
 * Marks the player READY when MediaPlayer finishes preparing, then forwards the event to any
 * listener. Since the player starts out RELEASED, this is what lets its start() take effect.
 */
package jp.co.sydatra.base.ebook.audio;

import android.media.MediaPlayer;

/**
 * オーディオ準備ハンドラー
 *
 */
public class PreparedHandler implements MediaPlayer.OnPreparedListener {
    public final MediaPlayerAudioPlayer player;
    public PreparedHandler(MediaPlayerAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        MediaPlayerAudioPlayer.setState(player, AudioPlayer.PlayerState.READY);
        if (MediaPlayerAudioPlayer.getListener(player) != null) {
            MediaPlayerAudioPlayer.getListener(player).onPrepared();
        }
    }
}
