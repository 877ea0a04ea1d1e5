package app.home.adapter;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.anycall.WhiVideoMatchAct;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_mainui.home.WhiBannerItem;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiActVipCenter;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiRechargeCenterAct;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiRegionBean;
import com.chat.fozu.wehi.wother.WhWebAct;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import app.base.BaseFragment;
import app.base.TabPagerAdapter;
import app.util.AppUtils;
import app.util.UserManager;
import g.m.a.b;
import g.m.a.k.n_2;
import g.m.a.k.o_2;
import g.m.a.k.q_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a banner and one UserShowFragment page per region. The order of regions, pageFragments and
 * tabs is the same.
 */
public class RegionTabFragment extends BaseFragment {

    public List<WehiRegionBean> regions = new ArrayList<>();
    public List<Fragment> pageFragments = new ArrayList<>();
    public int currentIndex = 0;
    public String currentRegion = "";
    public String currentCountryCode = "";
    public Banner bannerView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public int unselectedColor;
    public int selectedColor;
    public LinearLayout tabContainer;

    public static RegionTabFragment newInstance() {
        return new RegionTabFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fx;
    }

    @Override
    public void initView(View v) {
        initBanner(v);
        initTabs(v);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Builds the tab for regions[position] and colors it selected if its region code contains
     * currentRegion, recording that position in currentIndex. initTabs later opens that page. With
     * an empty currentRegion every code matches, so the last tab wins.
     */
    public final View createTabView(int position) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.i6, null);
        WehiRegionBean region = regions.get(position);
        TextView tvTitle = itemView.findViewById(R.id.a10);
        tvTitle.setText(region.getRegionName());
        boolean selected = false;
        if (region.getRegion().contains(currentRegion)) {
            // Several codes contain "id", so for this region the saved country code picks the one
            // tab.
            if (TextUtils.equals(currentRegion, "id")) {
                //根据国家进行判断
                if (TextUtils.equals(currentCountryCode, region.getCountryCode())) {
                    tvTitle.setTextColor(selectedColor);
                    currentIndex = position;
                } else {
                    tvTitle.setTextColor(unselectedColor);
                }
                // The "id" branch has already set the final color and returns early.
                return itemView;
            } else {
                currentIndex = position;
                tvTitle.setTextColor(selectedColor);
                selected = true;
            }
        }
        // This also colors tabs whose code does not contain currentRegion.
        if (!selected) tvTitle.setTextColor(unselectedColor);

        return itemView;
    }

    public final void initBanner(View v) {
        bannerView = v.findViewById(R.id.fs);
        List<WhiBannerItem> bannerItems = UserManager.getInstance().getBannerList();
        // No banner items means the banner stays hidden and no adapter is set.
        if (AppUtils.isEmpty(bannerItems)) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        bannerView.setVisibility(View.VISIBLE);
        bannerView.setAdapter(new BannerImageAdapter<WhiBannerItem>(bannerItems) {
            @Override
            public void onBindView(BannerImageHolder holder, final WhiBannerItem item, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                WehiImageLoad.loadImage(holder.imageView.getContext(), item.getResUrl(), holder.imageView);
                holder.imageView.setOnClickListener(clicked -> {
                    String url = item.getPageUrl();
                    // Items with no page URL, or a URL without a scheme, ignore clicks.
                    if (url == null) return;

                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (scheme == null) return;

                    // This prefix matches both http and https.
                    if (scheme.startsWith("http")) {
                        WhWebAct.start(item.getTitle(), item.getPageUrl());
                        return;
                    }

                    boolean toast = true;
                    // For "nt" links, the target query parameter names the screen. Only the two
                    // targets below are handled.
                    if (scheme.startsWith("nt")) {
                        url = uri.getQueryParameter("target");
                        if (url == null) return;

                        switch (url) {
                            case "vip-center":
                                toast = false;
                                WehiActVipCenter.start();
                                break;
                            case "recharge-center":
                                toast = false;
                                WehiRechargeCenterAct.start();
                                break;
                        }
                    }

                    // Any other scheme or unknown target shows this toast.
                    if (toast)
                        AppUtils.showToast(R.string.h1);
                });
            }
        });
        bannerView.start();
    }

    public final void initTabs(View v) {

        // The colors must be read before createTabView uses them in the loop below.
        unselectedColor = getResources().getColor(R.color.cm);
        selectedColor = getResources().getColor(R.color.c4);

        viewPager = v.findViewById(R.id.a3m);
        tabLayout = v.findViewById(R.id.xa);
        tabContainer = v.findViewById(R.id.v9);

        tabContainer.setOnClickListener(clicked -> onTabContainerClick(clicked));

        // This must run before the adapter and tab views are set up. It fills regions,
        // pageFragments and the saved region and country that createTabView compares against.
        loadRegions();

        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), pageFragments));
        tabLayout.setupWithViewPager(viewPager);

        int tabCount = tabLayout.getTabCount();
        // createTabView indexes regions by i, so the tab count is expected to equal
        // regions.size().
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            tab.setCustomView(createTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) return;

                TextView tvTitle = tab.getCustomView().findViewById(R.id.a10);
                if (tvTitle == null) return;

                if (tab.getCustomView() == null) return;
                tvTitle.getPaint().setFakeBoldText(true);
                tvTitle.setTextColor(selectedColor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) return;

                TextView tvTitle = tab.getCustomView().findViewById(R.id.a10);
                if (tvTitle == null) return;

                tvTitle.getPaint().setFakeBoldText(false);
                tvTitle.setTextColor(unselectedColor);
            }
        });

        // Opens the page marked in createTabView, or page 0 if no tab matched.
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to five pages on each side alive, so with eight regions most pages are not
        // recreated when switching tabs. Set after the current page: on an attached pager it lays
        // the pages out at once, and the page current then is resumed as shown.
        viewPager.setOffscreenPageLimit(5);
    }

    private void onTabContainerClick(View v) {
        if(AppUtils.canClick()){
            requestCameraPermissions();
        }
    }

    public final void loadRegions() {
        // Both lists are cleared so a repeated call does not duplicate pages.
        pageFragments.clear();
        regions.clear();

        //Arabic PER Timur Tengah
        regions.add(new WehiRegionBean("", "ar", "العربية"));
        //Indonesian 印度尼西亚
        regions.add(new WehiRegionBean("IDN","idi","Indonesia"));
        //Indonesian 马来西亚
        regions.add(new WehiRegionBean("MYS","idm","Malaysia"));
        regions.add(new WehiRegionBean("", "tr", "Türkçe"));
        regions.add(new WehiRegionBean("", "in", "हिंदी"));
        regions.add(new WehiRegionBean("", "es", "Español"));
        regions.add(new WehiRegionBean("", "th", "ไทย"));
        regions.add(new WehiRegionBean("", "all", "English"));

        //save region and country code
        currentRegion = UserManager.getInstance().getCountryInfo().getRegion();
        currentCountryCode = UserManager.getInstance().getCountryInfo().getCountry();

        //创建主播列表fragment
        for (int i = 0; i < regions.size(); i++) {
            // Each page gets its region code. UserShowFragment.setRegion turns codes starting with
            // "id" into "id".
            UserShowFragment fragment = UserShowFragment.newInstance(regions.get(i).getRegion());
            pageFragments.add(fragment);

            //创建tab
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
        }
    }

    private void showPermissionRationale(n_2 requestExecutor, List<String> denied) {
        requestExecutor.a(denied, getString(R.string.lq), getString(R.string.hb), getString(R.string.h_));
    }

    private void showPermissionDenied(o_2 requestExecutor, List<String> denied) {
        requestExecutor.a(denied, getString(R.string.lq), getString(R.string.hb));
    }

    /**
     * Camera and microphone must both be granted. A partial grant does not open the video match.
     */
    public final void requestCameraPermissions() {
        q_2 request = b.a(this)
                .b(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        request.k((requestExecutor, denied) -> showPermissionRationale(requestExecutor, denied));
        request.l((requestExecutor, denied) -> showPermissionDenied(requestExecutor, denied));
        request.n((isAllGranted, grantedPermissions, deniedPermission) -> {
            if(isAllGranted) {
                WhiVideoMatchAct.launch();
            }
        });
    }
}
