package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the layout-backed pages: inflates getLayoutId(), then runs initView, initData and
 * initListener once the view exists. A page held in a TabPagerAdapter is resumed only while it is
 * the current page, so the first resume is its first show: lazyLoad runs there once, and onHidden
 * runs each time the page leaves the screen. Requests added to compositeDisposable end with the
 * page.
 */
public abstract class BaseFragment extends Fragment {
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    public boolean shown;

    public abstract int getLayoutId();

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Runs the first time the page is shown.
     */
    public void lazyLoad() {
    }

    public void onHidden() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            lazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }
}
