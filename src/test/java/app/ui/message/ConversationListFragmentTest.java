/*
 * Robolectric tests of the messages tab: delivered chat messages turn into conversation rows,
 * unread counts and a badge on the bottom navigation item b7. openTab clicks b7 and waits until
 * the first ConversationListFragment of a ConversationPagerFragment has items. The tests then read
 * those items through rows and row, find laid-out row views by the sender's nickname through
 * rowView, and read the badge through badge. Each test signs in with Messages.signIn(true),
 * delivers messages through Messages, and waits for rows and the badge to follow; the row for
 * "100001" stays first in the list.
 */
package app.ui.message;

import static app.ui.message.Messages.PEER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiMsgConversationItemBean;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.cache.ChatHelper;
import app.dialog.ConfirmDialog;
import app.mypage.ReadConfirmDialog;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    // Screens of earlier tests stay alive (and keep observing the IM events), so each test has its own peers.

    /** The main screen's messages tab, once its list has loaded. */
    private static ConversationListFragment openTab(Activity main) {
        AppTest.click(main, R.id.b7);
        // A one-element array lets the waiting lambda hand back the fragment it found.
        ConversationListFragment[] list = new ConversationListFragment[1];
        AppTest.waitUntil("conversation list", () -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // Any pager fragment that has children qualifies, and its first child is taken; if
                // there are several, the last one checked wins.
                if (f instanceof ConversationPagerFragment && !((ConversationPagerFragment) f).fragments.isEmpty()) {
                    list[0] = ((ConversationPagerFragment) f).fragments.get(0);
                }
            }
            // The wait requires at least one item, which is possible before any delivery because
            // the "100001" row is there from the start.
            return list[0] != null && list[0].items != null && !list[0].items.isEmpty();
        });
        return list[0];
    }

    private static List<WehiMsgConversationItemBean> rows(ConversationListFragment list) {
        List<WehiMsgConversationItemBean> out = new ArrayList<>();
        // Every item is cast to WehiMsgConversationItemBean; any other kind of item would throw
        // ClassCastException.
        for (Object o : list.items) out.add((WehiMsgConversationItemBean) o);
        return out;
    }

    private static WehiMsgConversationItemBean row(ConversationListFragment list, String uid) {
        for (WehiMsgConversationItemBean r : rows(list)) if (uid.equals(r.getUid())) return r;
        return null;
    }

    private static BadgeDrawable badge(Activity main) {
        // getBadge returns null when no badge was created for b7, hence the null check in the
        // first badge wait.
        return ((BottomNavigationView) main.findViewById(R.id.g_)).getBadge(R.id.b7);
    }

    private static View rowView(ConversationListFragment list, String uid) {
        // Binding can lag the items list, so the test waits until some laid-out child's texts
        // contain the peer's nickname, then returns that child.
        AppTest.waitUntil("row view of " + uid, () -> {
            for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
                if (Messages.texts(list.recyclerView.getChildAt(i)).contains(Messages.user(uid).nickName)) return true;
            }
            return false;
        });
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View child = list.recyclerView.getChildAt(i);
            if (Messages.texts(child).contains(Messages.user(uid).nickName)) return child;
        }
        throw new AssertionError();
    }

    /** Job: a peer's message shows as a row with its unread count and the tab badge; the row opens the chat, which clears both. */
    @Test
    public void receivedMessageIsListedAndOpensChat() {
        Activity main = Messages.signIn(true);
        ConversationListFragment list = openTab(main);
        // The "100001" row is first before the peer's message arrives and is still first after it.
        assertEquals("100001", rows(list).get(0).getUid());

        Messages.deliver(PEER, TextMessage.obtain("are you there?"));
        AppTest.waitUntil("peer row", () -> row(list, PEER) != null && row(list, PEER).getUnreadMessageCount() == 1);
        assertEquals("100001", rows(list).get(0).getUid());
        assertEquals("are you there?", row(list, PEER).getMessage());
        // The unread count appears as the text "1" in the row's view.
        assertTrue(Messages.texts(rowView(list, PEER)).contains("1"));
        AppTest.waitUntil("badge", () -> badge(main) != null && badge(main).isVisible() && badge(main).getNumber() == 1);

        // Opening the chat marks the message read: after the message row shows in the chat, the
        // unread count drops to 0 and the badge hides.
        rowView(list, PEER).performClick();
        WehiMsgActChat chat = AppTest.follow(WehiMsgActChat.class);
        Messages.waitForRow(chat, "the message", m -> m.getContent() instanceof TextMessage);
        AppTest.waitUntil("unread cleared", () -> row(list, PEER) != null && row(list, PEER).getUnreadMessageCount() == 0);
        AppTest.waitUntil("badge hidden", () -> !badge(main).isVisible());
    }

    /** A long press asks before deleting; confirming takes the conversation off the list. */
    @Test
    public void longPressDeletesAfterConfirm() {
        Activity main = Messages.signIn(true);
        ConversationListFragment list = openTab(main);
        Messages.deliver("200005", TextMessage.obtain("hello"));
        AppTest.waitUntil("peer row", () -> row(list, "200005") != null);

        // The long click goes to pp inside the row view, not to the row itself.
        rowView(list, "200005").findViewById(R.id.pp).performLongClick();
        AppTest.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        dialog.findViewById(R.id.confirm_positive).performClick();
        AppTest.waitUntil("row removed", () -> row(list, "200005") == null);
        // Only the "100001" row remains.
        assertEquals(1, rows(list).size());
    }

    /** Read-all asks first, then clears every row's unread count and the badge. */
    @Test
    public void readAllClearsEveryUnreadCount() {
        Activity main = Messages.signIn(true);
        ConversationListFragment list = openTab(main);
        Messages.deliver("200004", TextMessage.obtain("one"));
        Messages.deliver("200003", TextMessage.obtain("two"));
        Messages.deliver("200003", TextMessage.obtain("three"));
        // 200003 has 2 unread messages and 200004 has 1, so the badge waits for 1 + 2 = 3.
        AppTest.waitUntil("two unread rows", () -> row(list, "200004") != null && row(list, "200003") != null
                && row(list, "200003").getUnreadMessageCount() == 2);
        AppTest.waitUntil("badge 3", () -> badge(main).getNumber() == 3);

        // The ox button is found in the parent fragment's activity; clicking it shows a
        // ReadConfirmDialog, whose zk button confirms.
        AppTest.click(list.getParentFragment().getActivity(), R.id.ox);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReadConfirmDialog);
        dialog.findViewById(R.id.zk).performClick();
        AppTest.waitUntil("all read", () -> row(list, "200004").getUnreadMessageCount() == 0
                && row(list, "200003").getUnreadMessageCount() == 0);
        AppTest.waitUntil("badge hidden", () -> !badge(main).isVisible());
    }

    /** A sender without a known profile is not listed (nor counted); the official account stays pinned with its text. */
    @Test
    public void unknownSenderHiddenOfficialPinned() {
        Activity main = Messages.signIn(true);
        ConversationListFragment list = openTab(main);
        // This message goes straight to the IM client through ChatHelper.toTargetId, not through
        // Messages.deliver, for uid 300001.
        io.rong.imlib.RongIMClient.deliverIncoming(ChatHelper.toTargetId("300001"), TextMessage.obtain("spam"));
        Messages.deliver("200006", TextMessage.obtain("hi"));
        // The JSON body has type 200, and the row shows only its "content" value, "Welcome
        // aboard".
        Messages.deliver("100001", TextMessage.obtain("{\"type\":200,\"content\":\"Welcome aboard\"}"));
        AppTest.waitUntil("rows", () -> row(list, "200006") != null && "Welcome aboard".equals(rows(list).get(0).getMessage()));
        assertEquals("100001", rows(list).get(0).getUid());
        // The list holds just 100001 and 200006; the badge of 2 counts one unread from each, and
        // the 300001 message adds nothing.
        assertEquals(2, rows(list).size());
        assertFalse(rows(list).toString(), row(list, "300001") != null);
        AppTest.waitUntil("badge counts listed rows only", () -> badge(main).getNumber() == 2);
    }

    /** The tab's view made again while the tab itself is kept (detached, then attached back) still pages over its one list. */
    @Test
    public void recreatedTabViewKeepsOneListPage() {
        Activity main = Messages.signIn(true);
        ConversationPagerFragment pager = (ConversationPagerFragment) openTab(main).getParentFragment();
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        // Detaching and attaching the pager rebuilds its view; afterwards it must still hold one
        // child fragment, one adapter page, and that child must be added.
        fm.beginTransaction().detach(pager).commitNow();
        fm.beginTransaction().attach(pager).commitNow();
        AppTest.idle();
        assertEquals(1, pager.fragments.size());
        assertEquals(1, pager.viewPager.getAdapter().getCount());
        assertTrue(pager.fragments.get(0).isAdded());
    }
}
