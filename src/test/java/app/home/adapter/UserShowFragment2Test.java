/*
 * Covers the followed list, page 1 of the home tab. The follows are made on the server through
 * HomeTab.follow, and the list's dataList is checked row by row. Its rows are a placeholder first,
 * then users with the latest follow first, then a loading row or a footer. The first test checks
 * the empty row's retry and the chat, call and detail buttons on a row. The second follows 21
 * anchors, which is one more than a page of 20. It then checks the next page, fetched after
 * scrolling, and the removal of a blocked user on the block event.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiPlaceholderView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.WehiDataStore;
import wehi.server.ServerState;

/**
 * The followed list (home tab page 1): the users the server says the user follows, latest first,
 * paged by the pageId cursor, with chat, call and detail on each row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserShowFragment2Test {

    @Test
    public void followedListShowsTheFollowedUsersWithChatCallAndDetail() {
        ProductTabFragment home = HomeTab.open();
        HomeTab.click(home.tabLayout.getTabAt(1).view);
        UserShowFragment2 list = (UserShowFragment2) home.fragments.get(1);
        // A new user follows no one, so the list holds only the empty row.
        AppTest.waitUntil("empty row", () -> list.dataList.size() == 1 && list.dataList.get(0) instanceof WehiEmptyView);

        HomeTab.follow(200009);
        HomeTab.follow(200010);
        // The empty row's retry asks again.
        HomeTab.click(HomeTab.row(list.recyclerView, 0));
        // After the retry, dataList reads as follows. Index 0 is the placeholder, 1 is 200010
        // (followed last), 2 is 200009, and 3 is the footer, because two users do not fill a page.
        HomeTab.waitForRows(list.recyclerView, list.dataList, WhiUserShow.class, 2);
        assertTrue(list.dataList.get(0) instanceof WehiPlaceholderView);
        assertEquals(200010L, ((WhiUserShow) list.dataList.get(1)).getUid().longValue());
        assertTrue(list.dataList.get(3) instanceof WhiFooterTipsView);

        View row = HomeTab.row(list.recyclerView, 1);
        HomeTab.click(row.findViewById(R.id.nc));
        Intent chat = HomeTab.started("com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat");
        assertEquals("200010", chat.getStringExtra("remoteUid"));
        // Opening the chat also stores the remote user in WehiDataStore under the uid string.
        assertEquals("Ananya", WehiDataStore.findRemoteUserByUid("200010").getNickName());
        HomeTab.click(row.findViewById(R.id.n_));
        HomeTab.started("com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct");
        HomeTab.click(row.findViewById(R.id.pp));
        assertEquals(200010L, HomeTab.started("com.chat.fozu.wehi.wother.WhiUserDetailAct").getLongExtra("viewedId", 0));
    }

    @Test
    public void longFollowedListPagesByTheLastRowsCursorAndDropsABlockedUser() {
        ProductTabFragment home = HomeTab.open();
        ServerState state = AppTest.server().state;
        long first = -1;
        int followed = 0;
        // The anchors are followed in the server's order, and first keeps the earliest uid. The
        // loop stops at 21.
        for (ServerState.User anchor : state.anchors()) {
            if (followed == 21) break;
            if (first < 0) first = anchor.uid;
            HomeTab.follow(anchor.uid);
            followed++;
        }
        HomeTab.click(home.tabLayout.getTabAt(1).view);
        UserShowFragment2 list = (UserShowFragment2) home.fragments.get(1);
        // onRefresh makes the list ask again, since the page may have loaded before the follows
        // were made.
        list.onRefresh();
        HomeTab.waitForRows(list.recyclerView, list.dataList, WhiUserShow.class, 20);
        // The first page gives the placeholder plus 20 users at indices 1 to 20, and a full page
        // ends in the loading row at 21.
        assertTrue(list.dataList.get(21) instanceof WhiLoadingView);

        HomeTab.scrollToEnd(list.recyclerView);
        HomeTab.waitForRows(list.recyclerView, list.dataList, WhiUserShow.class, 21);
        // The earliest follow comes last, once.
        assertEquals(first, ((WhiUserShow) list.dataList.get(21)).getUid().longValue());
        assertTrue(list.dataList.get(22) instanceof WhiFooterTipsView);

        // The block event removes that user, so 20 users remain and the footer moves up to index
        // 21.
        LiveEventBus.get("whi_black_list_success").post(first);
        HomeTab.waitForRows(list.recyclerView, list.dataList, WhiUserShow.class, 20);
        assertTrue(list.dataList.get(21) instanceof WhiFooterTipsView);
    }
}
