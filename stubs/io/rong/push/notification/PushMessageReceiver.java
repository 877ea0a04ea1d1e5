// Stand-in for the IM SDK's push receiver base (io.rong.push.notification.PushMessageReceiver): a
// BroadcastReceiver for the two actions below (declare them in the subclass's manifest intent-filter).
// ACTION_ARRIVED asks onNotificationMessageArrived, and when it returns false shows the notification itself,
// whose tap comes back as ACTION_CLICKED; ACTION_CLICKED asks onNotificationMessageClicked, and when it returns
// false opens the app's launcher screen. Nothing sends pushes here; the intent carries the payload as extras.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.action.NOTIFICATION_CLICKED";
    public static final String EXTRA_PUSH_TYPE = "pushType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "pushContent";
    private static final String CHANNEL = "im_push";

    /** true: the app handled it, show nothing. */
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType,
                                                         PushNotificationMessage notification);

    /** true: the app handled the tap itself. */
    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType,
                                                         PushNotificationMessage notification);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushType type = PushType.FCM;
        String typeName = intent.getStringExtra(EXTRA_PUSH_TYPE);
        if (typeName != null) {
            type = PushType.valueOf(typeName);
        }
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra(EXTRA_TARGET_ID),
                intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT));
        if (ACTION_ARRIVED.equals(action)) {
            if (!onNotificationMessageArrived(context, type, message)) {
                show(context, intent, message);
            }
        } else if (ACTION_CLICKED.equals(action)) {
            if (!onNotificationMessageClicked(context, type, message)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    private void show(Context context, Intent arrived, PushNotificationMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        Intent click = new Intent(arrived).setAction(ACTION_CLICKED).setClass(context, getClass());
        int id = (message.getTargetId() == null ? "" : message.getTargetId()).hashCode();
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getPushContent())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        nm.notify(id, n);
    }
}
