/*
 * Chooses and builds an AudioPlayer for a DataSource by the key's file extension, using the key as
 * the player's id. Keys ending in .mp4 or .m4a get a MediaPlayerAudioPlayer that plays a temp
 * copy; every other key gets an Mp3AudioPlayer.
 */
package jp.co.sydatra.base.ebook.audio;

import android.os.Build;

import java.io.File;
import java.io.IOException;

/**
 * オーディオプレイヤーファクトリ
 *
 */
public class PlayerFactory {

    /**
     * オーディオプレイヤー生成
     *
     * @param source 元データ
     * @param key 元データのキー値
     * @return AudioPlayer オーディオプレイヤー
     */
    public static AudioPlayer create(DataSource source, String key) {
        // Below Jelly Bean no player is built, and the method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (key.endsWith(".mp4") || key.endsWith(".m4a")) {
                try {
                    // new File(key).getName() keeps only the last path segment as the temp file
                    // name; for example, "audio/a.m4a" gives "a.m4a".
                    MediaPlayerAudioPlayer player = new MediaPlayerAudioPlayer(source, new File(key).getName());
                    player.setId(key);
                    return player;
                } catch (IOException e) {
                    app.ebook.support.log.Logger.logError(e);
                }
            } else {
                try {
                    Mp3AudioPlayer player = new Mp3AudioPlayer(source);
                    player.setId(key);
                    return player;
                } catch (IOException|IllegalArgumentException e) {
                    app.ebook.support.log.Logger.logError(e);
                }
            }

        }
        // null is also returned when construction failed; the exception is only logged.
        return null;
    }
}
