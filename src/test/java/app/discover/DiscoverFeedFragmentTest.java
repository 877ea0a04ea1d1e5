/*
 * Robolectric tests of the discover tab, run against the seeded test server. open signs in,
 * switches the main screen to the discover tab, waits for DiscoverTabsFragment (found by its class
 * name as tag) to create its first page, and then waits for that many post rows. post maps a post
 * id to its row through dataList, and fails the test if the id is absent. dataList holds the
 * rendered rows, including a leading placeholder and a trailing loading or footer row, while feeds
 * holds only the posts.
 */
package app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_view.WhiExpandTextView;
import com.chat.fozu.wehi.base_view.WhiMultiImageView;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeed;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiPlaceholderView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.blacklist.dialog.BlockUserDialog;
import app.dialog.ConfirmDialog;
import app.home.adapter.HomeTab;
import app.util.UserManager;

/**
 * The discover tab (main screen tab 2): everyone's picture posts paged by the last post's id, with
 * like, follow, comment, profile, block and picture viewing on each post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverFeedFragmentTest {

    private static DiscoverFeedFragment open(int posts) {
        Activity main = HomeTab.signIn();
        AppTest.click(main, R.id.b5);
        DiscoverTabsFragment tabs = (DiscoverTabsFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(DiscoverTabsFragment.class.getName());
        // The page list and its RecyclerView are filled only after the tabs fragment builds its
        // view, so the test polls for both.
        AppTest.waitUntil("discover page", () -> !tabs.pages.isEmpty() && tabs.pages.get(0).recyclerView != null);
        DiscoverFeedFragment feed = (DiscoverFeedFragment) tabs.pages.get(0);
        HomeTab.waitForRows(feed.recyclerView, feed.dataList, WhiDiscoverFeed.class, posts);
        return feed;
    }

    /** The row of the post with the id. */
    private static View post(DiscoverFeedFragment feed, long id) {
        for (int i = 0; i < feed.dataList.size(); i++) {
            Object o = feed.dataList.get(i);
            if (o instanceof WhiDiscoverFeed && ((WhiDiscoverFeed) o).getId() == id) return HomeTab.row(feed.recyclerView, i);
        }
        throw new AssertionError("no post " + id);
    }

    @Test
    public void feedShowsPicturePostsPagesOnAndActsOnAPost() {
        // 14 posts, of which 2 are videos.
        DiscoverFeedFragment feed = open(12);
        // The seed has two video posts, and none of them may be kept: every kept post must be type
        // 0.
        for (WhiDiscoverFeed f : feed.feeds) assertEquals(0, f.getType().intValue());
        assertTrue(feed.dataList.get(0) instanceof WehiPlaceholderView);
        assertEquals(314L, feed.feeds.get(0).getId().longValue());
        // More than 10 kept posts: the next page is asked for from the last id, and it is empty.
        assertTrue(feed.dataList.get(13) instanceof WhiLoadingView);
        HomeTab.scrollToEnd(feed.recyclerView);
        AppTest.waitUntil("end of feed", () -> feed.dataList.get(feed.dataList.size() - 1) instanceof WhiFooterTipsView);
        // The next page came back empty, so the count stays at 12 and the footer replaces the
        // loading row.
        assertEquals(12, feed.feeds.size());

        // Like once: the count goes up here and on the server; a second tap only tells the user.
        UserManager.getInstance().getCache().remove("disc:feedliked:312");
        // The expected count is read from the row and increased by one, so the test holds for any
        // seeded count, for example 7 becoming 8.
        String liked = String.valueOf(Long.parseLong(((TextView) post(feed, 312).findViewById(R.id.a0e)).getText().toString()) + 1);
        HomeTab.click(post(feed, 312).findViewById(R.id.pj));
        AppTest.waitUntil("like", () -> liked.equals(((TextView) post(feed, 312).findViewById(R.id.a0e)).getText().toString()));
        assertEquals(R.mipmap.i, shadowOf(post(feed, 312).findViewById(R.id.nq).getBackground()).getCreatedFromResId());
        // Paging by last id, a page starting after 313 with size 1 returns post 312, so this reads
        // the server's stored like count.
        assertTrue(HomeTab.ask("/fozu/wehi/discover/feed-all?pageId=313&pageSize=1").contains("\"likedTimes\":" + liked));
        // Toasts are reset so the assert below can only see the toast raised by the second tap.
        ShadowToast.reset();
        HomeTab.click(post(feed, 312).findViewById(R.id.pj));
        assertEquals("ly", ShadowToast.getTextOfLatestToast());

        // Follow: the author's posts all flip their icon.
        HomeTab.click(post(feed, 312).findViewById(R.id.nt));
        AppTest.waitUntil("follow", () -> "js".equals(ShadowToast.getTextOfLatestToast()));
        AppTest.pass(100);
        // Post 302 has the same author as 312. Its follow icon changing after the short wait shows
        // that following updates every post by that author.
        ImageView icon = post(feed, 302).findViewById(R.id.nt);
        assertEquals(R.mipmap.ew, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(HomeTab.ask("/fozu/wehi/common/user-follow?pageId=0&pageSize=20").contains("\"uid\":200009"));

        HomeTab.click(post(feed, 312).findViewById(R.id.qv));
        assertEquals("200009", HomeTab.started("com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat").getStringExtra("remoteUid"));
        HomeTab.click(post(feed, 312).findViewById(R.id.pu));
        assertEquals(200009L, HomeTab.started("com.chat.fozu.wehi.wother.WhiUserDetailAct").getLongExtra("viewedId", 0));
        HomeTab.click(post(feed, 312).findViewById(R.id.h6));
        HomeTab.dialog(BlockUserDialog.class).dismiss();

        // Pictures open in the viewer over all the post's pictures.
        WhiMultiImageView grid = post(feed, 302).findViewById(R.id.st);
        // The first child of the grid is a row of pictures, and its child 1 is the second picture,
        // hence index 1 in the viewer.
        HomeTab.click(((ViewGroup) grid.getChildAt(0)).getChildAt(1));
        Intent viewer = HomeTab.started("com.chat.fozu.wehi.wother.WhiPhotoViewAct");
        ArrayList<String> urls = viewer.getStringArrayListExtra("urls");
        // The viewer gets all four of the post's pictures, not only the one tapped.
        assertEquals(4, urls.size());
        assertEquals(1, viewer.getIntExtra("index", -1));
    }

    @Test
    public void aPageOfMostlyVideosStillPagesOn() {
        JsonArray posts = AppTest.server().state.seed.getAsJsonArray("posts");
        // A deep copy of the seeded posts is kept so that the finally block can put the original
        // array back for other tests.
        JsonArray seeded = posts.deepCopy();
        for (int id = 401; id <= 411; id++) {
            // Each copy comes from the video post at index 3 and gets a new id, from 401 to 411,
            // so the first page is mostly videos.
            JsonObject video = posts.get(3).getAsJsonObject().deepCopy();
            video.addProperty("id", id);
            posts.add(video);
        }
        try {
            // The first page: 11 new videos and 9 posts, one of them a video.
            DiscoverFeedFragment feed = open(8);
            assertTrue(feed.dataList.get(feed.dataList.size() - 1) instanceof WhiLoadingView);
            HomeTab.scrollToEnd(feed.recyclerView);
            HomeTab.waitForRows(feed.recyclerView, feed.dataList, WhiDiscoverFeed.class, 12);
        } finally {
            // add replaces the "posts" member with the saved copy, undoing the eleven additions.
            AppTest.server().state.seed.add("posts", seeded);
        }
    }

    @Test
    public void theTabsViewMadeAgainKeepsItsOnePage() {
        // As on a return from the back stack.
        DiscoverTabsFragment tabs = (DiscoverTabsFragment) open(12).getParentFragment();
        // Detaching and then attaching destroys and rebuilds the tabs fragment's view while the
        // fragment itself stays, as happens on a return from the back stack.
        tabs.getParentFragmentManager().beginTransaction().detach(tabs).commitNow();
        tabs.getParentFragmentManager().beginTransaction().attach(tabs).commitNow();
        // The page list and the pager adapter both stay at one page instead of gaining a second.
        assertEquals(1, tabs.pages.size());
        assertEquals(1, tabs.viewPager.getAdapter().getCount());
    }

    @Test
    public void longTextExpandsAndShortTextHasNoToggle() {
        DiscoverFeedFragment feed = open(12);
        View longPost = post(feed, 302);
        AppTest.pass(100);
        View toggle = longPost.findViewById(R.id.a0f);
        WhiExpandTextView text = longPost.findViewById(R.id.zo);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(WhiExpandTextView.COLLAPSED_LINES, text.getMaxLines());
        HomeTab.click(toggle);
        assertEquals(View.GONE, toggle.getVisibility());
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        // Only post 302 is marked expanded in feeds, so the state is held per post.
        for (WhiDiscoverFeed f : feed.feeds) assertEquals(f.getId() == 302, f.isExpanded());

        assertEquals(View.GONE, post(feed, 312).findViewById(R.id.a0f).getVisibility());
        // A post without pictures shows no picture grid.
        assertEquals(View.GONE, post(feed, 314).findViewById(R.id.st).getVisibility());
    }

    @Test
    public void blockedAuthorsLeaveTheFeedAndAnExpiredSessionAsksToLogInAgain() {
        DiscoverFeedFragment feed = open(12);
        app.util.WehiDataStore.addBlackUser(200002L);
        // This is zeroed before the event is posted.
        BlockUserDialog.lastRefreshMillis = 0;
        LiveEventBus.get("whi_black_list_success").post(200002L);
        // Author 200002 wrote 2 of the 12 posts, so 10 remain once the feed is filtered against
        // the local black list.
        AppTest.waitUntil("refilter", () -> feed.feeds.size() == 10);
        for (WhiDiscoverFeed f : feed.feeds) assertFalse(f.getUid() == 200002L);

        // With the token revoked, the follow request fails as an expired session, and a
        // ConfirmDialog with the message h6 must be shown instead of a toast.
        AppTest.server().state.revokeToken(UserManager.getInstance().getAccessToken());
        HomeTab.click(post(feed, 312).findViewById(R.id.nt));
        ConfirmDialog expired = HomeTab.dialog(ConfirmDialog.class);
        assertEquals("h6", ((TextView) expired.findViewById(R.id.confirm_message)).getText().toString());
    }
}
