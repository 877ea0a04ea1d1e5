/*
 * Posts a system notification for one received IM message, but only when the message is non-null,
 * the user's own switch is on (kept in a private preferences file, default on), the system allows
 * notifications, and the app's process is neither foreground nor visible. The title comes from
 * senderName and the text from preview. Both are keyed by the uid that ChatHelper derives from the
 * conversation's target id. That uid's hash serves as both the tap intent's request code and the
 * notification id, so each conversation keeps one notification, which a newer message replaces.
 */
package module.chat.main.core.notify;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.background.WehiNotificationReceiver;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiGiftMessage;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiSystemVoiceMessage;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.chat.fozu.wehi.wehi_model.weh_user.RemoteWhUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.OfficialMessage;

import app.cache.ChatHelper;
import app.garrimex.ProductInfoHelper;
import app.util.JsonParser;
import app.util.WehiDataStore;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushMessageReceiver;

import java.util.List;

/**
 * Notifies a received message while the app is in the background, unless the user turned message
 * notifications off (or the system did). Tapping it goes through WehiNotificationReceiver, which
 * opens the app.
 */
public final class NotificationHelper {
    /**
     * The channel id is used both when the channel is created and by the builder; the two must
     * match.
     */
    private static final String CHANNEL = "messages";
    private static final String PREFS = "notification_helper";
    private static final String KEY_ENABLED = "enabled";

    private NotificationHelper() {
    }

    /** Whether the system lets the app show notifications. */
    public static boolean areEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The user's own switch for message notifications. */
    public static void setEnabled(Boolean enabled) {
        // Only an explicit Boolean.FALSE turns the switch off: null and true both store true. show
        // reads the same key with default true, so notifications are shown until this is called
        // with false.
        WehiApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENABLED, !Boolean.FALSE.equals(enabled)).apply();
    }

    public static void cancelAll() {
        manager(WehiApplication.appContext).cancelAll();
    }

    public static void show(Context context, Message message) {
        boolean wanted = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, true);
        // A foreground or visible app returns here, so messages that arrive while the user is in
        // the app never notify.
        if (message == null || !wanted || !areEnabled(context) || isInForeground(context)) {
            return;
        }
        String uid = ChatHelper.toUid(message.getTargetId());
        NotificationManager nm = manager(context);
        // The channel is created on every call because it must exist before posting on Android 8+.
        // If it already exists, the system keeps the user's settings for it, so a lowered
        // importance stays lowered.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_HIGH));
        // The tap goes as a broadcast to WehiNotificationReceiver, with the push library's click
        // action and the raw target id rather than the converted uid.
        Intent click = new Intent(context, WehiNotificationReceiver.class)
                .setAction(PushMessageReceiver.ACTION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_TARGET_ID, message.getTargetId());
        // FLAG_UPDATE_CURRENT overwrites the extras of an earlier pending intent with the same
        // request code, so a tap carries the latest message's target id.
        PendingIntent tap = PendingIntent.getBroadcast(context, uid.hashCode(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(senderName(context, uid, message.getContent()))
                .setContentText(preview(context, uid, message.getContent()))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        // A second message from the same conversation reuses this id and replaces the shown
        // notification instead of adding another; auto-cancel removes it once tapped.
        nm.notify(uid.hashCode(), notification);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static boolean isInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // A missing ActivityManager or process list counts as background, so show still posts.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process named exactly as the package decides; if none matches, the app
            // counts as background.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }

    private static String senderName(Context context, String uid, MessageContent content) {
        // The title is chosen in this order: the official uid gets a fixed string; otherwise the
        // name in the message's UserInfo; otherwise the nickname stored locally for the uid;
        // otherwise the app name. For example, a text with no UserInfo from a never-cached user is
        // titled with the app name.
        if (ChatHelper.OFFICIAL_UID.equals(uid)) {
            return context.getString(R.string.jr);
        }
        UserInfo sender = content == null ? null : content.getUserInfo();
        if (sender != null && sender.getName() != null) {
            return sender.getName();
        }
        RemoteWhUserInfo cached = WehiDataStore.findRemoteUserByUid(uid);
        return cached != null && cached.getNickName() != null ? cached.getNickName() : context.getString(R.string.app_name);
    }

    /** As the conversation list shows it; the official account's texts are OfficialMessage JSON. */
    private static String preview(Context context, String uid, MessageContent content) {
        // This check must come before the plain TextMessage check below, or the official account's
        // JSON would show raw. Any exception while parsing or formatting falls back to the string
        // je.
        if (content instanceof TextMessage && ChatHelper.OFFICIAL_UID.equals(uid)) {
            try {
                return ProductInfoHelper.getPaySuccessMessage(context, JsonParser.getInstance()
                        .fromJson(((TextMessage) content).getContent(), OfficialMessage.class));
            } catch (Exception e) {
                return context.getString(R.string.je);
            }
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof WehiGiftMessage) {
            return context.getString(R.string.jg);
        }
        if (content instanceof ImageMessage) {
            return context.getString(R.string.jh);
        }
        if (content instanceof VoiceMessage || content instanceof WhiSystemVoiceMessage) {
            return context.getString(R.string.jj);
        }
        if (content instanceof WhiVideoCallStatusMessage) {
            return context.getString(R.string.ji);
        }
        // Other content types, and null content, give an empty text, so the notification shows a
        // title only.
        return "";
    }
}
