/*
 * Hosts the viewer's bottom menu bar. Once the activity exists, it takes the reader page view,
 * sets one click listener on the bar's views and hides or shows the text entry by book type. It
 * opens one of four spinner popups on request and keeps the open one in the dialog field. While
 * attached it listens on the shared executor, so reflow events can enable or disable the text and
 * style buttons. A nested task downloads a font behind progress dialogs and, on success, selects
 * it and reapplies the book settings.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DownloadItem;
import jp.co.sydatra.base.ebook.util.FileDownloader;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.ui.ContentFragment;
import jp.co.sydatra.base.ebook.ui.ProgressDialogFragment;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.popup.SpinnerPopup;
import jp.co.sydatra.ebook.core.common.HBPageView;

public class ViewerBottomBarFragment extends ContentFragment {
	/**
	 * Runs the download in doInBackground; byte progress from the downloader goes through
	 * publishProgress to onProgressUpdate on the UI thread, which updates or swaps the dialogs.
	 */
	class FontDownloadTask extends
			AsyncTask<Void, Integer, FileDownloader.DownloadResult> implements FileDownloader.ProgressListener {
		public FileDownloader downloader = new FileDownloader();

		public ProgressBar progressBar;
		/**
		 * Read only together with waiting: the cancel notice appears when both are true.
		 */
		public boolean canceled = false;
		public ProgressDialogFragment progressDialog;
		public IndeterminateProgressDialogFragment installDialog;
		public DownloadItem font;
		/**
		 * While true, onPostExecute still closes the dialogs but skips handling the result, so no
		 * success or failure toast appears.
		 */
		public boolean waiting = false;
		public final ViewerBottomBarFragment owner = ViewerBottomBarFragment.this;

		public FontDownloadTask(DownloadItem font) {
			this.font = font;
		}

		public static FileDownloader getDownloader(FontDownloadTask task) {
			return task.downloader;
		}

		public static boolean setWaiting(FontDownloadTask task, boolean waiting) {
			task.waiting = waiting;
			return waiting;
		}

		@Override
		public FileDownloader.DownloadResult doInBackground(Void... params) {
			return downloader.download(font);
		}

		@Override
		public void onPostExecute(FileDownloader.DownloadResult result) {
			// The install or cancel dialog exists only if onProgressUpdate created it, hence the
			// null check.
			progressDialog.dismiss();
			if (installDialog != null)
				installDialog.dismiss();
			if (!waiting)
				handleFontDownloadResult(result, font);
		}

		@Override
		public void onPreExecute() {
			// Must be set before doInBackground starts the download, or no progress reaches the
			// dialog.
			downloader.setListener(this);
			progressDialog = ProgressDialogFragment.newInstance(null, getString(
					StringResourceIds.viewer_download_downloading_format,
					font.getFileName()));
			// Back and outside taps cannot close it; cancellation goes through the task-bound
			// listener attached next.
			progressDialog.setCancelable(false);
			progressDialog.onCancel(new DialogCancelListener(this));
			progressDialog.show(getActivity().getSupportFragmentManager(),
					"FontDownload");
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			int progressNow = progress[0];
			int progressMax = progress[1];
			// Completion test: 500 of 500 swaps in the installing dialog, while 0 of 0 does not
			// count because progressNow must be positive.
			if (progressNow > 0 && progressNow == progressMax) {
				progressDialog.dismiss();
				installDialog = IndeterminateProgressDialogFragment.newInstance(null, getString(
						StringResourceIds.viewer_download_installing_format,
						font.getFileName()));
				installDialog.setCancelable(false);
				installDialog.show(getActivity().getSupportFragmentManager(),
						"installing");
			}
			else if (canceled && waiting) {
				progressDialog
						.dismiss();
				installDialog = IndeterminateProgressDialogFragment.newInstance(null, getString(
						StringResourceIds.viewer_download_cancel));
				installDialog.setCancelable(false);
				installDialog.show(getActivity().getSupportFragmentManager(),
						"waiting");
			}
			else if (this.progressDialog.getDialog() != null) {
				progressBar = (ProgressBar) this.progressDialog.getDialog()
						.findViewById(ViewIds.dialog_progress_bar);
				progressBar.setMax(progressMax);
				progressBar.setProgress(progressNow);
			}
		}

		@Override
		public void onProgress(long current, long max) {
			// The long counts are narrowed to int, so they display correctly only within int
			// range.
			publishProgress((int) current, (int) max);
		}
	}
	/**
	 * Set in onActivityCreated or lazily by getPageView; it may still be null if the reader has no
	 * page view yet.
	 */
	public HBPageView pageView;
	public float textScale = 1.0f;

	public final ViewerActivity getViewerActivity() {
		return (ViewerActivity) getActivity();
	}

	public static ViewerActivity getViewerActivity(ViewerBottomBarFragment fragment) {
		return fragment.getViewerActivity();
	}

	public static ViewerActivity viewerActivityOf(ViewerBottomBarFragment fragment) {
		return fragment.getViewerActivity();
	}

	public static HBPageView getPageView(ViewerBottomBarFragment fragment) {
		// the bar can be made before the page fragment has opened the book
		if (fragment.pageView == null) {
			fragment.pageView = fragment.getViewerActivity().getReaderView();
		}
		return fragment.pageView;
	}

	public static float getTextScale(ViewerBottomBarFragment fragment) {
		return fragment.textScale;
	}

	public static float setTextScale(ViewerBottomBarFragment fragment, float textScale) {
		fragment.textScale = textScale;
		return textScale;
	}

	public static SpinnerPopup getTextPopup(ViewerBottomBarFragment fragment) {
		return fragment.createTextPopup();
	}

	public static SpinnerPopup getBrightnessPopup(ViewerBottomBarFragment fragment) {
		return fragment.createBrightnessPopup();
	}

	public static SpinnerPopup getStylePopup(ViewerBottomBarFragment fragment) {
		return fragment.createStylePopup();
	}

	public static SpinnerPopup getOthersPopup(ViewerBottomBarFragment fragment) {
		return fragment.createOthersPopup();
	}

	/**
	 * Stores the popup without showing it; while it is set, refreshBottomBar and a successful font
	 * download rebuild its listeners.
	 */
	public static void setActivePopup(ViewerBottomBarFragment fragment, SpinnerPopup popup) {
		fragment.dialog = popup;
	}

	public static void notifyFontDownloadCanceled(ViewerBottomBarFragment fragment) {
		fragment.showFontDownloadCanceled();
	}

	/**
	 * Each create method builds a new popup from its own layout with this fragment as owner;
	 * showing it is left to showPopup.
	 */
	public final SpinnerPopup createBrightnessPopup() {
		return new BrightnessPopup(this, getActivity(),
				LayoutRes.viewer_menupopup_brightness);
	}

	public final SpinnerPopup createOthersPopup() {
		return new SideMenuPopup(this, getActivity(),
				LayoutRes.viewer_menupopup_others);
	}

	public final SpinnerPopup createStylePopup() {
		return new ViewerSettingsPopup(this, getActivity(),
				LayoutRes.viewer_menupopup_style);
	}

	public final SpinnerPopup createTextPopup() {
		return new ViewerMenuPopup(this, getActivity(),
				LayoutRes.viewer_menupopup_text);
	}

	/**
	 * Rows give R'=A-R, G'=A-G, B'=A-B and A'=A, so on an opaque pixel red 200 becomes 55 and
	 * alpha is kept.
	 */
	public static ColorMatrixColorFilter getNegativeColorFilter() {
		return new ColorMatrixColorFilter(new float[] { -1, 0, 0, 1, 0, 0, -1,
				0, 1, 0, 0, 0, -1, 1, 0, 0, 0, 0, 1, 0 });
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState_) {
		super.onActivityCreated(savedInstanceState_);
		this.pageView = getViewerActivity().getReaderView();
		setClickListenerRecursive((ViewGroup) getView(), new BottomBarClickListener(this));

		// テキストバイナリの場合、フォント設定をグレイアウト
		if (pageView != null) {
			boolean isText = pageView.getBookType() == 0;
			ViewUtils.setHiddenById(getView(), ViewIds.viewer_bottombar_text, isText);

			createOthersPopup();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Paired with unregister in onDetach, so reflow events reach the bar only while it is
		// attached.
		SharedExecutorHolder.getSharedExecutor().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		SharedExecutorHolder.getSharedExecutor().unregister(this);
	}

	@org.greenrobot.eventbus.Subscribe
	public void onReflowStateChangedEvent(ViewerPageFragment.ReflowEvent event) {
		int state = event.state;
		// Only states 0 and 2 refresh the bar; other states leave the buttons as they are.
		if (state == 0
				|| state == 2) {
			refreshBottomBar();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters on the layout's root are not applied.
		return inflater.inflate(LayoutRes.viewer_bottommenu, null);
	}

	public void refreshBottomBar() {
		// Events can arrive after the fragment has left its activity, and getViewerActivity would
		// then return null.
		if (getActivity() == null)
			return;
		// Text and style are enabled only in view mode 2; any other mode disables both.
		boolean imgPageDisabled = getViewerActivity().getViewMode2() != 2;
		ViewUtils.setEnabledById(getView(), ViewIds.viewer_bottombar_text,
				!imgPageDisabled);
		ViewUtils.setEnabledById(getView(), ViewIds.viewer_bottombar_style,
				!imgPageDisabled);
		if (dialog != null) {
			((SpinnerPopup) dialog).setupListeners();
			((ViewerMainOverlayFragment) this.getParentFragment())
					.setBarsHidden(false);
		}

	}

	public SpinnerPopup showPopup(SpinnerPopup popup, View v) {
		if (popup != null && v != null) {
			// True when any popup is showing, not just this one; that popup is closed before the
			// new one opens.
			boolean sameTarget = dialog != null && dialog.isShowing();

			if (sameTarget)
				dismissDialog();

			getViewerActivity().getOverlay().showOverlay();
			final ViewerMainOverlayFragment mainOverlay = (ViewerMainOverlayFragment) this
					.getParentFragment();
			// The bars are hidden when no popup was open and stay shown when one is being
			// replaced.
			mainOverlay.setBarsHidden(!sameTarget);
			dialog = popup;
			v.setSelected(true);
			popup.setOnDismissListener(new PopupDismissListener(this, v, mainOverlay));
			// The vertical offset is half the bar height on Android O and later and the full
			// height before it, for example 60 versus 120 for a 120-pixel bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				popup.showOnAnchor(v, 1, 0, 0, mainOverlay.getBottomBarHeight() / 2);
			} else {
				popup.showOnAnchor(v, 1, 0, 0, mainOverlay.getBottomBarHeight());
			}
		}
		return popup;
	}

	public final void showFontDownloadCanceled() {
		Toast.makeText(getActivity(),
				StringResourceIds.viewer_font_download_canceled, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * On SUCCESS the font's position in AppConfig.fontList becomes the page font index, and the
	 * main fragment reapplies the form settings. A font missing from the list (index -1) gets only
	 * the toast, and results not named here show nothing.
	 */
	public final void handleFontDownloadResult(FileDownloader.DownloadResult result, DownloadItem font) {
		switch (result) {
		case SUCCESS:
			Toast.makeText(getActivity(),
					StringResourceIds.viewer_font_download_completed, Toast.LENGTH_LONG)
					.show();

			int nfontidx = AppConfig.fontList.indexOf(font);

			if (nfontidx >= 0) {
				AppSettings.setPageFontindex(nfontidx);

				// 再表示
				getViewerActivity().getMainFragment().applyBookFormSettings();
				if (dialog != null)
					((SpinnerPopup) dialog).setupListeners();
			}
			break;
		case ERROR_IO:
		case ERROR_NETWORK:
		case ERROR_OTHER:
		case ERROR_TIMEOUT:
			Toast.makeText(getActivity(),
					StringResourceIds.viewer_download_failed, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
}
