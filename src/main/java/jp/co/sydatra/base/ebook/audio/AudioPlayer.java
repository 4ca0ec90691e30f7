package jp.co.sydatra.base.ebook.audio;

/**
 * オーディオを再生する再生プレイヤーインターフェース
 *
 */
public interface AudioPlayer {

    /**
     * 再生状態
     *
     */
    enum PlayerState {
        READY,
        PLAYING,
        PAUSING,
        RELEASED
    }
    
    /**
     * プレイヤーリスナー
     *
     */
    interface PlayerListener {
        void onPrepared();
        void onProgress(float progress, long msec);
        void onCompletion(boolean loop);
    }
    
    /**
     * 再生状態を取得
     *
     * @return 再生状態
     */
    PlayerState getState();
    
    /**
     * シーク
     * 
     * @param msec 　シーク時間(ミリ秒）
     */
    void seekTo(long msec);

    /**
     * リスナー設定
     *
     * @param listener オーディオプレイヤーリスナー
     */
    void setListener(PlayerListener listener);
    /**
     * ループ設定
     *
     * @param looping ループ設定
     */
    void setLooping(boolean looping);
    /**
     * 再生中かどうかを取得
     *
     * @return 再生中の場合はtrue
     */
    boolean isPlaying();
    /**
     * 再生/レジューム
     */
    void start();
    /**
     * 再生時間を取得（ミリ秒）
     *
     * @return 再生時間(ミリ秒)
     */
    long getDuration();
    /**
     * プレイヤーIDを取得
     *
     * @return プレイヤーID
     */
    String getId();
    /**
     * 一時停止
     */
    void pause();
    /**
     * 再生情報解放
     */
    void release();

}
