/*
 * Holds two ordinal-to-case tables, one for DownloadStatus and one for BookItem.ReadingState, each
 * sized by its enum's constant count. Each slot is set in its own try block, so a constant missing
 * at run time leaves only that slot at 0, which matches no case.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.task.DownloadStatus;

public class StatusSwitchMaps {
	public static final int[] $SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus = new int[DownloadStatus
			.values().length];
	/**
	 * This field has no initializer, so it is assigned once in the static block after the download
	 * table is filled.
	 */
	public static final int[] $SwitchMap$jp$co$infocity$base$ebook$ui$bookshelf$model$BookItem$NoticeState;

	static {
		try {
			// The numbering differs from DownloadStatusSwitchMap: COMPLETED 1, RUNNING 2, PAUSE 3,
			// CANCEL 4, WAIT 5, ERROR 6, STOP 7. The two tables are not interchangeable.
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_COMPLETED
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_RUNNING
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_PAUSE
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_CANCEL
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_WAIT
					.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_ERROR
					.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$task$DownloadStatus[DownloadStatus.DL_STATUS_STOP
					.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}

		$SwitchMap$jp$co$infocity$base$ebook$ui$bookshelf$model$BookItem$NoticeState = new int[BookItem.ReadingState
				.values().length];

		try {
			// Reading states map to EXISTS 1, NOTIFY 2, OVER 3 and NONE 4, and the table takes its
			// size and keys from BookItem.ReadingState.
			$SwitchMap$jp$co$infocity$base$ebook$ui$bookshelf$model$BookItem$NoticeState[BookItem.ReadingState.EXISTS
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$ui$bookshelf$model$BookItem$NoticeState[BookItem.ReadingState.NOTIFY
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$ui$bookshelf$model$BookItem$NoticeState[BookItem.ReadingState.OVER
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$jp$co$infocity$base$ebook$ui$bookshelf$model$BookItem$NoticeState[BookItem.ReadingState.NONE
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

	}
}
