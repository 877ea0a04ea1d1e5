/*
 * Pages through a list of image URLs full screen. start() puts the list, a uid and the start index
 * into the intent, and onCreate() reads them, clamps the index and shows that page. PhotoAdapter
 * builds an ImageView per page from the shared urls list, and each page change updates the
 * position label through showIndex().
 */
package com.chat.fozu.wehi.wother;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;

import java.util.ArrayList;

/**
 * Full-screen photos of one user (album, post images, chat images), paged sideways from the tapped
 * one, with "n/total" above them.
 */
public class WhiPhotoViewAct extends AppCompatActivity {
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_INDEX = "index";

    public ArrayList<String> urls;
    public TextView indexView;

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void start(ArrayList<String> urls, long uid, int index) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiPhotoViewAct.class)
                .putStringArrayListExtra(EXTRA_URLS, urls)
                .putExtra(EXTRA_UID, uid)
                .putExtra(EXTRA_INDEX, index)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whi_photo_view);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // An absent extra becomes an empty list, so the adapter's count and the label's total can
        // read urls.size() without a null check.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        indexView = findViewById(R.id.photo_index);
        findViewById(R.id.o4).setOnClickListener(v -> finish());

        ViewPager pager = findViewById(R.id.photo_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the requested index to the list: with 5 URLs an index of 7 becomes min(7, 4) = 4,
        // and -2 becomes max(0, -2) = 0; an empty list gives min(i, -1), then 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), urls.size() - 1));
        pager.setCurrentItem(index, false);
        // Set directly because selecting the page that is already current, such as 0, fires no
        // onPageSelected.
        showIndex(index);
    }

    public final void showIndex(int position) {
        // Passes the 1-based position and the total, so page 0 of 5 passes 1 and 5.
        indexView.setText(getString(R.string.photo_view_index, position + 1, urls.size()));
    }

    public class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView that is both the page view and its key, which is why
            // isViewFromObject compares them by identity and destroyItem removes that same object.
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            WehiImageLoad.load(container.getContext(), urls.get(position), image);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
