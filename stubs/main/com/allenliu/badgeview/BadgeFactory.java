package com.allenliu.badgeview;

import android.content.Context;

/**
 * Stand-in for BadgeFactory of BadgeView (com.allenliu.badgeview), which no registry we reach
 * serves: makes a badge with text, or a plain dot. Only the members the app calls.
 */
public final class BadgeFactory {

    private BadgeFactory() {
    }

    public static BadgeView create(Context context) {
        return new BadgeView(context);
    }

    public static BadgeView createDot(Context context) {
        return new BadgeView(context);
    }
}
