/*
 * Downloads gift resource files into a download folder under the cache directory. Each start takes
 * one gift passed as JSON in the Name_Service_Resource extra or, when that extra is empty,
 * UserManager's cached gift list. It filters the gifts, then hands the remaining tasks to a queue
 * that uses the listener from createDownloadListener. downloadingTasks holds each gift name from
 * queueing until the listener's b or d callback removes it, so overlapping starts do not queue the
 * same gift twice.
 */
package com.chat.fozu.wehi.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.JsonParser;
import app.util.UserManager;
import g.k.a.a;
import g.k.a.i_2;
import g.k.a.m_2;
import g.k.a.r_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WhiDownloadService extends Service {

    /**
     * Keys and values are both the gift name, and the listener removes entries by task.getTag().
     */
    public final ConcurrentHashMap<String, String> downloadingTasks = new ConcurrentHashMap<>();

    /**
     * Of these callbacks, only b and d touch service state. Both drop the task's tag from
     * downloadingTasks, and b also posts "complete" on whi_svg_down_load_success. e returns false,
     * and the rest are empty or defer to the base class.
     */
    public final i_2 createDownloadListener() {
        return new i_2() {

            @Override
            public boolean e() {
                return false;
            }

            @Override
            public void j(a task) {
                super.j(task);
            }

            @Override
            public void c(a task, String etag, boolean isFromBreakpoint, int smallFileSoFarBytes, int smallFileTotalBytes) {
                super.c(task, etag, isFromBreakpoint, smallFileSoFarBytes, smallFileTotalBytes);
            }

            @Override
            public void k(a task) {

            }

            @Override
            public void f(a task, int totalLength, int currentOffset) {

            }

            @Override
            public void h(a task, int totalLength, int currentOffset) {
                String s = "progress: " +task.getTag();
            }

            @Override
            public void g(a task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void b(a task) {
                downloadingTasks.remove(task.getTag());
                LiveEventBus.get("whi_svg_down_load_success").post("complete");
            }

            @Override
            public void d(a task, Throwable e) {
                downloadingTasks.remove(task.getTag());
            }

            @Override
            public void a(a task) {

            }

            @Override
            public void i(a task, Throwable ex, int totalLength, int currentOffset) {
                super.i(task, ex, totalLength, currentOffset);
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File cacheDir = getCacheDir();
        // With no cache directory nothing is downloaded, and START_NOT_STICKY means the system
        // will not restart the service for this start.
        if (cacheDir == null) {
            return Service.START_NOT_STICKY;
        }

        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return startDownloads(intent, downloadDir);
    }

    public final int startDownloads(Intent intent, File downloadDir) {
        String basePath = downloadDir.getAbsolutePath() + File.separator;
        List<WehiGiftResource> giftResources;
        // The extra holds a whole WehiGiftResource as JSON and is parsed into a one-item list.
        String giftName = intent.getStringExtra("Name_Service_Resource");
        if (TextUtils.isEmpty(giftName)) {
            giftResources = UserManager.getInstance().getCachedGifts();
        } else {
            giftResources = new ArrayList<>();
            WehiGiftResource giftResource = JsonParser.getInstance().fromJson(giftName, WehiGiftResource.class);
            giftResources.add(giftResource);
        }

        // An empty or missing list ends this start without any downloads.
        if (AppUtils.isEmpty(giftResources)) {
            return Service.START_NOT_STICKY;
        }

        List<a> tasks = new ArrayList<>();
        for (WehiGiftResource giftResource : giftResources) {
            String destPath = basePath + giftResource.getName();
            File destFile = new File(destPath);
            // Only fetch affordable gifts for paying users that are neither cached nor already queued
            if (giftResource.getDiamond() <= UserManager.getInstance().getUserInfo().getBalance() &&
                    UserManager.getInstance().getUserInfo().getTotalCost() > 0 &&
                    !destFile.exists() &&
                    !downloadingTasks.contains(giftResource.getName())) {
                // The name is recorded before its task is built. Example: a 50-diamond gift is
                // queued for a user with balance 80 and a total cost above 0 if its file is
                // absent. With balance 40, or a total cost of 0, it is skipped on this start.
                downloadingTasks.put(giftResource.getName(), giftResource.getName());
                a downloadTask = r_2.d().c(giftResource.getResUrl());
                downloadTask.i(destPath);
                downloadTask.e("Accept-Encoding", "identity");
                downloadTask.t(giftResource.getName());
                tasks.add(downloadTask);
            }
        }

        // When every gift was filtered out, no queue is created.
        if (AppUtils.isEmpty(tasks)) {
            return Service.START_NOT_STICKY;
        }

        // A fresh listener and queue are built for each start that has tasks.
        i_2 downloadListener = createDownloadListener();
        m_2 concurrentQueue = new m_2(downloadListener);
        concurrentQueue.c(0);
        concurrentQueue.a(tasks);
        concurrentQueue.b(3);
        concurrentQueue.d(false);
        concurrentQueue.e();
        // START_REDELIVER_INTENT asks the system to deliver this intent again if the process is
        // killed after this start.
        return Service.START_REDELIVER_INTENT;
    }
}
