/*
 * Backs a ViewPager with a list of fragments and a parallel list of page titles, and lets the
 * caller replace both at once through updateData. The page count comes from the titles, so the
 * fragment list needs at least as many entries, or getItem reads past its end.
 */
package cn.evvidor.tv.components.user;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description : 每个tab选项的UI是独立的fragment，并带有对应的标题
 */


public class FragmentTitlePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentTitlePagerAdapter(FragmentManager fm,
                                     List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        // The array is copied into a new list, while the other constructor keeps the caller's list
        // itself.
        this.titles = new ArrayList<>(Arrays.asList(titles));
    }

    public FragmentTitlePagerAdapter(FragmentManager fm,
                                     List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        //如果通过fragmentPageAdapter更新了数据，必须要重写这个方法
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    public void updateData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

}
