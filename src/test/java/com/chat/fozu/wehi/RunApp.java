/*
 * Launches the app the way a user does and records the first real screen. The server starts first,
 * then the launcher activity named by the package's launch intent is built. The main looper then
 * runs for about three seconds. If the launcher has finished and started another activity, that
 * one hop is followed and the new screen is built. The visible view tree is printed and the decor
 * view is drawn into a PNG.
 */
package com.chat.fozu.wehi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import wehi.server.WehiServer;

/**
 * Starts the app the way a user does: the REST server stand-in on a free loopback port, then the
 * launcher activity from the package's launch intent under Robolectric. Prints the view tree of the
 * screen that shows after start-up and saves it to target/screenshots/launch.png.
 * Run with `mvn -q test -Dtest=RunApp` (surefire's default includes skip this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    /**
     * The test runs through JUnitCore, so the process exit code is 0 on success and 1 on any
     * failure.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // The server has to be up before the activity's setup runs, because start-up sends its
        // requests during that setup.
        WehiServer.startForApp();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume. visible() attaches the window so the views get
        // measured and laid out, which the drawing below needs.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup().visible();
        // Each of the 30 rounds sleeps 100 ms of real time and advances the looper by 100 ms,
        // about 3 s of each in all. The sleep lets answers from other threads arrive, and the idle
        // runs what they post along with any delayed start-up tasks.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Activity shown = controller.get();
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Only one hop is followed. The next screen is built when the launcher both started
        // something and is finishing, so a launcher that stays open is the screen recorded.
        if (next != null && shown.isFinishing()) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        print(decor, "");
        // createBitmap rejects a zero width or height, so this depends on the decor having been
        // laid out. With the @Config qualifiers the screen is 360 by 640 dp at xhdpi's 2x, that is
        // 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/launch.png");
        // mkdirs creates target/screenshots under the working directory if it is missing; when it
        // already exists the call just returns false.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void print(View v, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children, so the tree
        // printed holds only views that show.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            // Depth first, with two more spaces of indent per level, so the nesting reads off the
            // left margin.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
