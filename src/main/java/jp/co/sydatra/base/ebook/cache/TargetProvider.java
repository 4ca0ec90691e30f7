/*
 * Holds a replaceable static Target, NullTargetProvider by default, whose getTarget yields a
 * Fragment.
 */
package jp.co.sydatra.base.ebook.cache;

import androidx.fragment.app.Fragment;

public class TargetProvider {

    public static Target provider = new NullTargetProvider();

    public static Target getProvider() {
        return provider;
    }

    public interface Target {
        Fragment getTarget();
    }

}
