/*
 * Wraps an optional caller callback so that a finished fetch is activated or logged before the
 * caller is told. On success the fetched values are activated first, so the callback reads the new
 * values.
 */
package jp.co.sydatra.base.ebook.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * RemoteConfigのFetch完了処理を行います
 */
public final class RemoteConfigFetchListener implements OnCompleteListener<Void> {
    public final FirebaseRemoteConfig config;
    public final OnCompleteListener<Void> callback;

    public RemoteConfigFetchListener(FirebaseRemoteConfig config, OnCompleteListener<Void> callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // 成功時は取得した値を適用し、失敗時はエラーを出力します
        if (task.isSuccessful()) {
            // Activation must happen before the callback below, or getString calls made there
            // would still see the previous values.
            config.activateFetched();
        } else {
            Log.e("RemoteConfigUtil","onComplete: Fetch Failed", task.getException());
        }
        // The callback is optional and runs on both success and failure with the same task, so it
        // must check task.isSuccessful itself.
        if (callback != null) {
            callback.onComplete(task);
        }
    }
}
