/*
 * Target whose getTarget returns null, the default for TargetProvider.
 */
package jp.co.sydatra.base.ebook.cache;

import androidx.fragment.app.Fragment;

public final class NullTargetProvider implements TargetProvider.Target {

    @Override
    public Fragment getTarget() {
        return null;
    }

}
