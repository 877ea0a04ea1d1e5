package app.cache;

import android.text.TextUtils;

import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtra;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtraResponse;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.AppApi;
import app.util.JsonParser;

import io.rong.imlib.model.Message;

import io.reactivex.schedulers.Schedulers;

/**
 * A robot message carries its reply options as JSON in the content's extra (WhiMessageExtra). This
 * reads them and tells the server how the user dealt with the message.
 */
public final class MessageExtraHelper {

    private MessageExtraHelper() {
    }

    /** The message's robot data, or null when its extra holds none. */
    public static WhiMessageExtra getExtra(Message message) {
        String extra = message == null || message.getContent() == null ? null : message.getContent().getExtra();
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            return JsonParser.getInstance().fromJson(extra, WhiMessageExtra.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user answered the robot message (GET robot/chat-msg/answered). */
    public static void markReplied(String msgId, Long sid) {
        if (sid == null) {
            return;
        }
        api().markMessageAnswered(msgId, sid).subscribeOn(Schedulers.io()).subscribe(result -> {
        }, Throwable::printStackTrace);
    }

    /**
     * The app has taken the robot message in hand, so the server pauses it (GET robot/chat-msg/pause).
     * With a response (a reply option the user picked), the reply is sent to the robot's user and
     * the answer is scheduled as "whi_insert_a_response_message".
     */
    public static void handleExtra(String msgId, Long sid, WhiMessageExtraResponse response) {
        if (sid != null) {
            api().pauseChatMessage(msgId, sid).subscribeOn(Schedulers.io()).subscribe(result -> {
            }, Throwable::printStackTrace);
        }
        if (response != null) {
            ChatSender.sendText(response.getUid(), response.getReply());
            LiveEventBus.get("whi_insert_a_response_message").post(response);
        }
    }

    private static AppApi api() {
        return WhiRetrofitUtil.getRetrofit().create(AppApi.class);
    }
}
