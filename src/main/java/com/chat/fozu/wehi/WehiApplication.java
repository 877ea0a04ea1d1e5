/*
 * Sets the shared application context, runs the startup steps in a fixed order, and tracks
 * foreground state for the rest of the app. A lifecycle callback counts started activities,
 * posting true on whi_notification_state_change when the count goes from 0 to 1 and false when it
 * falls back to 0. It also records the resumed activity's name and forwards resume and pause to
 * Adjust.
 */
package com.chat.fozu.wehi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.client.core.support.StartupSteps;
import app.util.UserManager;

import androidx.multidex.MultiDexApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class WehiApplication extends MultiDexApplication {
    /**
     * Assigned first in onCreate, since the startup steps and WeSplashHiActivity.launchSplash read
     * it.
     */
    public static Context appContext;

    public volatile static long lastActiveTime;
    // 已启动的 Activity 数量
    public static AtomicInteger aliveActivitiesCount = new AtomicInteger(0);
    // 当前 Activity 类名
    public volatile static String currentActivityName = "";
    /**
     * Width in pixels, read once in onCreate from the display metrics of that moment.
     */
    public static int screenWidth;
    // When the main screen last started.
    public static volatile long mainStartTime;


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Run in this order on the main thread before any activity is created.
        StartupSteps.init(appContext);
        StartupSteps.initLogger(appContext);

        StartupSteps.initDatabase(appContext);

        StartupSteps.initImageLoader(appContext);

        StartupSteps.initAnalytics(appContext);

        // 监听当前 Activity 数量
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Moving between two screens starts the new one before stopping the old, so the
                // count goes 1, 2, 1 and no background event is posted; only leaving the app
                // entirely reaches 0.
                int count = aliveActivitiesCount.incrementAndGet();
                if (count == 1) {
                    // App从后台回到前台
                    LiveEventBus.get("whi_notification_state_change").post(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on each resume, so it names the activity now in front.
                currentActivityName = activity.getLocalClassName();
                com.adjust.sdk.Adjust.onResume();

            }

            @Override
            public void onActivityPaused(Activity activity) {
                com.adjust.sdk.Adjust.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                int count = aliveActivitiesCount.decrementAndGet();
                if (count == 0) {
                    // App从前台回到后台
                    LiveEventBus.get("whi_notification_state_change").post(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;

        // Given the application context rather than an activity, so it can outlive any single
        // screen.
        UserManager.getInstance().init(appContext);

    }
}
