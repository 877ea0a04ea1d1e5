/*
 * Rebuilds all of its child views on every setList(). The URLs that are not empty go into images.
 * Then it adds one horizontal row per three pictures, or a single 200 dp row when there is only
 * one picture. Each cell is an ImageView with equal weight, loaded through WehiImageLoad. A tap
 * sends the listener a copy of images and the index of the tapped picture.
 */
package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's pictures: one shown wide, more in rows of three. Empty URLs are left out. Tapping a
 * picture hands the listener all the pictures and the tapped position.
 */
public class WhiMultiImageView extends LinearLayout {
    public static final int COLUMNS = 3;

    /**
     * Holds only the kept URLs, so the click positions match this list and not the raw input.
     */
    public final ArrayList<String> images = new ArrayList<>();
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, ArrayList<String> images, int position);
    }

    public WhiMultiImageView(Context context) {
        this(context, null);
    }

    public WhiMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<String> urls) {
        images.clear();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) images.add(url);
        }
        removeAllViews();
        setVisibility(images.isEmpty() ? GONE : VISIBLE);
        int gap = AppUtils.dpToPx(getContext(), 4);
        // One picture gets a 200 dp row; two or more get 100 dp rows.
        int height = AppUtils.dpToPx(getContext(), images.size() == 1 ? 200 : 100);
        LinearLayout row = null;
        for (int i = 0; i < images.size(); i++) {
            // With 5 pictures, new rows start at i = 0 and i = 3, so the second row holds 2
            // pictures and then gets 1 empty filler cell below.
            if (images.size() == 1 || i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
                // Only the rows after the first get a gap above them.
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            // With several pictures, each cell in a row, including the last, keeps a 4 dp gap on
            // its right.
            params.rightMargin = images.size() == 1 ? 0 : gap;
            row.addView(image, params);
            WehiImageLoad.load(getContext(), images.get(i), image);
            final int position = i;
            image.setOnClickListener(v -> {
                // The listener gets a copy, so changing the list it receives does not touch
                // images.
                if (listener != null) listener.onItemClick(v, new ArrayList<>(images), position);
            });
        }
        // A short last row keeps its cells a third wide.
        if (row != null && images.size() > 1) {
            for (int i = row.getChildCount(); i < COLUMNS; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }
}
