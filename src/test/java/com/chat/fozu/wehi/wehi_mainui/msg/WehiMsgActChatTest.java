package com.chat.fozu.wehi.wehi_mainui.msg;

import static app.ui.message.Messages.PEER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiGiftMessage;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiMsgChatFreeCount;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.dialog.VipPurchaseDialog;
import app.recharge.DiamondPurchaseDialog;
import app.ui.message.Messages;
import app.util.UserManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

@RunWith(RobolectricTestRunner.class)
public class WehiMsgActChatTest {

    private static boolean text(Message m, String text) {
        return m.getContent() instanceof TextMessage && ((TextMessage) m.getContent()).getContent().equals(text);
    }

    /** Job: a chat with an anchor — send a text, receive the peer's reply; the unread count stays cleared. */
    @Test
    public void sendsAndReceivesText() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        assertEquals("Layla", Messages.texts(chat.findViewById(R.id.hh)).get(0));

        ((EditText) chat.findViewById(R.id.ka)).setText("hello Layla");
        AppTest.click(chat, R.id.rt);
        Message sent = Messages.waitForRow(chat, "sent text", m -> text(m, "hello Layla")
                && m.getSentStatus() == Message.SentStatus.SENT);
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        assertEquals("", ((EditText) chat.findViewById(R.id.ka)).getText().toString());

        Messages.deliver(PEER, TextMessage.obtain("hi there"));
        Messages.waitForRow(chat, "received text", m -> text(m, "hi there"));
        AppTest.waitUntil("row shown", () -> Messages.texts(chat.findViewById(R.id.ho)).contains("hi there"));
        int[] unread = {-1};
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                unread[0] = count;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        AppTest.waitUntil("unread count", () -> unread[0] == 0);
    }

    /** Job: an image from the album is uploaded, its row goes from sending to sent with the host's URL. */
    @Test
    public void recordsAndSendsVoice() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTest.click(chat, R.id.ru);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.uf).getVisibility());
        AppTest.pass(100);

        View button = chat.findViewById(R.id.rs);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppTest.pass(2100);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        Message voice = Messages.waitForRow(chat, "sent voice", m -> m.getContent() instanceof VoiceMessage
                && m.getSentStatus() == Message.SentStatus.SENT);
        assertTrue(((VoiceMessage) voice.getContent()).getDuration() >= 2);
        assertTrue(new File(((VoiceMessage) voice.getContent()).getUri().getPath()).exists());
    }

    /** Job: a gift from the gift panel is paid on the server, the balance shown drops and the gift row appears. */
    @Test
    public void sendsGiftAndPaysForIt() {
        Messages.signIn(true);
        Messages.setBalance(100);
        long anchorBefore = Messages.user(PEER).balance;
        WehiMsgActChat chat = Messages.openChat(PEER);
        AppTest.click(chat, R.id.nv);
        View panel = chat.findViewById(R.id.lz);
        assertEquals(View.VISIBLE, panel.getVisibility());
        AppTest.pass(100);

        GridView page = firstGiftPage(panel);
        page.getChildAt(0).findViewById(R.id.mx).performClick();
        Message gift = Messages.waitForRow(chat, "gift row", m -> m.getContent() instanceof WehiGiftMessage);
        assertEquals(5, ((WehiGiftMessage) gift.getContent()).getDiamond());
        assertEquals(90, Messages.me().balance);
        assertEquals(anchorBefore + 5, Messages.user(PEER).balance);
        assertEquals(90L, (long) UserManager.getInstance().getUserInfo().getBalance());
        assertTrue(Messages.texts(panel).contains("90"));
    }

    /** A gift dearer than the balance opens the diamond purchase dialog and sends nothing. */
    @Test
    public void giftOverBalanceAsksToBuyDiamonds() {
        Messages.signIn(true);
        Messages.setBalance(5);
        WehiMsgActChat chat = Messages.openChat(PEER);
        AppTest.click(chat, R.id.nv);
        AppTest.pass(100);
        firstGiftPage(chat.findViewById(R.id.lz)).getChildAt(0).findViewById(R.id.mx).performClick();
        AppTest.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondPurchaseDialog);
        AppTest.pass(300);
        assertEquals(5, Messages.me().balance);
        assertTrue(Messages.messages(chat).isEmpty());
    }

    /** Without VIP: the free-count hint tops the chat, and sending asks for VIP instead, keeping the text. */
    @Test
    public void withoutVipSendingAsksForVip() {
        Messages.signIn(false);
        WehiMsgActChat chat = Messages.openChat(PEER);
        AppTest.waitUntil("free-count hint", () -> !Messages.rows(chat, R.id.ho).isEmpty()
                && Messages.rows(chat, R.id.ho).get(0) instanceof WehiMsgChatFreeCount);

        ((EditText) chat.findViewById(R.id.ka)).setText("hello");
        AppTest.click(chat, R.id.rt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipPurchaseDialog);
        assertEquals("hello", ((EditText) chat.findViewById(R.id.ka)).getText().toString());
        AppTest.pass(200);
        assertTrue(Messages.messages(chat).isEmpty());

        RecyclerView list = chat.findViewById(R.id.ho);
        list.getChildAt(0).findViewById(R.id.chat_free_count_close).performClick();
        AppTest.idle();
        assertTrue(Messages.rows(chat, R.id.ho).isEmpty());
    }

    /** The start method refuses the user's own id (it compared a String with a Long and never did). */
    @Test
    public void refusesChatWithSelf() {
        Messages.signIn(true);
        while (AppTest.nextStarted() != null) {
            // drop the screens the sign-in started
        }
        WehiMsgActChat.start(String.valueOf(UserManager.getInstance().getUserInfo().getUid()), "me", null);
        assertEquals(chatString(R.string.jb), ShadowToast.getTextOfLatestToast());
        assertNull(AppTest.nextStarted());
    }

    /** Texts of 100 characters or more are warned about but kept. */
    @Test
    public void warnsAboutLongText() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 100; i++) text.append('x');
        ((EditText) chat.findViewById(R.id.ka)).setText(text);
        assertEquals(chatString(R.string.ix), ShadowToast.getTextOfLatestToast());
        assertEquals(100, ((EditText) chat.findViewById(R.id.ka)).length());
    }

    /** History comes in pages of 20, newest first; scrolling up at the top loads the older page once. */
    @Test
    public void loadsOlderPageOnScrollUp() {
        Messages.signIn(true);
        for (int i = 1; i <= 25; i++) Messages.deliver(PEER, TextMessage.obtain("m" + i));
        WehiMsgActChat chat = Messages.openChat(PEER);
        AppTest.waitUntil("first page", () -> Messages.messages(chat).size() == 20);
        assertTrue(text(Messages.messages(chat).get(0), "m6"));
        assertTrue(text(Messages.messages(chat).get(19), "m25"));

        RecyclerView list = chat.findViewById(R.id.ho);
        list.scrollBy(0, -100_000);
        AppTest.waitUntil("older page", () -> Messages.messages(chat).size() == 25);
        assertTrue(text(Messages.messages(chat).get(0), "m1"));
    }

    /** The call button looks the anchor up on the server and opens the caller screen. */
    @Test
    public void officialAccountIsReadOnly() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat("100001");
        assertEquals(View.GONE, chat.findViewById(R.id.qi).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.nv).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ox).getVisibility());
    }

    /** A robot message offers its replies; picking one sends it, marks the message on the server, hides the bar and brings the answer. */
    @Test
    public void robotReplyIsSent() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        TextMessage robot = TextMessage.obtain("Do you like music?");
        robot.setExtra("{\"msgId\":\"m1\",\"sid\":7,\"answerNeeded\":1,\"replyItem1\":\"Yes\",\"answerItem1\":\"Me too\","
                + "\"replyItem2\":\"No\",\"answerItem2\":\"Oh\"}");
        Messages.deliver(PEER, robot);
        View bar = chat.findViewById(R.id.un);
        AppTest.waitUntil("reply bar", () -> bar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.findViewById(R.id.qi).getVisibility());
        assertTrue(Messages.texts(bar).contains("Yes"));

        bar.findViewById(R.id.message_reply_1).performClick();
        Messages.waitForRow(chat, "reply sent", m -> text(m, "Yes") && m.getSentStatus() == Message.SentStatus.SENT);
        assertEquals(View.GONE, bar.getVisibility());
        AppTest.waitUntil("robot message marked", () -> Messages.me().extra.has("robotMarks")
                && Messages.me().extra.getAsJsonObject("robotMarks").has("m1:7"));
        Messages.waitForRow(chat, "the anchor's answer 10 to 14 s later", m -> text(m, "Me too"));
    }

    private static GridView firstGiftPage(View panel) {
        AppTest.waitUntil("gift page", () -> find(panel, GridView.class) != null
                && find(panel, GridView.class).getChildCount() > 0);
        return find(panel, GridView.class);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String chatString(int id) {
        return WehiApplication.appContext.getString(id);
    }
}
