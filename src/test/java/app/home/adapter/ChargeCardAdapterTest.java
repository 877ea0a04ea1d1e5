/*
 * Drives the call summary screen under Robolectric and checks the anchor cards it recommends.
 * summary() signs a user in, starts the screen for uid 200010 and builds the activity from the
 * intent that start issued. It then waits until the card list has laid out a row. The test reads
 * the first card's texts and taps its detail button, then its call button. The detail tap already
 * finishes the summary, and the call tap on the same card view still starts the caller screen.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.anycall.WhiVideChatFinishAct;
import com.chat.fozu.wehi.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The anchor cards recommended on the call summary screen: price and state on each card, and the
 * screen closing once a card was used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChargeCardAdapterTest {

    private static Activity summary() {
        HomeTab.signIn();
        // start is called with a null context, and HomeTab.started then takes back the intent it
        // issued. The activity is built from that intent, so it gets the same extras a real launch
        // would.
        WhiVideChatFinishAct.start(null, 200010L, "", "Ananya", true, false);
        // visible() is needed along with setup(), because the RecyclerView only creates child
        // views once it is attached and laid out, and the wait below counts children.
        Activity screen = Robolectric.buildActivity(WhiVideChatFinishAct.class,
                HomeTab.started(WhiVideChatFinishAct.class.getName())).setup().visible().get();
        RecyclerView cards = screen.findViewById(R.id.a38);
        // The cards arrive after setup returns, so the list is polled until it holds at least one
        // row.
        AppTest.waitUntil("recommended cards", () -> cards.getChildCount() > 0);
        return screen;
    }

    @Test
    public void aCardOpensTheAnchorOrCallsAndClosesTheSummary() {
        Activity screen = summary();
        View card = ((RecyclerView) screen.findViewById(R.id.a38)).getChildAt(0);
        // Only the first card is checked: its a14 text must equal the fixed string, while a2g only
        // has to be non-empty.
        assertEquals("m1", ((TextView) card.findViewById(R.id.a14)).getText().toString());
        assertFalse(((TextView) card.findViewById(R.id.a2g)).getText().toString().isEmpty());
        HomeTab.click(card.findViewById(R.id.o8));
        Intent detail = HomeTab.started("com.chat.fozu.wehi.wother.WhiUserDetailAct");
        assertTrue(detail.getLongExtra("viewedId", 0) > 0);
        // The summary is finishing as soon as the detail screen is started.
        assertTrue(screen.isFinishing());
        HomeTab.click(card.findViewById(R.id.h8));
        HomeTab.started("com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct");
    }
}
