/*
 * When run, switches looping on for Mp3AudioPlayer.getPlayer(owner.outer), and does nothing when
 * that returns null.
 */
package jp.co.sydatra.base.ebook.audio;

/**
 * 音楽ループ設定タスク
 *
 */
public class LoopEnableTask implements Runnable {
    public final Mp3AudioPlayer.PlaybackTask owner;
    public LoopEnableTask(Mp3AudioPlayer.PlaybackTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Mp3AudioPlayer.getPlayer(owner.outer) != null) {
            Mp3AudioPlayer.getPlayer(owner.outer).setLooping(true);
        }
    }
}
