/*
 * Robolectric tests for message notifications. Each test signs in to the main screen and delivers
 * a text message from another user. putInBackground replaces the ActivityManager shadow's process
 * list so the app's own process looks like it is not in the foreground. In that state a delivered
 * message posts one notification, and tapping it opens the launcher activity and clears the
 * notifications. When the app is in front, nothing is posted.
 */
package module.chat.main.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.chat.fozu.wehi.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.ui.message.Messages;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * Lists only this app's own pid, with IMPORTANCE_CACHED, so any foreground check that reads
     * the running processes sees the app as backgrounded.
     */
    private static void putInBackground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    /** Job: a message arriving in the background is notified; tapping it opens the app and clears the notifications. */
    @Test
    public void backgroundMessageNotifiesAndOpensApp() throws Exception {
        Activity main = Messages.signIn(true);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        putInBackground(main);
        Messages.deliver("200007", TextMessage.obtain("miss you"));
        AppTest.waitUntil("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The title is the sender's nickname and the text is the message body.
        assertEquals(Messages.user("200007").nickName, shadowOf(n).getContentTitle().toString());
        assertEquals("miss you", shadowOf(n).getContentText().toString());

        // Drains the intents started so far, so that the next one seen is the one the
        // notification's tap starts.
        while (AppTest.nextStarted() != null) {
            // drop the screens started so far
        }
        n.contentIntent.send();
        // Idling runs the work queued by the PendingIntent before the started intent is read.
        AppTest.idle();
        Intent opened = AppTest.nextStarted();
        assertNotNull(opened);
        assertEquals(main.getPackageManager().getLaunchIntentForPackage(main.getPackageName()).getComponent(),
                opened.getComponent());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** While the app is in front, a message is not notified. */
    @Test
    public void foregroundMessageIsNotNotified() {
        Activity main = Messages.signIn(true);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Messages.deliver("200009", TextMessage.obtain("hello"));
        // Lets queued work run for a while, so that a notification, if one were posted, would show
        // up before the check.
        AppTest.pass(300);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
