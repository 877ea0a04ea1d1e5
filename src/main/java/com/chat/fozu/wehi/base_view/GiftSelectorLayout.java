package com.chat.fozu.wehi.base_view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;

import app.ui.feed.GiftGridAdapter;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift panel of the chat and call screens: the cached gifts in pages of eight, the user's diamond
 * balance and a recharge button. A picked gift, and the recharge button with the id of the
 * container the recharge page goes into, are handed to the host's listener.
 */
public class GiftSelectorLayout extends LinearLayout {

    public IGridViewClickListener listener;
    public ViewPager pager;
    public TextView balanceText;
    public FrameLayout rechargeContainer;
    public final List<GiftGridAdapter> pageAdapters = new ArrayList<>();

    public GiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.gift_selector_layout, this);
        pager = findViewById(R.id.gift_selector_pager);
        balanceText = findViewById(R.id.gift_selector_balance);
        rechargeContainer = findViewById(R.id.gift_selector_recharge_container);
        findViewById(R.id.gift_selector_recharge).setOnClickListener(this::onRechargeClick);
    }

    public void setiGridViewClickListener(IGridViewClickListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (pageAdapters.isEmpty()) {
            loadGifts(activity);
        }
        refreshBalance();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Shows the current balance; the pages are redrawn because which gifts are affordable changes
     * with it.
     */
    public void refreshBalance() {
        Long balance = UserManager.getInstance().getUserInfo() == null ? null
                : UserManager.getInstance().getUserInfo().getBalance();
        balanceText.setText(getContext().getString(R.string.gift_selector_balance,
                String.valueOf(balance == null ? 0 : balance)));
        for (GiftGridAdapter adapter : pageAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void release() {
        listener = null;
    }

    public final void loadGifts(Context context) {
        List<WehiGiftResource> gifts = UserManager.getInstance().getCachedGifts();
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        List<View> pages = new ArrayList<>();
        int pageSize = 8;
        for (int page = 0; page * pageSize < gifts.size(); page++) {
            GiftGridAdapter adapter = new GiftGridAdapter(context, gifts, page);
            adapter.setListener((pos, gift) -> onGiftClick(adapter, pos, gift));
            GridView grid = new GridView(context);
            grid.setNumColumns(4);
            grid.setAdapter(adapter);
            pageAdapters.add(adapter);
            pages.add(grid);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void onGiftClick(GiftGridAdapter pageAdapter, int pos, WehiGiftResource gift) {
        for (GiftGridAdapter adapter : pageAdapters) {
            adapter.setSelectedPosition(adapter == pageAdapter ? pos : -1);
            adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onGiftClick(gift);
        }
    }

    private void onRechargeClick(View view) {
        if (listener != null) {
            listener.onRechargeClick(rechargeContainer.getId());
        }
    }

    public interface IGridViewClickListener {
        /**
         * The recharge page is to be shown in the container with this id.
         */
        void onRechargeClick(int containerId);

        /**
         * Call seconds paid for so far on the screen, 0 outside a call.
         */
        int getChargedSeconds();

        void onGiftClick(WehiGiftResource gift);
    }
}
