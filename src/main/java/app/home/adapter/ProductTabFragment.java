package app.home.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.google.android.material.tabs.TabLayout;

import app.base.TabPagerAdapter;
import app.dialog.ProductPickerDialog;
import app.recharge.RechargeDialog;

import e.h.f.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level tab pager whose tabs come from a string array. A floating button opens the product
 * picker on the first page.
 */
public class ProductTabFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    public List<String> titles;

    public FrameLayout floatButton;

    public static ProductTabFragment newInstance() {
        return new ProductTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fz, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void onProductSelected(WhiProductInfo product) {
        RechargeDialog.getInstance().show(getActivity(), product, false);
    }

    private void onFloatClick(View v) {
        // The picked product is then shown in the recharge dialog.
        ProductPickerDialog.show(getActivity(), this::onProductSelected);
    }

    public final View createTabView(int position) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.g7, null);
        TextView tvTitle = itemView.findViewById(R.id.xd);
        View redDot = itemView.findViewById(R.id.xb);
        // Position 0 starts styled as selected: red dot, bold, 20sp. This matches the initial
        // page, which is set before any selection callback.
        redDot.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        tvTitle.setText(titles.get(position));
        tvTitle.setTextColor(getContext().getResources().getColor(position == 0
                ? R.color.c4 : R.color.bz));
        tvTitle.getPaint().setFakeBoldText(position == 0);
        if (position == 0) tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        return itemView;
    }

    public final void loadTabs(){
        // Each entry is "id#label", e.g. "10000#Name" gives id 10000. A non-numeric id throws
        // NumberFormatException, and an entry without '#' throws ArrayIndexOutOfBoundsException.
        String[] tabsDefinitions = WehiApplication.appContext.getResources().getStringArray(R.array.d);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        for(String tabDef : tabsDefinitions) {
            String[] parts = tabDef.split("#");
            int id = Integer.parseInt(parts[0]);
            String label = parts[1];

            Fragment fragment = null;
            switch (id){
                case 10002:
                    fragment = UserShowFragment2.newInstance();
                    break;

                case 10000:
                    fragment = RegionTabFragment.newInstance();
                    break;
            }

            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);

            // fragments and titles are appended together, so index i is the same tab in both and
            // in the TabLayout.
            fragments.add(fragment);
            titles.add(label);
        }
    }

    public final void initViews(View v) {
        viewPager = v.findViewById(R.id.a3m);
        tabLayout = v.findViewById(R.id.xa);
        floatButton = v.findViewById(R.id.lt);
        WehiImageLoad.loadResource(getContext(), (ImageView) v.findViewById(R.id.h3),
                R.mipmap.at);
        floatButton.setOnClickListener(this::onFloatClick);

        loadTabs();
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // The limit equals the tab count, so every page stays alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            tab.setCustomView(createTabView(i));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The float button shows only on the first page. INVISIBLE keeps its layout space.
                floatButton.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) return;

                TextView tvTitle = tab.getCustomView().findViewById(R.id.xd);
                if (tvTitle == null) return;

                if (tab.getCustomView() == null) return;
                tvTitle.getPaint().setFakeBoldText(true);
                tvTitle.setTextColor(getContext().getResources().getColor(R.color.c4));
                Drawable drawable = a.d(getContext(), R.drawable.kz);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                // Selected tabs use 20sp and unselected ones 17sp. The two listeners must stay in
                // step with createTabView.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tab.getCustomView().findViewById(R.id.xb).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) return;

                TextView tvTitle = tab.getCustomView().findViewById(R.id.xd);
                if (tvTitle == null) return;

                tvTitle.getPaint().setFakeBoldText(false);
                tvTitle.setTextColor(getContext().getResources().getColor(R.color.bz));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tab.getCustomView().findViewById(R.id.xb).setVisibility(View.GONE);
            }
        });
    }
}
