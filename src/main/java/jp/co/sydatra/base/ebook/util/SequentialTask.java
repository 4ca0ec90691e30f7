/*
 * Base for async tasks that are sent to one of seven shared SerialTaskExecutors, one for each
 * ExecutorType. Each executor is created when the class loads, with its own name and the same
 * other arguments. execute2 picks the executor that matches executorType and hands the task to
 * SimpleAsyncTask.executeOn, so tasks of different types never share an executor.
 */
package jp.co.sydatra.base.ebook.util;

public abstract class SequentialTask<Params, Progress, Result> extends SimpleAsyncTask<Params, Progress, Result> {
	public static final SerialTaskExecutor syncExecutor = new
	SerialTaskExecutor("Sync SequentialExector", 1000, 19);
	public static final SerialTaskExecutor downloadExecutor = new
	SerialTaskExecutor("Download SequentialExecutor", 1000, 19);
	public static final SerialTaskExecutor subDownloadExecutor = new
	SerialTaskExecutor("Sub Download SequentialExecutor", 1000, 19);
	public static final SerialTaskExecutor uiExecutor = new
	SerialTaskExecutor("UI SequentialExecutor", 1000, 19);
	public static final SerialTaskExecutor captureExecutor = new
	SerialTaskExecutor("Capture SequentialExecutor", 1000, 19);
	public static final SerialTaskExecutor netExecutor = new
	SerialTaskExecutor("Net SequentialExecutor", 1000, 19);
	public static final SerialTaskExecutor dbExecutor = new
	SerialTaskExecutor("DB SequentialExecutor", 1000, 19);

	/**
	 * Default when the no-argument constructor is used, so such tasks go to downloadExecutor.
	 */
	public ExecutorType executorType = ExecutorType.Download;

	public enum ExecutorType{
		Sync,
		Download,
		SubDownload,
		UserInterface,
		Capture,
		Net,
		DB
	}

	public SequentialTask(ExecutorType type){
		executorType = type;
	}

	public SequentialTask(){
	}

	// 種別ごとの順次実行スレッドで実行する
	@SuppressWarnings("unchecked")
	public SimpleAsyncTask<Params, Progress, Result> execute2(Params... params){
		switch (executorType) {
		case Sync:
			super.executeOn(syncExecutor, params);
			break;
		case Download:
			super.executeOn(downloadExecutor, params);
			break;
		case SubDownload:
			super.executeOn(subDownloadExecutor, params);
			break;
		case Net:
			super.executeOn(netExecutor, params);
			break;
		case DB:
			super.executeOn(dbExecutor, params);
			break;
		case Capture:
			super.executeOn(captureExecutor, params);
			break;

		// UserInterface lands here, as would any type later added to the enum without its own
		// case.
		default:
			super.executeOn(uiExecutor, params);
			break;
		}
		return this;
	}
}
