/*
 * Exposes a caller-supplied list of fragments as pages of a state-saving view pager. Each page is
 * taken straight from the list by position. The adapter reports every page as changed, so the
 * pager rebuilds its pages whenever it is notified of a data change.
 */
package com.fenlenix.pms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

public class MyAdapter extends FragmentStatePagerAdapter {

    /**
     * Shared with the caller, not copied, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<Fragment> returnFragment;

    public MyAdapter(FragmentManager fm, List<Fragment> returnFragment) {
        super(fm);
        this.returnFragment=returnFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie within the list's range, or List.get throws IndexOutOfBoundsException.
        return returnFragment.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Also detaches the fragment's view from the container; object is that page's fragment,
        // which the list may no longer hold.
        container.removeView(((Fragment) object).getView());
    }

    @Override
    public int getCount() {
        Log.i("tian","getCount: "+returnFragment.size());
        return returnFragment.size();
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes the pager destroy and re-create each page on notifyDataSetChanged,
        // so replaced fragments are shown instead of stale ones.
        return PagerAdapter.POSITION_NONE;
    }

}
