/*
 * Hosts a ViewPager whose only page is one DiscoverFeedFragment, supplied through TabPagerAdapter
 * with the page list and the titles list.
 */
package app.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chat.fozu.wehi.R;

import app.chat.client.main.base.BaseFragment2;
import app.base.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTabsFragment extends Fragment {

    public List<String> titles = new ArrayList<>();
    public List<BaseFragment2> pages = new ArrayList<>();
    public ViewPager viewPager;

    public static DiscoverTabsFragment newInstance() {
        return new DiscoverTabsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fv, container, false);
        viewPager = view.findViewById(R.id.a3l);
        // A view made again, as on a return from the back stack, keeps the page it already has.
        if (pages.isEmpty()) pages.add(DiscoverFeedFragment.newInstance());
        // getChildFragmentManager nests the page fragment inside this fragment's lifecycle.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), pages, titles));
        viewPager.setOffscreenPageLimit(15);
        return view;
    }

    /**
     * Because super is not called, nothing this fragment or its base class would write goes into
     * outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

}
