/*
 * Registered by MediaPlayerAudioPlayer as its MediaPlayer error listener. It ignores the error
 * codes and always returns false.
 */
package jp.co.sydatra.base.ebook.audio;

import android.media.MediaPlayer;

/**
 * オーディオエラーハンドラー
 *
 */
public class ErrorHandler implements MediaPlayer.OnErrorListener {
    public final MediaPlayerAudioPlayer player;
    public ErrorHandler(MediaPlayerAudioPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false; // 自動的にOnCompletionが呼ばれる
    }
}
