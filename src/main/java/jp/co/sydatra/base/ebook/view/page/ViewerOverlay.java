/*
 * Hosts the viewer's floating overlay. The child fragment manager holds a permanent main overlay
 * fragment plus at most one section fragment, and a navigation label and a zoom label sit above
 * the page. showSection swaps the current fragment and then calls showOverlay. showOverlay and
 * hideOverlay flip overlayVisible, toggle the system UI and drawer menu, recompute padding, and
 * forward to the current fragment's onShow or onHide. Auto-hiding works by posting runnables on
 * views: scheduleHide posts hideOverlayRunnable on the root view, and each label has its own
 * timer.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceModels;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.viewer.listener.FullscreenHelper;
import jp.co.sydatra.base.ebook.viewer.listener.HideNavigationRunnable;
import jp.co.sydatra.base.ebook.viewer.listener.OverlayHideRunnable;
import jp.co.sydatra.base.ebook.viewer.listener.OverlaySlideOutRunnable;
import jp.co.sydatra.base.ebook.viewer.listener.TextScaleClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerBaseFragment;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerPageFragment;

public class ViewerOverlay extends ViewerBaseFragment {
	/**
	 * Names each overlay mode; showSection creates a new fragment for every value except MAIN,
	 * which reuses mainFragment.
	 */
	public enum Section {
		MAIN,SEARCH, THUMBNAILS, TRACE_ZOOM, SELECT_TEXT, AUDIO, GRAFFITI, SELECT_GRAFFITI;
	}

	public View progress;

    public TextView mNavigationTextView;

	public TextView mZoomReflowTextView;

	// メインオーバーレイ
	public final ViewerMainOverlayFragment mainFragment = FragmentFactory
		.createFragment(ViewerMainOverlayFragment.class);

	// フローティングのオーバーレイ（トップ・ボトムバー）
	public static abstract class OverlayFragment extends ViewerBaseFragment {
		/**
		 * ViewerOverlay calls these when the overlay is hidden or shown while this fragment is
		 * current; showSection also calls onHide on the main fragment before hiding it for another
		 * section.
		 */
		public abstract void onHide();
		public abstract void onShow();

		/**
		 * Casts the parent fragment, so a subclass added anywhere other than ViewerOverlay's child
		 * fragment manager makes this throw ClassCastException.
		 */
		public ViewerOverlay getOverlay() {
			return (ViewerOverlay) getParentFragment();
		}
	}

	/**
	 * The fragment whose onShow/onHide calls and view padding this class drives; it is updated
	 * only after a showSection transaction commits.
	 */
	public OverlayFragment currentFragment = mainFragment;

	public Section currentSection = Section.MAIN;

	public boolean overlayVisible = true;

    public Runnable hideNavigationRunnable = new HideNavigationRunnable(this);

	public Runnable hideZoomRunnable = new OverlaySlideOutRunnable(this);

	public Runnable hideOverlayRunnable = new OverlayHideRunnable(this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// メインオーバーレイを追加
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(ViewIds.viewer_overlay_main, mainFragment);
		ft.commitNow();
		currentFragment = mainFragment;

		// ステータスバー文字色の決定
		setStatusBarLight(!AppSettings.isPageStatusbar());

		// システムUIを表示
		FullscreenHelper.applySystemUi(getActivity(), true);
	}

	@Override
	public void onPause() {
		super.onPause();

		if(getView() != null) getView().removeCallbacks(hideOverlayRunnable);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.viewer_overlay, container, false);

		ButterKnife.bind(this, view);

		// リフロー倍率テキスト
		mZoomReflowTextView.setTextSize(14);

		return view;
	}

    public void applyStatusBarColor(int color) {
        // Darkens the color by scaling each channel by 0.8 and truncating, so red 255 becomes 204
        // and 100 becomes 80; below Lollipop nothing happens.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int[] make_dark = {
                    (int) (0.8f * Color.red(color)),
                    (int) (0.8f * Color.green(color)),
                    (int) (0.8f * Color.blue(color)),
            };
            for(int i = 0; i < make_dark.length; ++i) {
                make_dark[i] = Math.min(make_dark[i], 0xFF);
            }
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.rgb(make_dark[0], make_dark[1], make_dark[2]));
        }
    }

	public void setStatusBarLight(boolean isLight) {
		// isLight is forced true on group-1 devices, on cutout displays below API 28, and on API
		// 26–27 when AppConfig.storeLink is false. The system UI is reapplied only when the result
		// differs from FullscreenHelper.sysUiSuppressed, so repeating the same value does nothing.
		if(DeviceModels.isInModelGroup1) isLight = true;
		if(FullscreenHelper.hasDisplayCutout && Build.VERSION.SDK_INT < 28) isLight = true;
		if (!AppConfig.storeLink && (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27)) isLight = true;
		if(FullscreenHelper.sysUiSuppressed != isLight) {
			FullscreenHelper.sysUiSuppressed = isLight;
			FullscreenHelper.applySystemUi(getActivity(), true);
		}
	}

	@Subscribe
	public void onReflowStateChangedEvent(ViewerPageFragment.ReflowEvent e) {
		// State 0 shows the progress view, returns to the main section, shows the overlay and arms
		// a 3-second auto-hide. States 1 and 2 only hide progress, and any other state is ignored.
		switch(e.state) {
			case 0:
				progress.setVisibility(View.VISIBLE);
				showSection(Section.MAIN, null);
				showOverlay();
				scheduleHide(3000);
				break;

			case 1:
			case 2:
				progress.setVisibility(View.GONE);
				break;
		}
	}

	public OverlayFragment getCurrentFragment() { return currentFragment; }

	public Section getCurrentSection() { return currentSection; }

	public float getZoomAlpha() {
		// Returns the zoom value that setZoomReflow stored as the label's tag, but only while the
		// label is shown; otherwise, or when no Float tag is set, it returns 1.
		if(mZoomReflowTextView.isShown() && mZoomReflowTextView.getTag() instanceof Float)
			return (Float) mZoomReflowTextView.getTag();
		else
			return 1f;
	}

    public void hideNavigationText() {
        if (mNavigationTextView.isShown()) {
            mNavigationTextView.removeCallbacks(hideNavigationRunnable);
            mNavigationTextView.setVisibility(View.GONE);
        }
    }

	public void hideOverlay() {
		if(getView() == null) return;
		// The pending auto-hide is cancelled and the navigation label hidden even when one of the
		// checks below returns early.
		getView().removeCallbacks(hideOverlayRunnable);

		mNavigationTextView.setVisibility(View.GONE);

        if (!overlayVisible) return;
		// While mainFragment reports a hide block, the overlay stays up and overlayVisible remains
		// true.
		if (mainFragment.isHideBlocked()) return;
		overlayVisible = false;
		if (!AppSettings.isPageSidemenuAlways())
			getViewerActivity().getDrawerLayout().setMenuEnabled(false);

		// 全画面表示へ
		FullscreenHelper.applySystemUi(getActivity(), false);
		// Padding is recomputed with show=false after the system UI change, so a non-fullscreen
		// hide clears the current fragment's padding.
		updatePadding(FullscreenHelper.sysUiSuppressed, false);

		// onHide を呼ぶ
		currentFragment.onHide();
	}

    public void hideZoomText() {
        if (mZoomReflowTextView.isShown()) {
            mZoomReflowTextView.removeCallbacks(hideZoomRunnable);
            mZoomReflowTextView.setVisibility(View.GONE);
        }
    }

	public boolean isOverlayVisible() { return overlayVisible; }

	public void showOverlay() {
		if(getView() == null) return;
		getView().removeCallbacks(hideOverlayRunnable);

		// Unlike hideOverlay, this has no early return when the overlay is already visible, so
		// each call reapplies the system UI, drawer state and padding and calls onShow again.
		overlayVisible = true;

		// リフロー倍率表示を隠す
		mZoomReflowTextView.setVisibility(View.GONE);

		// システムUIを明示
		FullscreenHelper.applySystemUi(getActivity(), true);

		if (!AppSettings.isPageSidemenuAlways())
			getViewerActivity().getDrawerLayout().setMenuEnabled(true);
		updatePadding(FullscreenHelper.sysUiSuppressed, true);

		// onShow を呼ぶ
		currentFragment.onShow();
	}

    public void showZoomText() {
        // At most one of the two labels is shown at a time: the navigation text is hidden first
        // here, and showNavigationText does the reverse.
        hideNavigationText();

        // The slide-in animation plays only when the label was hidden, while every call restarts
        // the 3-second hide timer.
        if (!mZoomReflowTextView.isShown()) {
            mZoomReflowTextView.setVisibility(View.VISIBLE);
            mZoomReflowTextView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                AnimRes.slide_over_from_bottom));
        }

        mZoomReflowTextView.removeCallbacks(hideZoomRunnable);
        mZoomReflowTextView.postDelayed(hideZoomRunnable, 3000);
    }

	// 専用オーバーレイを表示
	public void showSection(ViewerOverlay.Section section, Bundle args) {
		// Asking for the current section again does nothing, so the fragment is neither recreated
		// nor is showOverlay called.
		if(getCurrentSection() == section) return;

		// ナビゲーション表示を隠す
		mNavigationTextView.setVisibility(View.GONE);

		if(section != Section.SEARCH) getViewerActivity().getReaderView().cancelSearch();

		// 新しいSectionを生成
		OverlayFragment f;
		switch(section) {
			case SEARCH:
				f = FragmentFactory.createFragment(ViewerSearchFragment.class, args);
				break;
			case THUMBNAILS:
				f = FragmentFactory.createFragment(ViewerThumbnailFragment.class, args);
				break;
			case TRACE_ZOOM:
				f = FragmentFactory.createFragment(ViewerTraceZoomFragment.class, args);
				break;
			case SELECT_TEXT:
				f = FragmentFactory.createFragment(ViewerSelectFragment.class, args);
				break;
			case AUDIO:
				f = FragmentFactory.createFragment(ViewerAudioPlayerFragment.class, args);
				break;
			case GRAFFITI:
				f = FragmentFactory.createFragment(ViewerGraffitiFragment.class, args);
				break;
			case SELECT_GRAFFITI:
				f = FragmentFactory.createFragment(ViewerGraffitiSelectFragment.class, args);
				break;
			case MAIN:
				f = mainFragment;
				break;
			default:
				return;
		}

		try {
			// 差し替え
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			// For MAIN, the kept mainFragment is shown and the section fragment removed. Any other
			// section first calls mainFragment.onHide directly, then hides it and puts the new
			// fragment into the viewer_overlay_above container, replacing any earlier section
			// fragment.
			if(section == Section.MAIN) {
				ft.show(mainFragment);
				if(currentFragment != mainFragment) ft.remove(currentFragment);
			} else {
				mainFragment.onHide();
				ft.hide(mainFragment);
				ft.replace(ViewIds.viewer_overlay_above, f);
			}
			// commitNow gives the new fragment its view before showOverlay reaches updatePadding,
			// which returns early when currentFragment has no view.
			ft.commitNow();

			// 状態を更新
			currentFragment = f;
			currentSection = section;

			// オーバーレイを再表示
			showOverlay();
		} catch(Exception e) {
			// On failure, currentFragment and currentSection keep their previous values and the
			// overlay is not shown again.
			HyBookLogger.logError(ViewerOverlay.class, e);
		}
	}

    public void showNavigationText(String text , int animRes) {
        // リフロー倍率表示を隠す
		hideZoomText();

        // When identical text is already on screen, this returns without restarting the 1.5-second
        // hide timer; an animRes of 0 or less skips the animation.
        if(mNavigationTextView.isShown() && mNavigationTextView.getText().equals(text)) {
            return;
        }

        mNavigationTextView.setVisibility(View.VISIBLE);
        mNavigationTextView.setText(text);

        if(animRes > 0)
            mNavigationTextView.startAnimation(AnimationUtils.loadAnimation(getViewerActivity(), animRes));

        // 自動で隠す
        mNavigationTextView.removeCallbacks(hideNavigationRunnable);
        mNavigationTextView.postDelayed(hideNavigationRunnable, 1500);
    }

	public void setZoomReflow(float zoom) {
		if(mZoomReflowTextView.isShown()) {
			// The zoom is truncated to a whole percent, so 1.257 gives "125%" inside the format
			// string. Text and tag change only while the label is shown, but the click listener is
			// replaced on every call.
			String text = (int) (zoom * 100) + "%";
			mZoomReflowTextView.setTag(zoom);
			mZoomReflowTextView.setText(getContext()
				.getString(StringResourceIds.viewer_reflow_textsize_format, text));
		}

		mZoomReflowTextView.setOnClickListener(new TextScaleClickListener(this, zoom));
	}

	public void scheduleHide(long delay) {
		if(getView() != null) {
			getView().removeCallbacks(hideOverlayRunnable);
			// Any earlier pending hide is cancelled first, so only the latest delay counts, and
			// nothing is posted while the overlay is hidden.
			if(overlayVisible) getView().postDelayed(hideOverlayRunnable, delay);
		}
	}

	public void updatePadding(boolean fullscreen, boolean show) {
		// When the current fragment has no view yet, this returns before touching anything,
		// including the cutout margins and menu elevation.
		if(currentFragment.getView() == null) return;
		Rect r = FullscreenHelper.getSafeInsets(getActivity());

		getViewerActivity().getMainFragment().applyCutoutMargins();

		// nav bar
		if(fullscreen) {
			// In fullscreen, only a top inset is applied, and only on API 28+ with a display
			// cutout. A visible non-fullscreen overlay gets all four safe insets, except
			// SELECT_TEXT and GRAFFITI on API 19+, which get none. A hidden non-fullscreen overlay
			// also gets none.
			if(FullscreenHelper.hasDisplayCutout && Build.VERSION.SDK_INT >= 28) {
				currentFragment.getView().setPadding(0, r.top, 0, 0);
			} else {
				currentFragment.getView().setPadding(0, 0, 0, 0);
			}
		} else {
			if(show) {
				if(Build.VERSION.SDK_INT >= 19) {
					switch(currentSection) {
						case SELECT_TEXT:
						case GRAFFITI:
							currentFragment.getView().setPadding(0, 0, 0, 0);
							break;
						default:
							currentFragment.getView()
								.setPadding(r.left, r.top, r.right, r.bottom);
							break;
					}
				} else {
					currentFragment.getView().setPadding(r.left, r.top, r.right, r.bottom);
				}
			} else {
				currentFragment.getView().setPadding(0, 0, 0, 0);
			}
		}

		getViewerActivity().getLeftMenu().updateElevation();
	}
}
