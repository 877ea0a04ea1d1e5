/*
 * Builds the gift panel from the cached gift list. show() cuts that list into one GiftGridAdapter
 * per page and puts them in the pages list. The inner GridPages adapter then gives the ViewPager
 * one GridView per page, built only when the pager asks for it. The pages list is the state
 * everything shares: GridPages reads it by position, refreshBalance() redraws each page, and a
 * gift tap moves the one selection across all pages. release() clears the listener and the pages,
 * so show() must run again before the panel is used.
 */
package com.chat.fozu.wehi.base_view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;

import app.ui.feed.GiftGridAdapter;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel of the chat and the call screens: pages of eight gifts (GiftGridAdapter), the
 * user's diamond balance and a recharge button that asks the host to put its recharge grid into
 * the panel's own container.
 */
public class GiftSelectorLayout extends LinearLayout {

    /**
     * Implemented by the host screen; the panel calls onRechargeClick and onGiftClick only while a
     * listener is set.
     */
    public interface IGridViewClickListener {
        /** Put the recharge grid into the container with this id. */
        void onRechargeClick(int containerId);

        /** The seconds of the running call already paid for (0 outside a call). */
        int getChargedSeconds();

        void onGiftClick(WehiGiftResource gift);
    }

    private final ViewPager pager;
    private final TextView balanceView;
    /**
     * One adapter per page, in page order, refilled by show() and emptied by release(); GridPages
     * indexes it directly.
     */
    private final List<GiftGridAdapter> pages = new ArrayList<>();
    private IGridViewClickListener listener;

    public GiftSelectorLayout(Context context) {
        this(context, null);
    }

    public GiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_gift_selector, this, true);
        pager = findViewById(R.id.gift_selector_pager);
        balanceView = findViewById(R.id.gift_selector_balance);
        // The recharge button only passes the id of the container inside this layout, and the host
        // fills that container itself.
        findViewById(R.id.gift_selector_recharge).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRechargeClick(R.id.gift_selector_recharge_container);
            }
        });
    }

    public void setiGridViewClickListener(IGridViewClickListener listener) {
        this.listener = listener;
    }

    /** Shows the panel with the current gift list and balance. */
    public void show(Activity activity) {
        List<WehiGiftResource> gifts = UserManager.getInstance().getCachedGifts();
        pages.clear();
        if (gifts != null) {
            // A new page starts at every multiple of eight below the list size: with 17 gifts the
            // loop runs for pages 0, 1 and 2 (0, 8 and 16 are all below 17). An empty list makes
            // no pages.
            for (int page = 0; page * 8 < gifts.size(); page++) {
                GiftGridAdapter adapter = new GiftGridAdapter(activity, gifts, page);
                // The lambda keeps its own adapter, so onGiftClick can tell which page was tapped.
                adapter.setListener((pos, gift) -> onGiftClick(adapter, pos, gift));
                pages.add(adapter);
            }
        }
        // A fresh PagerAdapter each time makes the pager rebuild its grids from the refilled pages
        // list.
        pager.setAdapter(new GridPages());
        refreshBalance();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Shows the balance again, and which gifts it affords, after diamonds were spent or added. */
    public void refreshBalance() {
        WehiUserInfo user = UserManager.getInstance().getUserInfo();
        // With no user info the balance reads 0, not an error.
        balanceView.setText(String.valueOf(user == null ? 0 : user.getBalance()));
        for (GiftGridAdapter adapter : pages) {
            adapter.notifyDataSetChanged();
        }
    }

    public void release() {
        listener = null;
        pages.clear();
        // Detaching the adapter makes the pager drop the grids that still refer to the cleared
        // pages.
        pager.setAdapter(null);
    }

    private void onGiftClick(GiftGridAdapter adapter, int pos, WehiGiftResource gift) {
        for (GiftGridAdapter page : pages) {
            // Only the tapped page keeps a selection; every other page gets -1, so at most one
            // gift is marked across the whole pager.
            page.setSelectedPosition(page == adapter ? pos : -1);
            page.notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onGiftClick(gift);
        }
    }

    private final class GridPages extends PagerAdapter {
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
            GridView grid = (GridView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.view_gift_selector_page, container, false);
            // The position is always below getCount(), which is the size of pages, so get() stays
            // in range.
            grid.setAdapter(pages.get(position));
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
