/*
 * Task that stopAsync builds for the Download executor type. Its doInBackground calls the
 * manager's pauseDownload, which forwards to the service's resume(), and then unbindAndStop.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.content.Context;

import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * サービス停止・アンバインド
 */
public class StopServiceTask extends SequentialTask<Void, Void, Void> {
	/** ダウンロードサービス管理 */
	public final DownloadServiceManager manager;
	/** コンテキスト */
	public final Context context;

	public StopServiceTask(DownloadServiceManager manager,
							  SequentialTask.ExecutorType type,
							  Context context) {
		super(type);
		this.manager = manager;
		this.context = context;
	}

	@Override
    public Void doInBackground(Void... params) {
		manager.pauseDownload();
        // Comes second so the resume call is made while the service is still bound and running.
        manager.unbindAndStop(context);

        return null;
    }
}
