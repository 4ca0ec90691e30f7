/*
 * Creates a Fragment from its class by reflection and always attaches an arguments Bundle, an
 * empty one when none is passed.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentFactory {

    public static <T extends Fragment> T createFragment(Class<T> clazz) {
        return createFragment(clazz, null);
    }

    public static <T extends Fragment> T createFragment(Class<T> clazz, Bundle args) {
        T fragment = null;
        try {
            // Needs a public no-argument constructor; otherwise the exception is printed and null
            // is returned, so callers must handle a null fragment.
            fragment = clazz.newInstance();
            if (args == null) {
                args = new Bundle();
            }
            fragment.setArguments(args);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
