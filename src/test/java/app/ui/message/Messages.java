package app.ui.message;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;

import java.util.ArrayList;
import java.util.List;

import app.cache.ChatHelper;
import app.util.UserManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import me.drakeet.multitype.MultiTypeAdapter;
import wehi.server.ServerState;

/**
 * The messaging area's test steps: a signed-in user, a peer (a seeded anchor) whose messages the IM
 * server delivers, the chat screen and the rows it shows.
 */
public final class Messages {
    /** A seeded anchor who is online (Amira). */
    public static final String PEER = "200001";

    private Messages() {
    }

    /** Signs a new user in, waits for the IM sign-in, and gives the user VIP when asked. */
    public static Activity signIn(boolean vip) {
        Activity main = AppTest.signIn();
        AppTest.waitUntil("IM sign-in", () -> RongIMClient.getInstance().getCurrentUserId() != null);
        if (vip) {
            me().vipExpiredAt = System.currentTimeMillis() + 86_400_000L;
            WehiUserInfo user = UserManager.getInstance().getUserInfo();
            user.setVipMember(true);
            UserManager.getInstance().setUserInfo(user);
        }
        return main;
    }

    public static ServerState.User me() {
        return user(String.valueOf(UserManager.getInstance().getUserInfo().getUid()));
    }

    public static ServerState.User user(String uid) {
        return AppTest.server().state.user(Long.parseLong(uid));
    }

    /** The diamonds of the user, on the server and in the app. */
    public static void setBalance(long diamonds) {
        me().balance = diamonds;
        WehiUserInfo user = UserManager.getInstance().getUserInfo();
        user.setBalance(diamonds);
        UserManager.getInstance().setUserInfo(user);
    }

    /** A message from uid as the IM server delivers it, carrying uid's profile when the server knows uid. */
    public static void deliver(String uid, MessageContent content) {
        ServerState.User peer = AppTest.server().state.user(Long.parseLong(uid));
        if (peer != null && content.getUserInfo() == null) {
            content.setUserInfo(new UserInfo(ChatHelper.toTargetId(uid), peer.nickName, Uri.parse(peer.avatar)));
        }
        RongIMClient.deliverIncoming(ChatHelper.toTargetId(uid), content);
        AppTest.idle();
    }

    /** Opens the chat with uid through its start method. */
    public static WehiMsgActChat openChat(String uid) {
        ServerState.User peer = user(uid);
        WehiMsgActChat.start(uid, peer == null ? uid : peer.nickName, peer == null ? null : peer.avatar);
        WehiMsgActChat chat = AppTest.follow(WehiMsgActChat.class);
        AppTest.pass(100);
        return chat;
    }

    /** The rows of a list (its adapter's items). */
    public static List<?> rows(Activity activity, int listId) {
        return ((MultiTypeAdapter) ((RecyclerView) activity.findViewById(listId)).getAdapter()).getItems();
    }

    /** The chat's message rows. */
    public static List<Message> messages(WehiMsgActChat chat) {
        List<Message> out = new ArrayList<>();
        for (Object row : rows(chat, R.id.ho)) {
            if (row instanceof Message) out.add((Message) row);
        }
        return out;
    }

    /** Waits for a chat row whose content matches, and returns it. */
    public static Message waitForRow(WehiMsgActChat chat, String what, java.util.function.Predicate<Message> match) {
        Message[] found = new Message[1];
        AppTest.waitUntil(what, () -> {
            for (Message m : messages(chat)) {
                if (match.test(m)) {
                    found[0] = m;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts shown under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
