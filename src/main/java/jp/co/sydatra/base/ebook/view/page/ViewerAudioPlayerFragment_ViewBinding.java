/*
 * Wires an audio player fragment to its inflated layout. The constructor looks up each required
 * view in the source tree and stores it in the fragment's fields. It also attaches click listeners
 * to the play and back buttons and resolves two app bar colors from the source view's context.
 * unbind reverses the view part by nulling those fields and detaching both listeners, and it may
 * run at most once per binding.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.viewer.listener.AudioBackClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.AudioPlayClickListener;

public class ViewerAudioPlayerFragment_ViewBinding implements Unbinder {
    public ViewerAudioPlayerFragment target;

    /**
     * Kept so unbind can still reach the play button and remove its click listener after the
     * fragment's field has been cleared.
     */
    public View playButtonView;

    public View backButtonView;

    /**
     * Every lookup goes through Butter Knife's required-view helpers, which throw if the id is
     * absent or the view has the wrong type; the quoted string names the field in that error
     * message.
     */
    public ViewerAudioPlayerFragment_ViewBinding(final ViewerAudioPlayerFragment target, View source) {
        this.target = target;

        View view;
        target.mAppBar = Utils.findRequiredView(source, ViewIds.appbar, "field 'mAppBar'");
        target.mToolbar = Utils.findRequiredViewAsType(source, ViewIds.appbar_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBottomArea = Utils.findRequiredView(source, ViewIds.viewer_audio_bottomarea, "field 'mBottomArea'");
        target.mAudioSeekBar = Utils.findRequiredViewAsType(source, ViewIds.seekbar_audio, "field 'mAudioSeekBar'", IndicatorSeekBar.class);
        target.mAudioPlayTimeTextView = Utils.findRequiredViewAsType(source, ViewIds.text_playtime, "field 'mAudioPlayTimeTextView'", TextView.class);
        // The play button is found as a plain View first, so the same instance is both cast into
        // mAudioPlayButton and given the click listener.
        view = Utils.findRequiredView(source, ViewIds.viewer_audio_button_play, "field 'mAudioPlayButton' and method 'onClickPlayButton'");
        target.mAudioPlayButton = Utils.castView(view, ViewIds.viewer_audio_button_play, "field 'mAudioPlayButton'", FloatingActionButton.class);
        playButtonView = view;
        // Both listeners are handed this binding and the fragment, so clicks reach the fragment
        // through them.
        view.setOnClickListener(new AudioPlayClickListener(
            this, target));
        view = Utils.findRequiredView(source, ViewIds.viewer_audio_button_back, "field 'mAudioBackButton' and method 'onClickBackButton'");
        target.mAudioBackButton = view;
        backButtonView = view;
        view.setOnClickListener(new AudioBackClickListener(
            this, target));
        target.mAudioPlayProgress = Utils.findRequiredView(source, ViewIds.viewer_audio_button_progress, "field 'mAudioPlayProgress'");
        // The colors are resolved once here and are not reset by unbind, since they are plain ints
        // rather than view references.
        Context context = source.getContext();
        target.mAppBarColor = ContextCompat.getColor(context, ColorRes.white);
        target.mAppBarTextColor = ContextCompat.getColor(context, ColorRes.gray6);

    }

    @Override
    public void unbind() {
        ViewerAudioPlayerFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding must be paired
        // with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBar = null;
        target.mToolbar = null;
        target.mBottomArea = null;
        target.mAudioSeekBar = null;
        target.mAudioPlayTimeTextView = null;
        target.mAudioPlayButton = null;
        target.mAudioBackButton = null;
        target.mAudioPlayProgress = null;

        // Listeners are cleared on the stored views because each listener holds this binding and
        // the fragment.
        playButtonView.setOnClickListener(null);
        playButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
