package app.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chat.fozu.wehi.R;

import app.base.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the conversation list in a ViewPager. The mark-all-read button acts on the first page.
 */
public class ConversationPagerFragment extends Fragment {
    public ViewPager viewPager;
    public final List<String> titles = new ArrayList<>();
    public final List<ConversationListFragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.g1, container, false);
        viewPager = contentView.findViewById(R.id.a3n);
        contentView.findViewById(R.id.ox).setOnClickListener(this::onMarkAllReadClicked);
        // The view is made again when the fragment comes back (e.g. from the back stack); its list
        // page is kept by the child fragment manager, so it is created only once.
        if (fragments.isEmpty()) {
            fragments.add(ConversationListFragment.newInstance());
        }
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        // Keeps up to 15 pages on each side alive, so swiping does not destroy a page and reload
        // its list.
        viewPager.setOffscreenPageLimit(15);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only the first list fragment gets the mark-all-read request.
     */
    private void onMarkAllReadClicked(View view) {
        fragments.get(0).confirmMarkAllRead();
    }


    public static ConversationPagerFragment newInstance() {
        return new ConversationPagerFragment();
    }
}
