package app.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over a fixed list of fragments, titled from titles where one is given. Only the current
 * page is resumed, so BaseFragment pages see their first show.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<? extends Fragment> fragments;
    public final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        this(fm, fragments, new ArrayList<>());
    }

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
