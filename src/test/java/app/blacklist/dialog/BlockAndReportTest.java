/*
 * Robolectric tests that drive the real screens against the in-process test server, then check
 * both sides. HomeTab.ask reads the server's view, and WehiDataStore holds the local black list.
 * Blocks are made from the detail screen's sheet or the report dialog, and undone from the mine
 * tab's list. The helpers find the started detail screen, open its menu sheet, and scan the first
 * conversation page or the home grid for a uid. The fourth test reopens the object store to show
 * that the black list persists.
 */
package app.blacklist.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.black.WhiReportsListAct;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;
import com.chat.fozu.wehi.wehi_model.bla.WhiBlackListInfo;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiMsgConversationItemBean;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wother.WhiUserDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.home.adapter.HomeTab;
import app.home.adapter.ProductTabFragment;
import app.home.adapter.UserShowFragment;
import app.mypage.MineTab;
import app.ui.message.ConversationListFragment;
import app.ui.message.ConversationPagerFragment;
import app.ui.message.Messages;
import app.util.WehiDataStore;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

/**
 * Blocking and reporting: the block sheet of the user detail screen, the report reasons, the mine
 * tab's block list and the local black list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlockAndReportTest {

    /** The signed-in user's black list as the server answers it. */
    private static String serverList() {
        // This returns the raw response body, so the tests check it with substring matches such as
        // "\"blackUid\":" followed by the uid.
        return HomeTab.ask("/fozu/wehi/app/load-black-list");
    }

    /** The detail screen the app has started, once its profile is shown, with its menu's sheet open. */
    private static WhiUserDetailAct detailSheet() {
        WhiUserDetailAct act = AppTest.follow(WhiUserDetailAct.class);
        // The menu is clicked only once the profile has loaded; clicking earlier would find no
        // user for the sheet to act on.
        AppTest.waitUntil("detail", () -> act.userDetail != null);
        HomeTab.click(act.findViewById(R.id.ox));
        return act;
    }

    private static boolean chatListed(Activity main, String uid) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // Only the pager's first child fragment is read as the conversation list; a pager with
            // no children is passed over.
            if (!(f instanceof ConversationPagerFragment) || ((ConversationPagerFragment) f).fragments.isEmpty()) continue;
            ConversationListFragment list = ((ConversationPagerFragment) f).fragments.get(0);
            // A list whose items are not loaded yet counts as not listing the uid, so waitUntil
            // keeps polling.
            if (list.items == null) return false;
            for (Object row : list.items) if (uid.equals(((WehiMsgConversationItemBean) row).getUid())) return true;
        }
        return false;
    }

    private static boolean inGrid(UserShowFragment page, long uid) {
        for (Object o : page.items) if (o instanceof WhiUserShow && ((WhiUserShow) o).getUid() == uid) return true;
        return false;
    }

    /** Job 1: the detail screen's sheet blocks an anchor, who leaves the home grid and the chats; a second block only tells. */
    @Test
    public void blockingFromTheDetailDropsTheAnchorFromHomeAndChatsAndASecondBlockOnlyTells() {
        ProductTabFragment home = HomeTab.open();
        Activity main = home.getActivity();
        // IM sign-in must finish first, or the delivered message below would have no conversation
        // list to reach.
        AppTest.waitUntil("IM sign-in", () -> RongIMClient.getInstance().getCurrentUserId() != null);
        UserShowFragment page = HomeTab.regionPage(home);
        // The anchor to block is the first one in the region grid.
        long uid = ((WhiUserShow) page.items.get(0)).getUid();
        // The delivered message gives the anchor a conversation row, so there is something to
        // vanish from the chats later.
        Messages.deliver(String.valueOf(uid), TextMessage.obtain("hi"));
        AppTest.click(main, R.id.b7);
        AppTest.waitUntil("chat row", () -> chatListed(main, String.valueOf(uid)));
        AppTest.click(main, R.id.b6);

        HomeTab.click(HomeTab.row(page.recyclerView, 0).findViewById(R.id.o8));
        WhiUserDetailAct act = detailSheet();
        HomeTab.click(HomeTab.dialog(BlockUserDialog.class).findViewById(R.id.z7));
        HomeTab.click(HomeTab.dialog(BlockSuccessDialog.class).findViewById(R.id.gx));
        assertTrue(act.isFinishing());
        assertTrue(serverList().contains("\"blackUid\":" + uid));
        assertNotNull(WehiDataStore.findBlackUserByUid(String.valueOf(uid)));
        // The grid must also be non-empty, so a grid that was merely cleared does not pass as
        // filtered.
        AppTest.waitUntil("grid without the anchor", () -> !inGrid(page, uid) && !page.items.isEmpty());
        AppTest.waitUntil("chats without the anchor", () -> !chatListed(main, String.valueOf(uid)));

        // The second block goes straight through showBlockDialog on the main screen for an anchor
        // already in the local list. It must only raise the toast and close, without a server call
        // being checked.
        BlockUserDialog again = BlockUserDialog.showBlockDialog(main, uid, false, null);
        HomeTab.click(again.findViewById(R.id.z7));
        assertEquals("mn", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isShowing());
    }

    /** Job 2: a report lists the reasons, takes the one picked, and on submit blocks the anchor and leaves the detail. */
    @Test
    public void aReportWithAPickedReasonBlocksTheAnchorAndLeavesTheDetail() {
        HomeTab.signIn();
        WhiUserDetailAct.start(200001L, 0, "avatar/200001.png", "Amira");
        WhiUserDetailAct act = detailSheet();
        // This entry opens the report dialog instead of blocking at once.
        HomeTab.click(HomeTab.dialog(BlockUserDialog.class).findViewById(R.id.a1t));
        ReportReasonDialog report = HomeTab.dialog(ReportReasonDialog.class);
        RecyclerView reasons = report.findViewById(R.id.ul);
        assertEquals(5, reasons.getAdapter().getItemCount());
        assertEquals("e2", ((TextView) HomeTab.row(reasons, 2).findViewById(R.id.zo)).getText().toString());
        // Picking row 2 swaps its icon to the picked image, while row 0 keeps the unpicked one, as
        // the next two asserts check.
        HomeTab.click(HomeTab.row(reasons, 2).findViewById(R.id.a3h));
        assertEquals(R.mipmap.fh, shadowOf(((ImageView) HomeTab.row(reasons, 2).findViewById(R.id.ot)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.a2, shadowOf(((ImageView) HomeTab.row(reasons, 0).findViewById(R.id.ot)).getDrawable()).getCreatedFromResId());

        HomeTab.click(report.findViewById(R.id.h7));
        ActionConfirmDialog done = HomeTab.dialog(ActionConfirmDialog.class);
        // The server list is checked before the confirm dialog is closed, so the block must
        // already be stored by submit time.
        assertTrue(serverList().contains("\"blackUid\":200001"));
        HomeTab.click(done.findViewById(R.id.h7));
        assertTrue(act.isFinishing());
        assertNotNull(WehiDataStore.findBlackUserByUid("200001"));
    }

    /** Job 3: the mine tab's block list shows the blocked anchor; unblocking there clears both lists; a failed load tells. */
    @Test
    public void theBlockListShowsTheAnchorAndUnblocksItDownToTheEmptyRow() {
        Activity main = MineTab.open();
        // A block as the sheet makes it: the server's list and the local one.
        HomeTab.ask("/fozu/wehi/app/update-black-list?targetUid=200004&type=0");
        WehiDataStore.addBlackUser(200004L);
        MineTab.clickTab(main, R.id.pr);
        WhiReportsListAct list = AppTest.follow(WhiReportsListAct.class);
        RecyclerView rows = list.findViewById(R.id.ul);
        // The anchor's row sits at adapter position 1 once one WhiBlackListInfo is loaded, so it
        // is read from there.
        HomeTab.waitForRows(rows, list.items, WhiBlackListInfo.class, 1);
        View row = HomeTab.row(rows, 1);
        assertEquals("Putri", ((TextView) row.findViewById(R.id.a10)).getText().toString());

        HomeTab.click(row.findViewById(R.id.nl));
        // Unblocking the last anchor leaves a single WehiEmptyView in items, not an empty list.
        AppTest.waitUntil("empty row", () -> list.items.size() == 1 && list.items.get(0) instanceof WehiEmptyView);
        assertFalse(serverList().contains("200004"));
        assertNull(WehiDataStore.findBlackUserByUid("200004"));

        // Revoking the current token makes the next list load fail, and the refresh must report
        // that with the toast ig.
        AppTest.server().state.revokeToken(app.util.UserManager.getInstance().getAccessToken());
        list.onRefresh();
        AppTest.waitUntil("failure told", () -> "ig".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 4: the local black list is kept in the store; it outlives the store's reopening at the next start until an unblock. */
    @Test
    public void theLocalBlackListOutlivesAReopenedStoreUntilAnUnblock() {
        AppTest.assumeStore();
        WehiDataStore.addBlackUser(200008L);
        // initBoxStore reopens the store the way a fresh start would, so the find below proves the
        // entry was written to disk rather than held in memory.
        WehiDataStore.initBoxStore(WehiApplication.appContext);
        assertEquals("200008", WehiDataStore.findBlackUserByUid("200008").getUid());
        assertTrue(WehiDataStore.getBlackUsers().stream().anyMatch(u -> "200008".equals(u.getUid())));
        WehiDataStore.removeBlackUser(200008L);
        // This second reopen proves the removal is persisted too.
        WehiDataStore.initBoxStore(WehiApplication.appContext);
        assertNull(WehiDataStore.findBlackUserByUid("200008"));
    }
}
