/*
 * Covers the region wall, page 0 of the home tab. A new user lands on the fifth of eight region
 * tabs, and the selected tab's label takes selectedColor while the others take unselectedColor.
 * Banners come from the login answer and are kept by WehiDataStore. Tapping a banner starts the
 * screen its link names, opens the web screen for a web link, or shows a toast. The match entry
 * starts WhiVideoMatchAct only when both camera and microphone are granted. clickBanner finds the
 * banner picture on screen by comparing its position with the banner view's, and images() collects
 * every ImageView under a view.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.UserManager;
import app.util.WehiDataStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The region wall (home tab page 0): the user's region preselected, the cached banners and where
 * their links lead, and the video-match entry behind the camera and microphone permissions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegionTabFragmentTest {

    @Test
    public void regionWallPreselectsTheUsersRegionKeepsItsBannersAndOpensTheVideoMatch() {
        ProductTabFragment home = HomeTab.open();
        RegionTabFragment wall = (RegionTabFragment) home.fragments.get(0);
        assertEquals(8, wall.tabLayout.getTabCount());
        // A new user is placed in region "in", the fifth tab.
        assertEquals(4, wall.viewPager.getCurrentItem());
        TextView selected = wall.tabLayout.getTabAt(4).getCustomView().findViewById(R.id.a10);
        assertEquals(wall.selectedColor, selected.getCurrentTextColor());
        // Tab 0 is checked as one unselected tab, standing in for the rest.
        assertEquals(wall.unselectedColor, ((TextView) wall.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.a10)).getCurrentTextColor());

        // The banners of the login answer are in the store and survive its reopening.
        assertEquals(View.VISIBLE, wall.bannerView.getVisibility());
        // The store is opened again before the banner list is read, so the banners must come back
        // from storage. Its first banner links to the VIP center, which the banner test relies on.
        WehiDataStore.initBoxStore(WehiApplication.appContext);
        assertEquals("nt://app?target=vip-center", UserManager.getInstance().getBannerList().get(0).getPageUrl());

        // The match entry asks for camera and microphone; with both granted the match starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Permissions are granted before the tap, so no request dialog stands between the tap and
        // the start.
        HomeTab.click(wall.tabContainer);
        HomeTab.started("com.chat.fozu.wehi.anycall.WhiVideoMatchAct");
    }

    @Test
    public void bannerLinksOpenTheWebPageTheTwoAppScreensOrATellTheUserTheyAreUnsupported() {
        // The banners are appended to the server's seed before sign-in, so the login answer
        // carries them. The new ones land at indices 2, 3 and 4, after the seed's two.
        JsonArray banners = AppTest.server().state.seed.getAsJsonArray("banners");
        // A deep copy is kept so the cleanup can prove the shared seed is back to what it was.
        JsonArray saved = banners.deepCopy();
        try {
            banners.add(banner("Help", "https://help.example/page"));
            banners.add(banner("Odd", "nt://app?target=lottery"));
            banners.add(banner("Mail", "mailto:someone@example.com"));
            RegionTabFragment wall = (RegionTabFragment) HomeTab.open().fragments.get(0);

            clickBanner(wall, 0);
            HomeTab.started("com.chat.fozu.wehi.wehi_mainui.mypage.WehiActVipCenter");
            clickBanner(wall, 1);
            HomeTab.started("com.chat.fozu.wehi.wehi_mainui.mypage.WehiRechargeCenterAct");
            clickBanner(wall, 2);
            Intent web = HomeTab.started("com.chat.fozu.wehi.wother.WhWebAct");
            assertEquals("Help", web.getStringExtra("title"));
            assertEquals("https://help.example/page", web.getStringExtra("url"));
            // Indices 3 and 4 hold an unknown app target and a mail link. The toast shadow is
            // reset each time, so the second check cannot pass on the first toast.
            for (int i = 3; i <= 4; i++) {
                ShadowToast.reset();
                clickBanner(wall, i);
                assertEquals("h1", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // The three added banners are removed from the end, in the finally block, so later
            // tests read the seed unchanged even when an assertion above fails.
            banners.remove(banners.size() - 1);
            banners.remove(banners.size() - 1);
            banners.remove(banners.size() - 1);
            assertEquals(saved, banners);
        }
    }

    @Test
    public void theMatchEntryDoesNotStartWithoutTheMicrophone() {
        RegionTabFragment wall = (RegionTabFragment) HomeTab.open().fragments.get(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        HomeTab.click(wall.tabContainer);
        // The wait gives a possible start time to happen, and the loop then drains every recorded
        // start; none of them may be the match screen.
        AppTest.pass(300);
        for (Intent i; (i = AppTest.nextStarted()) != null; ) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().endsWith("WhiVideoMatchAct"));
        }
    }

    private static JsonObject banner(String title, String pageUrl) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("resUrl", "banner/" + title + ".png");
        o.addProperty("pageUrl", pageUrl);
        return o;
    }

    /** Clicks the banner picture of the item at index, as a tap on the shown banner does. */
    private static void clickBanner(RegionTabFragment wall, int index) {
        // The pager position is one ahead of the item index: item 0 is shown at position 1.
        wall.bannerView.setCurrentItem(index + 1, false);
        AppTest.pass(100);
        ImageView shown = null;
        // Several pictures can be attached at once, including those of neighbouring pages. The one
        // shown is the one whose left edge on screen matches the banner view's and that is
        // visible; if more than one matches, the last one wins.
        for (ImageView image : images(wall.bannerView)) {
            int[] at = new int[2];
            image.getLocationOnScreen(at);
            int[] banner = new int[2];
            wall.bannerView.getLocationOnScreen(banner);
            if (at[0] == banner[0] && image.isShown()) shown = image;
        }
        if (shown == null) throw new AssertionError("no banner picture shown");
        shown.performClick();
        AppTest.idle();
    }

    /**
     * Walks the view tree depth first, collecting the root itself if it is an ImageView and then
     * every descendant ImageView.
     */
    private static List<ImageView> images(View root) {
        List<ImageView> out = new ArrayList<>();
        if (root instanceof ImageView) out.add((ImageView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(images(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
