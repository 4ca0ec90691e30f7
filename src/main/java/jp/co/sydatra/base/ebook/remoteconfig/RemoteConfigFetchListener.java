package jp.co.sydatra.base.ebook.remoteconfig;

import android.util.Log;

import d.f.a.a.j.c_2;
import d.f.a.a.j.h_2;
import d.f.b.i.a_2;

/**
 * RemoteConfigのFetch完了処理を行います
 */
public final class RemoteConfigFetchListener implements c_2<Void> {
    public final a_2 config;
    public final c_2<Void> callback;

    public RemoteConfigFetchListener(a_2 config, c_2<Void> callback) {
        this.config = config;
        this.callback = callback;
    }

    /**
     * The callback gets the same task whether or not it succeeded. It runs after the first
     * branch's call, and only when it is non-null.
     */
    @Override
    public void a(h_2<Void> task) {
        // 成功時は取得した値を適用し、失敗時はエラーを出力します
        if (task.e()) {
            config.a();
        } else {
            Log.e("RemoteConfigUtil","onComplete: Fetch Failed", task.a());
        }
        if (callback != null) {
            callback.a(task);
        }
    }
}
