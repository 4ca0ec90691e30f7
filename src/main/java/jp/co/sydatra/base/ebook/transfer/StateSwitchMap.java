package jp.co.sydatra.base.ebook.transfer;

/**
 * Maps TaskState ordinals to fixed numbers 1 to 6; unmapped ordinals stay 0. Each entry is guarded
 * so a missing enum constant leaves its slot 0 instead of failing class initialization.
 */
public class StateSwitchMap {
	// DownloadListener.TaskState の ordinal から分岐番号への対応表
	public static final int[] EVENT_TYPE_MAP = new int[DownloadListener.TaskState.values().length];

	static {
		try {
			EVENT_TYPE_MAP[DownloadListener.TaskState.START.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			EVENT_TYPE_MAP[DownloadListener.TaskState.DOWNLOADING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			EVENT_TYPE_MAP[DownloadListener.TaskState.FINISH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			EVENT_TYPE_MAP[DownloadListener.TaskState.ERROR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			EVENT_TYPE_MAP[DownloadListener.TaskState.ADD_TASK.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			EVENT_TYPE_MAP[DownloadListener.TaskState.CANCEL.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
	}
}
