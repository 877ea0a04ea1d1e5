/*
 * Covers one region's anchor page, UserShowFragment, on the home tab. Rows are WhiUserShow items,
 * and pages of 20 end in a loading row until a short page brings the footer. The own region's
 * first page is cached in WehiDataStore. Blocked uids are filtered on refresh and removed on the
 * block event. Cards from a region other than the user's own show the VIP purchase dialog to a
 * non-VIP user. The call guide is read from a preference, so it shows once. Each test signs in
 * anew through HomeTab, which resets the call guard and the clock.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.blacklist.dialog.BlockUserDialog;
import app.dialog.VipPurchaseDialog;
import app.garrimex.PrefsHelper;
import app.util.UserManager;
import app.util.WehiDataStore;

/**
 * One region's anchor grid on the home tab: page-number paging, the own region's cache, the block
 * filter, the VIP gate off the user's own region and the one-time call guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserShowFragmentTest {

    @Test
    public void ownRegionListsItsAnchorsPagesDownAndOpensAnAnchor() {
        UserShowFragment page = HomeTab.regionPage(HomeTab.open());
        assertEquals("in", page.regionCode);
        HomeTab.waitForRows(page.recyclerView, page.items, WhiUserShow.class, 20);
        // Online anchors come first; a full page ends in the loading row.
        assertEquals(0, ((WhiUserShow) page.items.get(0)).getOnline().intValue());
        assertTrue(page.items.get(20) instanceof WhiLoadingView);
        // The cache holds exactly the first page of the own region.
        assertEquals(20, WehiDataStore.getUserShowResult().getUserShows().size());

        HomeTab.scrollToEnd(page.recyclerView);
        HomeTab.waitForRows(page.recyclerView, page.items, WhiUserShow.class, 21);
        // The second page is short (one user), so the list ends in the footer at index 21.
        assertTrue(page.items.get(21) instanceof WhiFooterTipsView);

        WhiUserShow first = (WhiUserShow) page.items.get(0);
        // Avatars are given as the test server's base address plus a path built from the uid,
        // which is how the first row is matched.
        assertEquals(AppTest.server().baseUrl() + "/media/avatar/" + first.getUid() + ".png", first.getAvatar());
        View card = HomeTab.row(page.recyclerView, 0);
        HomeTab.click(card.findViewById(R.id.o8));
        Intent detail = HomeTab.started("com.chat.fozu.wehi.wother.WhiUserDetailAct");
        assertEquals(first.getUid().longValue(), detail.getLongExtra("viewedId", 0));
        assertEquals(first.getNickName(), detail.getStringExtra("nickName"));
        // This is the same card as the detail tap. The call button starts the caller screen
        // because the anchor is in the user's own region.
        HomeTab.click(card.findViewById(R.id.h8));
        HomeTab.started("com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct");
    }

    @Test
    public void aPageTheSystemMakesAgainKeepsItsRegion() {
        HomeTab.signIn();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The page is added to a bare FragmentActivity through newInstance("in"), outside the home
        // tab.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UserShowFragment.newInstance("in")).commitNow();
        // As after a rotation or a process restore: the page is made again without newInstance.
        host.recreate();
        UserShowFragment page = (UserShowFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals("in", page.regionCode);
        HomeTab.waitForRows(page.recyclerView, page.items, WhiUserShow.class, 20);
    }

    @Test
    public void blockedAnchorsAreLeftOutOnRefreshAndRemovedOnTheBlockEvent() {
        UserShowFragment page = HomeTab.regionPage(HomeTab.open());
        HomeTab.waitForRows(page.recyclerView, page.items, WhiUserShow.class, 20);
        long blocked = ((WhiUserShow) page.items.get(1)).getUid();
        WehiDataStore.addBlackUser(blocked);
        // lastRefreshMillis is a static of the process; it is zeroed so a value left over from
        // earlier does not carry into this refresh.
        BlockUserDialog.lastRefreshMillis = 0;
        page.onRefresh();
        AppTest.waitUntil("refresh", () -> !page.refreshLayout.isRefreshing());
        // 20 rows minus the one blocked uid leaves 19; the check below proves it is the blocked
        // uid that is missing.
        HomeTab.waitForRows(page.recyclerView, page.items, WhiUserShow.class, 19);
        for (WhiUserShow show : page.userShows) assertFalse(show.getUid() == blocked);

        long next = ((WhiUserShow) page.items.get(0)).getUid();
        LiveEventBus.get("whi_black_list_success").post(next);
        // The block event takes out the top row's uid without a refresh, leaving 18.
        HomeTab.waitForRows(page.recyclerView, page.items, WhiUserShow.class, 18);
        assertFalse(page.userShows.get(0).getUid() == next);
        // The paging state is kept: the list still ends in the loading row.
        assertTrue(page.items.get(page.items.size() - 1) instanceof WhiLoadingView);
    }

    @Test
    public void offRegionAnchorsAreLockedForANonVipAndOpenForAVip() {
        ProductTabFragment home = HomeTab.open();
        RegionTabFragment wall = (RegionTabFragment) home.fragments.get(0);
        HomeTab.click(wall.tabLayout.getTabAt(0).view);
        UserShowFragment arabic = HomeTab.regionPage(home);
        // Tab 0 is the "ar" region, not the user's "in", so its cards are gated.
        assertEquals("ar", arabic.regionCode);
        HomeTab.waitForRows(arabic.recyclerView, arabic.items, WhiUserShow.class, 2);

        View card = HomeTab.row(arabic.recyclerView, 0);
        ImageView call = card.findViewById(R.id.h8);
        // For a non-VIP user the call button shows the fj drawable, and both the body and the call
        // button only open the VIP dialog.
        assertEquals(R.mipmap.fj, shadowOf(call.getDrawable()).getCreatedFromResId());
        HomeTab.click(card.findViewById(R.id.o8));
        HomeTab.dialog(VipPurchaseDialog.class).dismiss();
        HomeTab.click(call);
        HomeTab.dialog(VipPurchaseDialog.class).dismiss();
        // A null from nextStarted shows that neither tap started a screen.
        assertEquals(null, AppTest.nextStarted());

        // A VIP user (as after a purchase) sees the anchor and reaches the detail screen.
        UserManager.getInstance().getUserInfo().setVipMember(true);
        // The expiry is set 86,400,000 ms (one day) ahead, so the VIP flag is current.
        // notifyDataSetChanged rebinds the card, which drops the fj drawable.
        UserManager.getInstance().getUserInfo().setVipExpiredDate(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        arabic.adapter.notifyDataSetChanged();
        AppTest.pass(100);
        card = HomeTab.row(arabic.recyclerView, 0);
        assertFalse(R.mipmap.fj == shadowOf(((ImageView) card.findViewById(R.id.h8)).getDrawable()).getCreatedFromResId());
        HomeTab.click(card.findViewById(R.id.o8));
        HomeTab.started("com.chat.fozu.wehi.wother.WhiUserDetailAct");
    }

    /** On the first open only the region page on screen loads; the call guide shows once, on its first card, for a wallet of the sixty free diamonds. */
    @Test
    public void theCallGuideShowsOnceForAWalletOfTheSixtyFreeDiamonds() {
        // The balance is raised only for the sign-in, and it is restored in the finally block
        // because the seed is shared by later tests.
        JsonObject config = AppTest.server().state.seed.getAsJsonObject("config");
        config.addProperty("newUserBalance", 60);
        ProductTabFragment home;
        try {
            home = HomeTab.open();
        } finally {
            config.addProperty("newUserBalance", 0);
        }
        UserShowFragment shown = HomeTab.regionPage(home);
        RegionTabFragment wall = (RegionTabFragment) home.fragments.get(0);
        for (Fragment page : wall.pageFragments) {
            // On first open only the page on screen has loaded. The flag must be true for it
            // alone, and the message names the region that fails.
            assertEquals(((UserShowFragment) page).regionCode, page == shown, ((UserShowFragment) page).shown);
        }
        // The latest dialog of this type is waited for, then the call button of the first card is
        // checked to lie on screen, with x in the range from 0 to the display width.
        Dialog guide = HomeTab.dialog(g.g.b.a.class);
        int[] at = new int[2];
        HomeTab.row(shown.recyclerView, 0).findViewById(R.id.h8).getLocationOnScreen(at);
        assertTrue("call button at x " + at[0], at[0] >= 0 && at[0] < shown.getResources().getDisplayMetrics().widthPixels);
        guide.dismiss();
        // Dismissing the dialog sets the preference to 1, which stops it from showing on another
        // page.
        assertEquals(1, PrefsHelper.getInt(WehiApplication.appContext, "Pre_Is_Need_Show_Guide"));

        // The dialog shadow is cleared so that any dialog after the switch to tab 5 would be the
        // latest one, and none is.
        ShadowDialog.reset();
        HomeTab.click(wall.tabLayout.getTabAt(5).view);
        HomeTab.regionPage(home);
        AppTest.pass(200);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
