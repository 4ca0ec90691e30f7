/*
 * Reports playback progress. start() posts this poller after 100 ms, and it reposts itself every
 * 100 ms, stopping once no listener is set or MediaPlayer is no longer playing.
 */
package jp.co.sydatra.base.ebook.audio;

public class ProgressPoller implements Runnable {
    public final MediaPlayerAudioPlayer player;

    public ProgressPoller(MediaPlayerAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (MediaPlayerAudioPlayer.getListener(player) != null && MediaPlayerAudioPlayer.getMediaPlayer(player).isPlaying()) {
            int currentPosition = MediaPlayerAudioPlayer.getMediaPlayer(player).getCurrentPosition();
            // The cast to float before dividing means 30,000 of 120,000 ms gives 0.25 instead of
            // an integer 0.
            MediaPlayerAudioPlayer.getListener(player).onProgress((float) currentPosition / MediaPlayerAudioPlayer.getMediaPlayer(player).getDuration(), currentPosition);
            MediaPlayerAudioPlayer.getHandler(player).postDelayed(this, 100);
        }
    }
}
