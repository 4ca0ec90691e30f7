package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.reflect.Field;

import jp.co.sydatra.base.ebook.AnimRes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Stand-in for the anim entries of the app's resource table: the code loads anims by its AnimRes
 * numbers (0x7f01....), which Debian's aapt (v1) can't pin (it keeps type 1 for attr), so an
 * AnimRes number is looked up under its AnimRes name before the platform's loadAnimation runs.
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationUtils {

    @Implementation
    protected static Animation loadAnimation(Context context, int id) {
        return reflector(Loader.class).loadAnimation(context, packagedId(context, id));
    }

    static int packagedId(Context context, int id) {
        if ((id >>> 16) != 0x7f01) return id;
        for (Field field : AnimRes.class.getFields()) {
            try {
                if (field.getInt(null) == id) {
                    int packaged = context.getResources().getIdentifier(field.getName(), "anim", context.getPackageName());
                    return packaged != 0 ? packaged : id;
                }
            } catch (IllegalAccessException e) {
                return id;
            }
        }
        return id;
    }

    @ForType(AnimationUtils.class)
    interface Loader {
        @Static
        @Direct
        Animation loadAnimation(Context context, int id);
    }
}
