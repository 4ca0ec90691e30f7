/*
 * Extends DrawerLayout with a left menu and a right secondary menu. A menu counts as enabled only
 * while its lock mode is UNLOCKED, and the open methods close every drawer first, so the other
 * drawer starts closing as one opens. The edge width that starts a drag is read and written
 * through reflection on DrawerLayout's private draggers and their mEdgeSize field;
 * showMarginGlimmer uses the read value to size and flash the left margin view.
 */
package jp.co.sydatra.base.ebook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.popup.HideOnAnimationEndListener;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.HyBookLogger;

/**
 * 公式のDrawerLayoutを拡張
 */
public class DrawerLayoutMenu extends DrawerLayout {
    @SuppressWarnings("unused")
    public DrawerLayoutMenu(Context context) {
        super(context);
        setupShadows();
    }

    @SuppressWarnings("unused")
    public DrawerLayoutMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupShadows();
    }

    @SuppressWarnings("unused")
    public DrawerLayoutMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupShadows();
    }

    public final void setupShadows() {
        setDrawerShadow(DrawableIds.drawer_shadow, Gravity.LEFT);
        setDrawerShadow(DrawableIds.drawer_shadow_mirror, Gravity.RIGHT);
    }

    public boolean isMenuEnabled() {
        // LOCK_MODE_LOCKED_OPEN also counts as not enabled, since only UNLOCKED matches.
        return getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    public boolean isMenuOpen() {
        return isDrawerOpen(Gravity.LEFT);
    }

    /**
     * The left menu can be opened when its drawer is unlocked and not already open.
     */
    public boolean canOpenMenu() {
        return isMenuEnabled() && !isMenuOpen();
    }

    public boolean isSecondaryMenuEnabled() {
        return getDrawerLockMode(Gravity.RIGHT) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    public boolean isSecondaryMenuOpen() {
        return isDrawerOpen(Gravity.RIGHT);
    }

    public void closeMenus() {
        closeDrawers();
    }

    public void updateMenuWidth(int widthDp) {
        // Either frame may be missing from this layout; each width is set only when findViewById
        // finds it, and only the LayoutParams width is changed.
        View vLeftFrame = findViewById(ViewIds.frame_leftmenu);
        View vRightFrame = findViewById(ViewIds.frame_rightmenu);

        // 幅が360を超える場合はサイドメニューの最大幅に制限し、それ以外は画面幅いっぱいにする
        if(widthDp > 360) {
            // Example: 600 dp gets sidemenu_maxwidth, while exactly 360 dp still gets MATCH_PARENT
            // because the test is strictly greater.
            int szMenuWidth = getResources().getDimensionPixelSize(R.dimen.sidemenu_maxwidth);
            if(vLeftFrame != null)
                vLeftFrame.getLayoutParams().width = szMenuWidth;
            if(vRightFrame != null)
                vRightFrame.getLayoutParams().width = szMenuWidth;
        }
        else {
            if(vLeftFrame != null)
                vLeftFrame.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            if(vRightFrame != null)
                vRightFrame.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public void openMenu() {
        // closeDrawers runs first, so the secondary menu starts closing before the left one opens.
        closeDrawers();
        openDrawer(Gravity.LEFT);
    }

    public void openSecondaryMenu() {
        closeDrawers();
        openDrawer(Gravity.RIGHT);
    }

    public void toggleMenu() {
        // Any open drawer, left or right, makes this close all of them; only when both are closed
        // does the left menu open.
        if (isMenuOpen() || isSecondaryMenuOpen()) {
            closeMenus();
        } else
            openMenu();
    }

    public int getDragMargin() {
        try {
            // Reads DrawerLayout's private left ViewDragHelper by reflection; its edge size is the
            // touch width, in pixels, that starts a drag from the left edge.
            Field mLeftDragger = DrawerLayout.class.getDeclaredField("mLeftDragger");
            mLeftDragger.setAccessible(true);
            ViewDragHelper helper = (ViewDragHelper) mLeftDragger.get(this);
            return helper.getEdgeSize();
        } catch (IllegalAccessException e) {
            HyBookLogger.logError(getClass(), e);
        } catch (NoSuchFieldException e) {
            HyBookLogger.logError(getClass(), e);
        }
        // Reached only after a reflection failure has been logged; 0 means no margin is known.
        return 0;
    }

    /**
     * The same dp value, converted to pixels, becomes mEdgeSize on both the left and the right
     * helper, looked up on each helper's runtime class. One try surrounds the loop, so a failure
     * on the right dragger leaves the left one already changed.
     */
    public void setDragMarginDP(int marginDp) {
        try {
            String[] fieldNames = {"mLeftDragger", "mRightDragger"};
            for (String fieldName : fieldNames) {
                Field mLeftDragger = DrawerLayout.class.getDeclaredField(fieldName);
                mLeftDragger.setAccessible(true);
                ViewDragHelper helper = (ViewDragHelper) mLeftDragger.get(this);
                Field mEdgeSize = helper.getClass().getDeclaredField("mEdgeSize");
                mEdgeSize.setAccessible(true);
                mEdgeSize.setInt(helper, DisplayUtils.dpToPxRounded(marginDp));
            }
        } catch (IllegalAccessException e) {
            HyBookLogger.logError(getClass(), e);
        } catch (NoSuchFieldException e) {
            HyBookLogger.logError(getClass(), e);
        }
    }

    /**
     * Disabling uses LOCK_MODE_LOCKED_CLOSED, which also closes the drawer and stops the user from
     * opening it.
     */
    public void setMenuEnabled(boolean blnEnabled) {
        if (blnEnabled) {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
        } else
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
    }

    public void setSecondaryMenuEnabled(boolean blnEnabled) {
        if (blnEnabled) {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
        } else
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }

    /**
     * Requires a sidemenu_margin_left view in this layout, as findViewById's result is used
     * without a check. The view's width becomes getDragMargin(), which is 0 if reflection failed,
     * and the end of the glimmer animation is handed to HideOnAnimationEndListener.
     */
    public void showMarginGlimmer() {
        View vMargin = findViewById(ViewIds.sidemenu_margin_left);
        ViewGroup.LayoutParams params = vMargin.getLayoutParams();
        params.width = getDragMargin();
        vMargin.setLayoutParams(params);
        vMargin.setVisibility(View.VISIBLE);

        Animation glimmer = AnimationUtils.loadAnimation(getContext(), AnimRes.glimmer);
        glimmer.setAnimationListener(new HideOnAnimationEndListener(this, vMargin));
        vMargin.startAnimation(glimmer);
    }
}
