package jp.co.sydatra.base.ebook;

/**
 * The app's styles (themes of dialogs and a window animation), as R names them.
 */
public final class AppThemes {
    public static final int AnimationFadeInOutView = R.style.AnimationFadeInOutView;
    public static final int AppTheme_Dialog = R.style.AppTheme_Dialog;
    public static final int AppTheme_Dialog_List = R.style.AppTheme_Dialog_List;
    public static final int CustomDialog = R.style.CustomDialog;
    public static final int TutorialDialog = R.style.TutorialDialog;
}
