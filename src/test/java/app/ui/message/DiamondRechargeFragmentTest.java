/*
 * Checks the recharge grid reached from a chat's gift panel. The test signs in a VIP user, opens
 * the chat with seeded user 200008 and makes two clicks to bring up the grid. It waits for the
 * grid to fill, then checks the product count and the payment sheet the second product opens.
 * Last, it checks that opening the recharge view again still leaves only one recharge fragment.
 */
package app.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiamondRechargeFragmentTest {

    /** Job: the gift panel's recharge grid lists the diamond products; a product opens the payment sheet for it. */
    @Test
    public void productOpensPaymentSheet() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat("200008");
        AppTest.click(chat, R.id.nv);
        AppTest.click(chat, R.id.gift_selector_recharge);
        // The grid fills asynchronously, so the wait passes only when three things hold: the
        // fragment is registered under "rechagerTag", its recyclerView field is set, and at least
        // one row has been laid out. Reading getChildAt too early would fail.
        AppTest.waitUntil("recharge grid", () -> chat.getSupportFragmentManager().findFragmentByTag("rechagerTag") != null
                && ((DiamondRechargeFragment) chat.getSupportFragmentManager().findFragmentByTag("rechagerTag")).recyclerView != null
                && ((DiamondRechargeFragment) chat.getSupportFragmentManager().findFragmentByTag("rechagerTag")).recyclerView.getChildCount() > 0);
        RecyclerView grid = ((DiamondRechargeFragment) chat.getSupportFragmentManager().findFragmentByTag("rechagerTag")).recyclerView;
        // The adapter's count is checked, not the child count, so products laid out off screen
        // still count.
        assertEquals(5, grid.getAdapter().getItemCount());

        // Index 1 is the second laid-out product row.
        grid.getChildAt(1).performClick();
        AppTest.waitUntil("payment sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.a03) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        String title = ((TextView) sheet.findViewById(R.id.a03)).getText().toString();
        // The title is passed as the message, so a failure shows the full title.
        assertTrue(title, title.endsWith("300"));
        // A second open must reuse the existing DiamondRechargeFragment; if it added another
        // instance, the count below would be 2.
        AppTest.click(chat, R.id.gift_selector_recharge);
        assertTrue(chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiamondRechargeFragment).count() == 1);
    }
}
