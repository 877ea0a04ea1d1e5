package com.chat.fozu.wehi.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chat.fozu.wehi.WehiApplication;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import wehi.server.WehiServer;

/**
 * The app's Application as the tests start it (robolectric.properties): the REST server stand-in runs
 * first, so that AppConfig.BASE_URL, read once when the app first touches it, points at it. When a test
 * ends (onTerminate), the screens it left open are destroyed, so that their pending work (timers,
 * requests) is released as the app releases it and does not reach the next test; the app-wide call and
 * click guards, which count on a clock that restarts with each test, and PermissionX's request flag are reset.
 */
public class ServerBackedApplication extends WehiApplication {

    private final List<Activity> live = new ArrayList<>();

    @Override
    public void onCreate() {
        WehiServer.startForApp();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                live.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                live.remove(activity);
            }
        });
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(live)) {
            try {
                instrumentation.callActivityOnDestroy(activity);
            } catch (RuntimeException ignored) {
                // a screen that cannot close cleanly outside its test holds nothing the next test sees
            }
        }
        AppUtils.resetCallState();
        reset(AppUtils.class, "lastClickTime", 0L);
        // PermissionX ignores every request while one it started is unanswered.
        reset(com.permissionx.guolindev.request.PermissionBuilder.class, "inRequestFlow", false);
        super.onTerminate();
    }

    private static void reset(Class<?> owner, String staticField, Object value) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
