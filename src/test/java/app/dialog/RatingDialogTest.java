/*
 * A Robolectric test of the rating prompt shown after calls. The first call, with a duration of
 * 60, shows a dialog that is closed through gm. A second call with 60 shows nothing new, while 120
 * opens a different dialog. A five-star rating submitted there starts a market intent for the
 * app's own package.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.mypage.MineTab;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void shownAfterTheFirstCallThenOnlyForShortOrLongCallsAndAHighRatingOpensTheStore() {
        // The server must run before the dialog code asks it for anything.
        AppTest.server();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RatingDialog.showIfNeeded(screen, 60);
        Dialog first = MineTab.dialog();
        MineTab.click(first, R.id.gm);

        RatingDialog.showIfNeeded(screen, 60);
        // assertSame shows that no new dialog was created for the repeated 60.
        assertSame(first, ShadowDialog.getLatestDialog());
        RatingDialog.showIfNeeded(screen, 120);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotSame(first, rating);

        ((AppCompatRatingBar) rating.findViewById(R.id.ud)).setRating(5);
        MineTab.click(rating, R.id.h2);
        Intent store = AppTest.nextStarted();
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
    }
}
