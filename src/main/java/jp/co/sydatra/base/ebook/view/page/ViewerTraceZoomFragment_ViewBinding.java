/*
 * Binds the follow-zoom overlay fragment to its app bar, toolbar, bottom area, play button,
 * progress indicator, speed label, speed slider and mask switch. It also attaches an
 * AutoPlayClickListener to the play button and a TraceZoomMaskSwitchListener to the switch, each
 * holding this binding and the fragment. unbind clears the fragment's eight view fields, then
 * detaches both listeners through the views it kept, and throws if run a second time.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.viewer.listener.AutoPlayClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.TraceZoomMaskSwitchListener;

public class ViewerTraceZoomFragment_ViewBinding implements Unbinder {
    public ViewerTraceZoomFragment target;

    /**
     * Kept after binding only so unbind can detach the listeners from these same views.
     */
    public View playButtonView;
    public View maskSwitchView;

    public ViewerTraceZoomFragment_ViewBinding(ViewerTraceZoomFragment target, View source) {
        this.target = target;

        target.mAppBar = Utils.findRequiredView(source, ViewIds.appbar, "field 'mAppBar'");
        target.mToolbar = Utils.findRequiredViewAsType(source, ViewIds.appbar_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBottomArea = Utils.findRequiredView(source, ViewIds.viewer_tracezoom_bottomarea, "field 'mBottomArea'");

        View playButtonView =
                Utils.findRequiredView(source, ViewIds.viewer_tracezoom_button_play, "field 'mButtonAutoPlay' and method 'onClickAutoPlay'");
        // castView checks the view already found against FloatingActionButton, so one lookup
        // serves both the field and the click listener.
        target.mButtonAutoPlay = Utils.castView(playButtonView, ViewIds.viewer_tracezoom_button_play, "field 'mButtonAutoPlay'", FloatingActionButton.class);
        this.playButtonView = playButtonView;
        playButtonView.setOnClickListener(new AutoPlayClickListener(this, target));

        target.mAutoPlayProgress = Utils.findRequiredView(source, ViewIds.viewer_tracezoom_progress, "field 'mAutoPlayProgress'");
        target.mTextPlaySpeed = Utils.findRequiredViewAsType(source, ViewIds.text_autoplayspeed, "field 'mTextPlaySpeed'", TextView.class);
        target.mSeekBarPlaySpeed = Utils.findRequiredViewAsType(source, ViewIds.seekbar_autoplayspeed, "field 'mSeekBarPlaySpeed'", IndicatorSeekBar.class);

        View maskSwitchView =
                Utils.findRequiredView(source, ViewIds.viewer_tracezoom_mask, "field 'mMaskSwitch' and method 'onChangedMaskSwitch'");
        target.mMaskSwitch = Utils.castView(maskSwitchView, ViewIds.viewer_tracezoom_mask, "field 'mMaskSwitch'", Switch.class);
        // The switch is cast to CompoundButton to register a checked-change listener on it.
        this.maskSwitchView = maskSwitchView;
        ((CompoundButton) maskSwitchView).setOnCheckedChangeListener(new TraceZoomMaskSwitchListener(this, target));
    }

    @Override
    public void unbind() {
        ViewerTraceZoomFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBar = null;
        target.mToolbar = null;
        target.mBottomArea = null;
        target.mButtonAutoPlay = null;
        target.mAutoPlayProgress = null;
        target.mTextPlaySpeed = null;
        target.mSeekBarPlaySpeed = null;
        target.mMaskSwitch = null;

        // These two views are used after the target fields are cleared, so unbind relies on the
        // constructor having set both of them.
        this.playButtonView.setOnClickListener(null);
        this.playButtonView = null;
        ((CompoundButton) this.maskSwitchView).setOnCheckedChangeListener(null);
        this.maskSwitchView = null;
    }
}
