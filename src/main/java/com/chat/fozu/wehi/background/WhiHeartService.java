/*
 * Keeps the server told whether the user is online through a heartbeat. onCreate starts a
 * 60-second main-thread interval: while WehiApplication counts any alive activity it reports
 * ONLINE, and after they are gone it reports OFFLINE once. Each start command also reports ONLINE.
 * Both paths share reportOnlineStatus, which allows one attempt per 30 seconds and skips the
 * request in do-not-disturb mode. All subscriptions sit in one CompositeDisposable that onDestroy
 * disposes.
 */
package com.chat.fozu.wehi.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.HiOnlineEnum;
import com.chat.fozu.wehi.wehi_model.req_params.WehiBeatParams;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.UserManager;
import app.network.AppApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WhiHeartService extends Service {

    public final CompositeDisposable disposables = new CompositeDisposable();
    public AppApi heartbeatApi;
    public long lastReportTime = 0;
    public boolean isOnline = false;

    /**
     * Example: a call at 0 s sends, a call at 20 s returns at once, and a call at 30 s sends
     * again. lastReportTime advances and the event is posted before the do-not-disturb check, so a
     * skipped heartbeat still uses up its slot.
     */
    public final void reportOnlineStatus(int onlineStatus) {
        long now = System.currentTimeMillis();
        // Report at most once every 30 seconds
        if (now - lastReportTime < 30000) {
            return;
        }
        lastReportTime = now;
        LiveEventBus.get("whi_google_order_reported").post("report google order");
        if (TextUtils.equals(UserManager.getInstance().getBasicData().getDontDisturbMode(), "opened")) {
            return;
        }
        WehiBeatParams beatParams = new WehiBeatParams();
        beatParams.setRole(UserManager.getInstance().getRole());
        beatParams.setOnline(onlineStatus);
        // appInfo is the literal wehi, the user id and the app version, joined by "#".
        beatParams.setAppInfo("wehi" + "#" + UserManager.getInstance().getUserId() + "#" + AppUtils.getAppVersion());
        // The request runs on the io scheduler and delivers on main. retry(2) resubscribes up to
        // twice after an error, so one heartbeat can make up to three requests.
        Observable<WeHttpBase<Boolean>> request = heartbeatApi.sendHeartbeat(beatParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L);
        // Both handlers only build a string, so the outcome changes no field.
        disposables.add(request.subscribe(new Consumer<WeHttpBase<Boolean>>() {
                                 @Override
                                 public void accept(WeHttpBase<Boolean> res) throws Exception {
                                     String s = "report heartbeat result: " + res;
                                 }
                             },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                String s = "report heartbeat error: " + throwable.getMessage();
                            }
                        }));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This goes through the same throttle, so a start within 30 s of the last report sends
        // nothing.
        reportOnlineStatus(HiOnlineEnum.ONLINE.getValue());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first tick comes 60 s after creation, then one tick every 60 s.
        Observable<Long> timerTask = Observable.interval(60L, 60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
        disposables.add(timerTask.subscribe(tick -> {
            // Online while any activity is started; report offline only once after that
            if (WehiApplication.aliveActivitiesCount.get() > 0) {
                reportOnlineStatus(HiOnlineEnum.ONLINE.getValue());
                // isOnline becomes true even when the throttle dropped this report.
                isOnline = true;
            } else {
                // A report still inside the 30-second slot waits for a later tick.
                if (!isOnline || System.currentTimeMillis() - lastReportTime < 30000) return;
                reportOnlineStatus(HiOnlineEnum.OFFLINE.getValue());
                isOnline = false;
            }
        }));
        // Assigned at the end of onCreate, which finishes before any onStartCommand runs and well
        // before the first tick.
        heartbeatApi = WhiRetrofitUtil.getRetrofit().create(AppApi.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the timer and any heartbeat still in flight. In RxJava, a disposed
        // CompositeDisposable also disposes anything added to it afterwards.
        disposables.dispose();
    }
}
