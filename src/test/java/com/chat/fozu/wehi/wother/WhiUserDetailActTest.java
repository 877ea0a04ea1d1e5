/*
 * Robolectric tests for WhiUserDetailAct running against the in-process test server. The open
 * helper signs in, calls the screen's own static start, builds the activity from the intent that
 * start recorded, and waits until the user detail has loaded. Tests compare the shown fields with
 * server answers and drive follow, unfollow and block. They also check the intents started for
 * chat and call, and the album and posts fragments held in act.fragments, where index 0 is the
 * album and index 1 is the posts. Tests that change server routes or seed data restore them in
 * finally blocks, so later requests get the normal answers.
 */
package com.chat.fozu.wehi.wother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeed;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserMedia;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.blacklist.dialog.BlockUserDialog;
import app.dialog.ConfirmDialog;
import app.home.adapter.HomeTab;
import app.ui.feed.DiscoverFeedFragment;
import app.ui.feed.UserMediaFragment;
import app.util.UserManager;
import app.util.WehiDataStore;
import wehi.server.WehiServer;

/**
 * The user detail screen: the profile from the server, follow and unfollow, the menu's block sheet,
 * chat, call and help, the album tab with the photo viewer, and the user's posts tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WhiUserDetailActTest {

    /** Signs a user in and opens the detail of uid through the screen's own start. */
    private static ActivityController<WhiUserDetailAct> open(long uid, String nick) {
        // Signing in comes first, so that start and the detail request run with a session.
        HomeTab.signIn();
        WhiUserDetailAct.start(uid, 2, "avatar/" + uid + ".png", nick);
        Intent intent = HomeTab.started(WhiUserDetailAct.class.getName());
        // setup().visible() attaches the views. userDetail is set only once the server's profile
        // answer has been handled.
        ActivityController<WhiUserDetailAct> controller = Robolectric.buildActivity(WhiUserDetailAct.class, intent).setup().visible();
        AppTest.waitUntil("detail", () -> controller.get().userDetail != null);
        return controller;
    }

    private static String text(WhiUserDetailAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The viewed user's fans as the server counts them. */
    private static String fans(long uid) {
        // Reads data.fansNumber from the detail endpoint. Follow and unfollow change this count,
        // so the test compares against the server's value instead of a fixed number.
        return JsonParser.parseString(HomeTab.ask("/fozu/wehi/user-show/detail/main?viewedId=" + uid))
                .getAsJsonObject().getAsJsonObject("data").get("fansNumber").getAsString();
    }

    @Test
    public void detailShowsTheProfileFollowsUnfollowsAndOffersChatCallAndHelp() {
        WhiUserDetailAct act = open(200010, "Ananya").get();
        assertEquals("Ananya", text(act, R.id.a11));
        // The ID label uses a full-width colon before the uid.
        assertEquals("ID：200010", text(act, R.id.a0l));
        assertEquals("21", text(act, R.id.a2k));
        assertEquals("हिंदी", text(act, R.id.zu));
        assertEquals("intro 200010", text(act, R.id.a1z));
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.v8)).getAdapter().getItemCount());
        String before = fans(200010);
        assertEquals(before, text(act, R.id.a0b));
        ImageView follow = act.findViewById(R.id.nt);
        // ev is the not-followed icon. After following, the icon switches to ew.
        assertEquals(R.mipmap.ev, shadowOf(follow.getDrawable()).getCreatedFromResId());

        HomeTab.click(follow);
        // The expected count is the earlier value plus one: "7" becomes "8". The test waits for it
        // because the follow request runs asynchronously.
        String after = String.valueOf(Long.parseLong(before) + 1);
        AppTest.waitUntil("followed", () -> after.equals(text(act, R.id.a0b)));
        assertEquals(after, fans(200010));
        assertEquals("js", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ew, shadowOf(follow.getDrawable()).getCreatedFromResId());

        // Following, the menu's sheet offers unfollow, which asks first.
        HomeTab.click(act.findViewById(R.id.ox));
        BlockUserDialog sheet = HomeTab.dialog(BlockUserDialog.class);
        HomeTab.click(sheet.findViewById(R.id.a2i));
        ConfirmDialog confirm = HomeTab.dialog(ConfirmDialog.class);
        // The unfollow question is the formatted string with the viewed user's nickname in it.
        assertEquals("m4 Ananya", ((TextView) confirm.findViewById(R.id.confirm_message)).getText().toString());
        HomeTab.click(confirm.findViewById(R.id.confirm_positive));
        // After confirming, both the shown count and the server's count return to their values
        // from before the follow.
        AppTest.waitUntil("unfollowed", () -> before.equals(text(act, R.id.a0b)));
        assertEquals(before, fans(200010));
        assertEquals(R.mipmap.ev, shadowOf(follow.getDrawable()).getCreatedFromResId());

        HomeTab.click(act.findViewById(R.id.qw));
        // Chat is started with the viewed uid passed as a string extra named remoteUid.
        assertEquals("200010", HomeTab.started("com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat").getStringExtra("remoteUid"));
        HomeTab.click(act.findViewById(R.id.qx));
        HomeTab.started("com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct");
        // The support chat has started with the main screen, so help opens its conversation.
        HomeTab.click(act.findViewById(R.id.n5));
        assertTrue(ShadowLog.getLogsForTag("SupportChatStandIn").stream().anyMatch(l -> l.msg.startsWith("showConversation")));
    }

    @Test
    public void aBlockedUsersDetailClosesOnResumeAndAnExpiredSessionAsksToLogInAgain() {
        ActivityController<WhiUserDetailAct> controller = open(200011, "Camila");
        // The user is put on the local blacklist after the screen has opened. The pause and resume
        // that follow make the screen notice the block and show its dialog.
        WehiDataStore.addBlackUser(200011L);
        controller.pause().resume();
        AppTest.idle();
        // Confirming that dialog closes the detail.
        HomeTab.click(HomeTab.dialog(ConfirmDialog.class).findViewById(R.id.confirm_positive));
        assertTrue(controller.get().isFinishing());

        // After the token is revoked, the next detail request is refused. A freshly built detail
        // screen then asks the user to log in again.
        AppTest.server().state.revokeToken(UserManager.getInstance().getAccessToken());
        WhiUserDetailAct.start(200002, 1, "", "Layla");
        Robolectric.buildActivity(WhiUserDetailAct.class, HomeTab.started(WhiUserDetailAct.class.getName())).setup().visible();
        ConfirmDialog expired = HomeTab.dialog(ConfirmDialog.class);
        assertEquals("h6", ((TextView) expired.findViewById(R.id.confirm_message)).getText().toString());
    }

    @Test
    public void albumShowsThePhotosAndOpensTheViewerOverThem() {
        WhiUserDetailAct act = open(200002, "Layla").get();
        // Index 0 of act.fragments is the album fragment.
        UserMediaFragment album = (UserMediaFragment) act.fragments.get(0);
        RecyclerView grid = act.findViewById(R.id.a3s).findViewById(R.id.ul);
        // Four album entries, one of them a video.
        HomeTab.waitForRows(grid, album.items, WehiUserMedia.class, 3);
        // The footer row follows the three media rows.
        assertTrue(album.items.get(3) instanceof WhiFooterTipsView);

        // Tapping row 1 opens the viewer over all three photo URLs. The index reads "2/3", that
        // is, position 1 plus one, out of 3.
        HomeTab.click(HomeTab.row(grid, 1).findViewById(R.id.o8));
        Intent intent = HomeTab.started(WhiPhotoViewAct.class.getName());
        assertEquals(3, intent.getStringArrayListExtra("urls").size());
        WhiPhotoViewAct viewer = Robolectric.buildActivity(WhiPhotoViewAct.class, intent).setup().visible().get();
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.photo_index)).getText().toString());
    }

    @Test
    public void anEmptyAlbumsRetryAsksTheServerAgain() {
        WhiUserDetailAct act = open(200010, "Ananya").get();
        UserMediaFragment album = (UserMediaFragment) act.fragments.get(0);
        // With no album data, the list holds exactly one item, the empty view.
        AppTest.waitUntil("empty album", () -> album.items.size() == 1 && album.items.get(0) instanceof WehiEmptyView);

        // The seed profile for 200010 is given one photo, so the retry has something to return.
        // The finally block removes it, restoring the empty album for other tests.
        JsonObject profile = AppTest.server().state.seed.getAsJsonObject("anchorProfiles").getAsJsonObject("200010");
        JsonArray photos = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.addProperty("res", "album/200010-1.png");
        photo.addProperty("type", 0);
        photos.add(photo);
        profile.add("album", photos);
        try {
            RecyclerView grid = act.findViewById(R.id.a3s).findViewById(R.id.ul);
            // Tapping the empty view's row asks the server again, and this time the one photo
            // comes back.
            HomeTab.click(HomeTab.row(grid, 0));
            HomeTab.waitForRows(grid, album.items, WehiUserMedia.class, 1);
        } finally {
            profile.remove("album");
        }
    }

    @Test
    public void aNetworkFailureLeavesTheAlbumAndThePostsTheirEmptyViewToRetry() {
        // An answer the app cannot read fails the request as a lost connection does.
        WehiServer server = AppTest.server();
        // server.route returns the route it replaced. The finally block registers that route
        // again, so the failure affects only this test.
        WehiServer.Route album = server.route("GET", "/fozu/wehi/user-show/detail/album", r -> "unreadable");
        WehiServer.Route posts = server.route("GET", "/fozu/wehi/discover/feed-personal", r -> "unreadable");
        try {
            WhiUserDetailAct act = open(200002, "Layla").get();
            UserMediaFragment media = (UserMediaFragment) act.fragments.get(0);
            DiscoverFeedFragment feed = (DiscoverFeedFragment) act.fragments.get(1);
            // Both fragments fall back to a single empty view that the user can tap to retry.
            AppTest.waitUntil("posts empty view", () -> feed.items.size() == 1 && feed.items.get(0) instanceof WehiEmptyView);
            AppTest.waitUntil("album empty view", () -> media.items.size() == 1 && media.items.get(0) instanceof WehiEmptyView);
            assertEquals("jm", ShadowToast.getTextOfLatestToast());
        } finally {
            server.route("GET", "/fozu/wehi/user-show/detail/album", album);
            server.route("GET", "/fozu/wehi/discover/feed-personal", posts);
        }
    }

    @Test
    public void aRecreatedDetailKeepsTheViewedUsersAlbumAndPosts() {
        ActivityController<WhiUserDetailAct> controller = open(200002, "Layla");
        // recreate builds a new activity instance.
        controller.recreate();
        UserMediaFragment album = null;
        DiscoverFeedFragment posts = null;
        // The fragments are looked up through the new instance's fragment manager, which holds the
        // fragments present after recreation.
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMediaFragment) album = (UserMediaFragment) f;
            if (f instanceof DiscoverFeedFragment) posts = (DiscoverFeedFragment) f;
        }
        // These copies are effectively final, so the lambdas below can read them.
        UserMediaFragment shownAlbum = album;
        DiscoverFeedFragment shownPosts = posts;
        // User 200002 has two posts, and the newest has id 314. The album keeps its three media
        // items after recreation.
        AppTest.waitUntil("posts", () -> HomeTab.count(shownPosts.items, WhiDiscoverFeed.class) == 2);
        assertEquals(314L, shownPosts.feeds.get(0).getId().longValue());
        AppTest.waitUntil("album", () -> HomeTab.count(shownAlbum.items, WehiUserMedia.class) == 3);
    }

    @Test
    public void postsTabLikesAPostAndBlockingTheAuthorClosesTheDetail() {
        WhiUserDetailAct act = open(200009, "Priya").get();
        // Selecting tab 1 shows the posts fragment.
        HomeTab.click(((com.google.android.material.tabs.TabLayout) act.findViewById(R.id.xc)).getTabAt(1).view);
        DiscoverFeedFragment posts = (DiscoverFeedFragment) act.fragments.get(1);
        HomeTab.waitForRows(posts.recyclerView, posts.items, WhiDiscoverFeed.class, 2);
        assertEquals(312L, posts.feeds.get(0).getId().longValue());

        // The first feed's row is taken at adapter position 1.
        View row = HomeTab.row(posts.recyclerView, 1);
        assertEquals(View.GONE, row.findViewById(R.id.qv).getVisibility());
        long likes = posts.feeds.get(0).getLikedTimes();
        // Removing the cached liked entry for feed 312 lets the tap count as a new like, so the
        // count rises by one.
        UserManager.getInstance().getCache().remove("disc:feedliked:312");
        HomeTab.click(row.findViewById(R.id.pj));
        AppTest.waitUntil("like", () -> posts.feeds.get(0).getLikedTimes() == likes + 1);
        // A one-item page of the user's feed confirms that the server stored the new like count.
        assertTrue(HomeTab.ask("/fozu/wehi/discover/feed-personal?viewedId=200009&pageId=0&pageSize=1")
                .contains("\"likedTimes\":" + (likes + 1)));

        HomeTab.click(HomeTab.row(posts.recyclerView, 1).findViewById(R.id.h6));
        BlockUserDialog sheet = HomeTab.dialog(BlockUserDialog.class);
        HomeTab.click(sheet.findViewById(R.id.z7));
        // Blocking answers with a new dialog that replaces the sheet. The test waits for it before
        // tapping gx, which closes the detail.
        AppTest.waitUntil("block answered", () -> ShadowDialog.getLatestDialog() != sheet);
        HomeTab.click(ShadowDialog.getLatestDialog().findViewById(R.id.gx));
        assertTrue(act.isFinishing());
        // The blocked author is now stored in the local blacklist.
        assertTrue(WehiDataStore.findBlackUserByUid("200009") != null);
    }
}
