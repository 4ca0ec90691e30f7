/*
 * Shows tutorial pages in a dialog with a ViewPager and matching tabs. showTutorial must be the
 * entry point: it stores the pages, start page and activity, locks the screen orientation, tells
 * the listener, then opens dialog type 1, which onCreateDialog turns into the themed tutorial
 * dialog. onCreateView fills the pager from the stored pages, and onActivityCreated resizes the
 * dialog on large tablets. closeTutorial, reached by the finish button or by onDismiss while
 * shown, releases the orientation, tells the listener and dismisses the dialog.
 */
package jp.co.sydatra.base.ebook.view.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.ScreenOrientationHelper;
import jp.co.sydatra.base.ebook.tutorial.TutorialPage;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.ScreenUtil;

public class ViewPagerTutorial extends BaseDialogFragment {
    /**
     * Set by showTutorial and read in onCreateView; each page is itself the Fragment the pager
     * shows.
     */
    public TutorialPage[] pages;
    /**
     * True from showTutorial until closeTutorial; onDismiss reads it to decide whether closing
     * still has to run.
     */
    public boolean shown = false;

    /**
     * When true the pager opens at index 1 instead of 0.
     */
    public boolean startOnSecondPage = false;

    public interface TutorialListener {
        public void onTutorialShow();
        public void onTutorialClose();
    }

    /**
     * Hands the stored pages to the pager unchanged: position n shows pages[n] and uses its title
     * as the tab text.
     */
    public class TutorialPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public TutorialPage[] pages;

        public TutorialPagerAdapter(FragmentManager fm, TutorialPage[] pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages[position].getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }
    }

    public TutorialListener listener;

    public ViewPager mViewPager;
    public TabLayout mTabs;

    public void setListener(TutorialListener listener) {
        this.listener = listener;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Needs activity, so showTutorial must have run first. shown is cleared before dismissing, so
     * a later onDismiss does not run this a second time.
     */
    public void closeTutorial() {
        this.shown = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ScreenOrientationHelper.applyOrientationLock(activity, false);
        if(listener!=null)
            listener.onTutorialClose();
        dismissDialog();
    }

    public Activity activity;

    public void showTutorial(Activity activity, FragmentManager fm, TutorialPage[] pages, boolean startOnSecondPage, Callback checkCallback) {
        this.pages = pages;
        this.shown = true;
        this.startOnSecondPage = startOnSecondPage;
        this.activity = activity;

        // Phones are forced to portrait and tablets go through ScreenOrientationHelper's lock;
        // closeTutorial undoes both.
        if (!DeviceUtil.isTablet())
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            ScreenOrientationHelper.applyOrientationLock(activity, true);

        if(listener!=null)
            listener.onTutorialShow();

        // Type 1 is the value onCreateDialog checks for to build the tutorial dialog.
        super.showDialog(fm, 1, new Bundle(), checkCallback);
    }

    /**
     * Calling this directly skips the setup in showTutorial, leaving pages and activity unset for
     * onCreateView and closeTutorial.
     */
    @Override
    @Deprecated
    public void showDialog(FragmentManager fm, int type, Bundle params, Callback checkCallback) {
        super.showDialog(fm, type, params, checkCallback);
    }

    /**
     * Touches outside the dialog do not close it, and windowAnimations gives it the fade-in/out
     * style.
     */
    public final Dialog createTutorialDialog() {
        final Dialog dialog = new Dialog(getActivity(), AppThemes.TutorialDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = AppThemes.AnimationFadeInOutView;
        return dialog;
    }

    /**
     * チュートリアル用TabletDialogでDialogのサイズをタブレットのサイズとユーザビリティに合うようにupdate
     */
    public final void updateDialogSize() {
        // Only tablets that also report an extra-large screen are resized; the rest keep the
        // theme's size.
        if (!DeviceUtil.isTablet() || !DeviceUtil.isXLargeScreen((getContext()))) return;

        Dialog dialog = this.getDialog();
        if (dialog.getWindow() == null) {
            return;
        }

        // layout_params
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        boolean isLandscape = metrics.widthPixels > metrics.heightPixels;
        // Example: in landscape at 2000 px wide, where 16 dp rounds to 32 px, the width is 2000 *
        // 0.75 - 32 = 1468; in portrait at 1200 px it is 1200 - 32 = 1168.
        if (isLandscape) {
            params.width = (int)((double)metrics.widthPixels * 0.75  - DisplayUtils.dpToPxRounded(16));
        } else{
            params.width = metrics.widthPixels - DisplayUtils.dpToPxRounded(16);
        }
        // The height takes the full usable screen height reported by ScreenUtil.
        params.height = ScreenUtil.getUsableScreenSize(getActivity()).y;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after the dialog has been created, because updateDialogSize reads
        // getDialog().
        updateDialogSize();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int dialogType = getArguments().getInt("dialogType");
        if (dialogType == 1) {
            return createTutorialDialog();
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), LayoutRes.viewpager_tutorial, null);
        ButterKnife.bind(this, view);
        mViewPager.setAdapter(new TutorialPagerAdapter(getChildFragmentManager(), pages));
        // The adapter must be in place before setCurrentItem and before setupWithViewPager, which
        // builds one tab per page from getPageTitle.
        mViewPager.setCurrentItem(startOnSecondPage ? 1 : 0);

        mTabs.setupWithViewPager(mViewPager);

        if(!AppConfig.updateInfo) {
            // タブの色を変更
            mTabs.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), ColorRes.appcolor));
            // Both the normal and the selected tab text get the same default toolbar color, so
            // only the indicator marks the current tab.
            mTabs.setTabTextColors(ContextCompat.getColor(getContext(), ColorRes.toolbar_text_color_default), ContextCompat.getColor(getContext(), ColorRes.toolbar_text_color_default));
        }

        return view;
    }

    public void onClickFinish() {
        closeTutorial();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Back closes the tutorial as the finish button does. A dismissal once the screen has
        // stopped (its destroy) only drops the listener, so setListener must run again before the
        // next showTutorial.
        if (shown && !isStateSaved()) {
            closeTutorial();
        }
        this.listener = null;
        super.onDismiss(dialog);
    }

}
