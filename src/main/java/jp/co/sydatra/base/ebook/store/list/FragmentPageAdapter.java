/*
 * Feeds a ViewPager from an explicit list of ProgramGridFragment pages. Callers change the list
 * through addFragment, removeLastFragment, replaceFragment and clearFragments, and each of these
 * calls notifyDataSetChanged. The pager then asks getItemPosition about every page it holds. Pages
 * no longer in the list, or not currently added, come back as POSITION_NONE and are destroyed.
 * Once the list has shrunk below a page's position, destroyItem also removes that trailing page
 * from the FragmentManager. getCount and getItem read only this list.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.util.HyBookLogger;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {

    public final FragmentManager fragmentManager;
    /**
     * Page order in the pager follows this list: index i is page i.
     */
    public final ArrayList<ProgramGridFragment> items = new ArrayList<ProgramGridFragment>();

    public FragmentPageAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    /**
     * Null and already present fragments are ignored, so one fragment instance never occupies two
     * pages.
     */
    public void addFragment(ProgramGridFragment item) {
        if (null == item) return;
        if (items.contains(item)) return;
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void startUpdate(@NonNull final ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < items.size()) {
            ProgramGridFragment ff = items.get(position);
            // Records the page index on the fragment each time the pager asks for it.
            ff.position = position;
            return ff;
        }
        return null;
    }

    public ProgramGridFragment getFragment(int position) {
        if (position >= 0 && position < items.size()) {
            ProgramGridFragment ff = items.get(position);
            return ff;
        }
        return null;
    }

    public void removeLastFragment() {
        if (items.size() == 0) return;
        items.remove(items.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public void clearFragments() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Commits removal of the old fragment before putting the new one in its slot. If the commit
     * throws IllegalStateException, for example after state has been saved, the exception is
     * logged and the list is still updated.
     */
    public void replaceFragment(ProgramGridFragment ff, int index) {
        if (index >= 0 && index < items.size()) {
            HyBookLogger.logDebug(FragmentPageAdapter.class, "replace:" + index);
            ProgramGridFragment old = items.get(index);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(old);
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
                HyBookLogger.logError(FragmentPageAdapter.class, e);
            }
            items.set(index, ff);
            notifyDataSetChanged();
        }

    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @NonNull
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Object res = super.instantiateItem(container, position);
        HyBookLogger.logDebug(FragmentPageAdapter.class, "instantiateItem:" + position);
        return res;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 追加済みで削除中でないフラグメントのみ位置を返し、それ以外は作り直させる
        for (int i = 0; i < items.size(); i++) {
            ProgramGridFragment item = items.get(i);
            if (!item.isAdded()) continue;
            if (item.isRemoving()) continue;
            // Compares with equals against each live page, and the loop index is the returned
            // position. For example, a fragment at index 2 that is added and not removing yields
            // 2.
            if (object.equals(item)) return i;
        }
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(final @NonNull ViewGroup container, final int position, final @NonNull Object object) {

        // A position at or past getCount means the page was cut off the end of the list by
        // removeLastFragment or clearFragments. Its fragment is therefore removed from the manager
        // here, before the normal teardown.
        if (position >= getCount()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ProgramGridFragment fragment = (ProgramGridFragment) object;
            transaction.remove(fragment);
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
                HyBookLogger.logError(FragmentPageAdapter.class, e);
            }
        }

        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull final ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(final @NonNull View view, final @NonNull Object object) {
        if (object != null && view == ((ProgramGridFragment) object).getView()) {
            return true;
        }
        return super.isViewFromObject(view, object);
    }


    /**
     * Get the fragment at the given position.
     *
     * @param viewPager the ViewPager
     * @param position  the page position
     * @return the Fragment
     */
    public Fragment getPageFragment(ViewPager viewPager, int position) {
        // Goes through instantiateItem, so it returns the fragment the pager already tracks for
        // that position or asks getItem for one.
        return (Fragment) instantiateItem(viewPager, position);
    }

}
