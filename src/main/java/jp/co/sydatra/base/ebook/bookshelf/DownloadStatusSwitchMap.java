/*
 * Maps each DownloadStatus ordinal to a fixed case number from 1 to 7 for switch lookups, and a
 * slot left unset stays 0. Each entry is set in its own try block, so a constant missing at run
 * time leaves only its own slot at 0 instead of failing class setup.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.task.DownloadStatus;

public class DownloadStatusSwitchMap {
	/**
	 * The array is sized by the enum's constant count, so every ordinal is a valid index.
	 */
	public static final int[] $SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus = new int[DownloadStatus
			.values().length];

	static {
		try {
			// Case numbers follow this block order, not enum order: COMPLETED 1, STOP 2, CANCEL 3,
			// ERROR 4, PAUSE 5, RUNNING 6, WAIT 7.
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_COMPLETED
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_STOP
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_CANCEL
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_ERROR
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_PAUSE
					.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_RUNNING
					.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_WAIT
					.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}

	}
}
