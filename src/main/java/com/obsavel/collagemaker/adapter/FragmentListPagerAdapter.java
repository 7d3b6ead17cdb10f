/*
 * Pages a caller-owned list of fragments that may change after creation, with page positions
 * mapping to list indexes. getItemPosition tells the pager which pages have left the list, and
 * destroyItem removes those from the fragment manager. instantiateItem swaps a stale fragment held
 * for a position for the list's current one.
 */
package com.obsavel.collagemaker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns the fragment already stored for this position, which can come
        // from an earlier list. If it differs from the list's entry, the list's fragment is added
        // to the container directly.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment newFragment = fragments.get(position);

        if (fragment == newFragment) {
            return fragment;
        }
        fragmentManager.beginTransaction().add(container.getId(), newFragment).commitAllowingStateLoss();

        return newFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Fragment) {
            // Fragments no longer added or no longer listed report POSITION_NONE, so the pager
            // destroys them. Other objects get indexOf, which is -1 for a non-member, the same
            // value as POSITION_UNCHANGED.
            if (!((Fragment) object).isAdded() || !fragments.contains(object)) {
                return POSITION_NONE;
            }
        }

        return fragments.indexOf(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Listed fragments go through the base class, which detaches them but leaves them in the
        // manager. Unlisted ones are removed outright.
        if (fragments.contains(fragment)) {
            super.destroyItem(container, position, object);
        } else {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

}
