/*
 * Exercises the chat screen with one peer, PEER, through the Messages helpers. Each test signs in,
 * opens the chat, then sends or delivers messages and waits for rows of the list ho to reach a
 * given state. Sends cover text, an album image, a held-button voice note, gifts and robot
 * replies. Receives cover every message kind, history paging and the unread count, and other tests
 * cover the emoji panel, signed-out and official-account limits, the long-text warning and the
 * call button. pickImage answers the album request with a generated PNG, firstGiftPage waits for
 * the gift grid, and find walks the view tree for the first view of a class.
 */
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
import android.net.Uri;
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
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import app.cache.ChatHelper;
import app.dialog.VipPurchaseDialog;
import app.garrimex.PrefsHelper;
import app.recharge.DiamondPurchaseDialog;
import app.ui.message.Messages;
import app.util.UserManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import wehi.server.WehiServer;

@RunWith(RobolectricTestRunner.class)
public class WehiMsgActChatTest {

    /**
     * Only text content equal to the given string matches; other content types return false before
     * the cast is reached.
     */
    private static boolean text(Message m, String text) {
        return m.getContent() instanceof TextMessage && ((TextMessage) m.getContent()).getContent().equals(text);
    }

    /** Job: a chat with an anchor — send a text, receive the peer's reply; the unread count stays cleared. */
    @Test
    public void sendsAndReceivesText() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        // The first text under hh is expected to be the peer's nickname.
        assertEquals("Amira", Messages.texts(chat.findViewById(R.id.hh)).get(0));

        ((EditText) chat.findViewById(R.id.ka)).setText("hello Amira");
        AppTest.click(chat, R.id.rt);
        // waitForRow needs both the text and the SENT status, so a row that is still sending does
        // not satisfy it; the input box must also be empty after the send.
        Message sent = Messages.waitForRow(chat, "sent text", m -> text(m, "hello Amira")
                && m.getSentStatus() == Message.SentStatus.SENT);
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        assertEquals("", ((EditText) chat.findViewById(R.id.ka)).getText().toString());

        Messages.deliver(PEER, TextMessage.obtain("hi there"));
        Messages.waitForRow(chat, "received text", m -> text(m, "hi there"));
        AppTest.waitUntil("row shown", () -> Messages.texts(chat.findViewById(R.id.ho)).contains("hi there"));
        // A one-slot array lets the anonymous callback write the count; -1 marks no answer yet,
        // and the wait needs exactly 0, so both an error and a stale non-zero count keep it
        // waiting.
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
    public void sendsPickedImage() throws Exception {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        pickImage(chat);

        Message image = Messages.waitForRow(chat, "sent image", m -> m.getContent() instanceof ImageMessage
                && m.getSentStatus() == Message.SentStatus.SENT);
        String url = ((ImageMessage) image.getContent()).getRemoteUri().toString();
        // pickImage made a 40×30 picture, so the returned URL must be on the test server and end
        // with its size, _40_30.png.
        assertTrue(url, url.startsWith(AppTest.server().baseUrl()) && url.endsWith("_40_30.png"));
    }

    /** Job: holding the record button records a voice note, which is sent when released. */
    @Test
    public void recordsAndSendsVoice() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Click ru must make uf visible before the record button is pressed.
        AppTest.click(chat, R.id.ru);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.uf).getVisibility());
        AppTest.pass(100);

        View button = chat.findViewById(R.id.rs);
        // down is reused as the downTime of the up event so both belong to one gesture; holding
        // for 2100 ms is what makes the duration at least 2 seconds.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppTest.pass(2100);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        Message voice = Messages.waitForRow(chat, "sent voice", m -> m.getContent() instanceof VoiceMessage
                && m.getSentStatus() == Message.SentStatus.SENT);
        assertTrue(((VoiceMessage) voice.getContent()).getDuration() >= 2);
        // The recorded file must still exist at the message's uri path after sending.
        assertTrue(new File(((VoiceMessage) voice.getContent()).getUri().getPath()).exists());
    }

    /** Job: a gift from the gift panel is paid on the server, the balance shown drops and the gift row appears. */
    @Test
    public void sendsGiftAndPaysForIt() {
        Messages.signIn(true);
        // Balance starts at 100 and the anchor's balance is read before the send, so a gift worth
        // 5 should leave 90 for the user and add 5 to the anchor, on the server, in UserManager
        // and in the panel's own text.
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

    /** Job: every kind the peer sends gets its row; the voice row plays, the call-status row calls back. */
    @Test
    public void showsEveryReceivedKind() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        // The image carries only a remote uri whose name ends _300_600, and the row's height
        // divided by its width must come out at 2.0 within 0.01.
        ImageMessage image = ImageMessage.obtain(null);
        image.setRemoteUri(Uri.parse(AppTest.server().baseUrl() + "/media/photo_300_600.png"));
        Messages.deliver(PEER, image);
        Uri voiceUri = Uri.parse(AppTest.server().baseUrl() + "/media/voice.m4a");
        // ShadowMediaPlayer needs media info registered for a data source before it can play it;
        // the 7000 ms length shows as 00:07 in the voice row.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, voiceUri), new ShadowMediaPlayer.MediaInfo(7000, 0));
        Messages.deliver(PEER, VoiceMessage.obtain(voiceUri, 7));
        Messages.deliver(PEER, new WehiGiftMessage("g2", AppTest.server().baseUrl() + "/media/gift/g2.png", 25, "heart"));
        WhiVideoCallStatusMessage call = new WhiVideoCallStatusMessage();
        call.setCallStatus(WhiVideoCallStatusMessage.Status.WHI_PICK_UP.getStatus());
        call.setDuration("00:01:05");
        Messages.deliver(PEER, call);
        // First the four messages must reach the data, then four child views must exist, so child
        // indices 0 to 3 follow delivery order: image, voice, gift, call status.
        AppTest.waitUntil("four rows", () -> Messages.messages(chat).size() == 4);
        RecyclerView list = chat.findViewById(R.id.ho);
        AppTest.waitUntil("rows laid out", () -> list.getChildCount() == 4);

        View imageView = list.getChildAt(0).findViewById(R.id.o1);
        assertEquals(2.0, imageView.getLayoutParams().height / (double) imageView.getLayoutParams().width, 0.01);
        View voiceRow = list.getChildAt(1);
        assertTrue(Messages.texts(voiceRow).contains("00:07"));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.o1).getVisibility());
        assertTrue(Messages.texts(list.getChildAt(3)).contains(chat.getString(R.string.hh, "00:01:05")));

        voiceRow.findViewById(R.id.chat_voice_bubble).performClick();
        // Playback is seen by the row no longer showing 00:07.
        AppTest.waitUntil("voice playing", () -> !Messages.texts(voiceRow).contains("00:07"));

        // The call guard counts from the boot clock, which starts near 0 under Robolectric.
        AppTest.pass(1600);
        // The zo view in the call-status row must start the caller screen.
        list.getChildAt(3).findViewById(R.id.zo).performClick();
        AppTest.waitUntil("caller screen", () -> {
            Intent next = AppTest.nextStarted();
            return next != null && next.getComponent().getClassName().equals(WhiVideoChatCallerAct.class.getName());
        });
    }

    /** An image whose send fails (the IM cut off during its upload) trades the row's sending wheel for the fail icon. */
    @Test
    public void failedImageSendShowsOnlyTheFailIcon() throws Exception {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        RecyclerView list = chat.findViewById(R.id.ho);
        // The status change rebinds the row's own view, as a recycled row is rebound.
        list.setItemAnimator(null);
        // The upload route is wrapped: the wrapper blocks on held, then calls the route stored in
        // upload[0], which is what route returned. The image therefore stays in its sending state
        // until the test releases the permit.
        Semaphore held = new Semaphore(0);
        WehiServer.Route[] upload = new WehiServer.Route[1];
        upload[0] = AppTest.server().route("POST", "/fozu/wehi/upload/image", r -> {
            held.acquireUninterruptibly();
            return upload[0].handle(r);
        });
        String me = RongIMClient.getInstance().getCurrentUserId();
        try {
            pickImage(chat);
            AppTest.waitUntil("sending row", () -> list.getChildCount() == 1
                    && list.getChildAt(0).findViewById(R.id.u6).getVisibility() == View.VISIBLE);
            // The IM is disconnected before the upload is released, so the send after the upload
            // fails and the row goes to FAILED.
            RongIMClient.getInstance().disconnect();
            held.release();
            Messages.waitForRow(chat, "failed image", m -> m.getSentStatus() == Message.SentStatus.FAILED);
        } finally {
            // release(10) frees any handler still blocked, even if a wait threw; then the stored
            // route is registered again and the IM reconnected as the same user for later tests.
            held.release(10);
            AppTest.server().route("POST", "/fozu/wehi/upload/image", upload[0]);
            RongIMClient.connect(me, null);
        }
        AppTest.idle();
        // After the rebind, oq must show and u6 must be gone.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.oq).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.u6).getVisibility());
    }

    /** The emoji panel puts an emoji at the cursor; its delete key removes a whole emoji. */
    @Test
    public void emojiPanelInsertsAndDeletes() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        EditText input = chat.findViewById(R.id.ka);
        input.setText("ab");
        // The cursor sits between "a" and "b", so the emoji must land at index 1.
        input.setSelection(1);
        AppTest.click(chat, R.id.os);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.qe).getVisibility());
        GridView grid = find(chat.findViewById(R.id.qe), GridView.class);
        AppTest.waitUntil("emoji grid", () -> grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The emoji is a surrogate pair, two chars, and one press of nl must remove both.
        assertEquals("a\uD83D\uDE00b", input.getText().toString());
        AppTest.click(chat, R.id.nl);
        assertEquals("ab", input.getText().toString());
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
        // The dialog appears without a row; 300 ms later the balance is still 5 and no message was
        // added.
        AppTest.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondPurchaseDialog);
        AppTest.pass(300);
        assertEquals(5, Messages.me().balance);
        assertTrue(Messages.messages(chat).isEmpty());
    }

    /** Signed out (the token cleared): the free-count hint tops the chat, and sending asks for VIP instead, keeping the text. */
    @Test
    public void signedOutSendingAsksForVip() {
        Messages.signIn(false);
        PrefsHelper.clearAuthToken();
        WehiMsgActChat chat = Messages.openChat(PEER);
        AppTest.waitUntil("free-count hint", () -> !Messages.rows(chat, R.id.ho).isEmpty()
                && Messages.rows(chat, R.id.ho).get(0) instanceof WehiMsgChatFreeCount);

        ((EditText) chat.findViewById(R.id.ka)).setText("hello");
        AppTest.click(chat, R.id.rt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipPurchaseDialog);
        assertEquals("hello", ((EditText) chat.findViewById(R.id.ka)).getText().toString());
        // Still no message row after 200 ms, so nothing was sent behind the dialog; the typed text
        // stays in the box.
        AppTest.pass(200);
        assertTrue(Messages.messages(chat).isEmpty());

        RecyclerView list = chat.findViewById(R.id.ho);
        // Closing the hint must leave the list with no rows at all.
        list.getChildAt(0).findViewById(R.id.chat_free_count_close).performClick();
        AppTest.idle();
        assertTrue(Messages.rows(chat, R.id.ho).isEmpty());
    }

    /** The start method refuses the user's own id (it compared a String with a Long and never did). */
    @Test
    public void refusesChatWithSelf() {
        Messages.signIn(true);
        // Drains the queue of started activities so the final assertNull only sees what start()
        // launches.
        while (AppTest.nextStarted() != null) {
            // drop the screens the sign-in started
        }
        // The user's own uid is passed as a String, and only a toast may follow.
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
        // setText alone raises the toast, so the length check runs on text change rather than on
        // send.
        for (int i = 0; i < 100; i++) text.append('x');
        ((EditText) chat.findViewById(R.id.ka)).setText(text);
        assertEquals(chatString(R.string.ix), ShadowToast.getTextOfLatestToast());
        assertEquals(100, ((EditText) chat.findViewById(R.id.ka)).length());
    }

    /** History comes in pages of 20, newest first; scrolling up at the top loads the older page once. */
    @Test
    public void loadsOlderPageOnScrollUp() {
        Messages.signIn(true);
        // m1 to m25 are delivered before the chat opens; the first page is the newest 20, m6 to
        // m25, kept oldest first at index 0.
        for (int i = 1; i <= 25; i++) Messages.deliver(PEER, TextMessage.obtain("m" + i));
        WehiMsgActChat chat = Messages.openChat(PEER);
        AppTest.waitUntil("first page", () -> Messages.messages(chat).size() == 20);
        assertTrue(text(Messages.messages(chat).get(0), "m6"));
        assertTrue(text(Messages.messages(chat).get(19), "m25"));

        RecyclerView list = chat.findViewById(R.id.ho);
        // A scroll far past the top triggers the load of the remaining five, and the list must
        // then hold exactly 25 with m1 first.
        list.scrollBy(0, -100_000);
        AppTest.waitUntil("older page", () -> Messages.messages(chat).size() == 25);
        assertTrue(text(Messages.messages(chat).get(0), "m1"));
    }

    /** The call button looks the anchor up on the server and opens the caller screen. */
    @Test
    public void callButtonOpensCallerScreen() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat(PEER);
        // The call guard counts from the boot clock, which starts near 0 under Robolectric.
        AppTest.pass(1600);
        AppTest.click(chat, R.id.oz);
        AppTest.waitUntil("caller screen", () -> {
            Intent next = AppTest.nextStarted();
            return next != null && next.getComponent().getClassName().equals(WhiVideoChatCallerAct.class.getName());
        });
    }

    /** The official account's chat is read-only: no input bar, no gift or menu button. */
    @Test
    public void officialAccountIsReadOnly() {
        Messages.signIn(true);
        WehiMsgActChat chat = Messages.openChat("100001");
        // No server account has OFFICIAL_UID, so the hidden input bar, gift button and menu button
        // cannot come from a server profile.
        assertNull("no account has the official id", AppTest.server().state.user(Long.parseLong(ChatHelper.OFFICIAL_UID)));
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
        // In the extra, msgId and sid form the mark key m1:7 checked below, each replyItemN is a
        // reply button's text, and answerItemN is the answer that follows that reply, so picking
        // "Yes" brings "Me too".
        robot.setExtra("{\"msgId\":\"m1\",\"sid\":7,\"answerNeeded\":1,\"replyItem1\":\"Yes\",\"answerItem1\":\"Me too\","
                + "\"replyItem2\":\"No\",\"answerItem2\":\"Oh\"}");
        Messages.deliver(PEER, robot);
        View bar = chat.findViewById(R.id.un);
        AppTest.waitUntil("reply bar", () -> bar.getVisibility() == View.VISIBLE);
        // While the reply bar shows, qi is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.qi).getVisibility());
        assertTrue(Messages.texts(bar).contains("Yes"));

        bar.findViewById(R.id.message_reply_1).performClick();
        Messages.waitForRow(chat, "reply sent", m -> text(m, "Yes") && m.getSentStatus() == Message.SentStatus.SENT);
        assertEquals(View.GONE, bar.getVisibility());
        AppTest.waitUntil("robot message marked", () -> Messages.me().extra.has("robotMarks")
                && Messages.me().extra.getAsJsonObject("robotMarks").has("m1:7"));
        Messages.waitForRow(chat, "the anchor's answer 10 to 14 s later", m -> text(m, "Me too"));
    }

    /** Picks a 40x30 image in the album the attach button opens. */
    private static void pickImage(WehiMsgActChat chat) throws Exception {
        // Storage permissions come first; then the rr click must start an activity for a result,
        // whose intent is answered with RESULT_OK and one Photo under keyOfEasyPhotosResult.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTest.click(chat, R.id.rr);
        AppTest.waitUntil("album opened", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picked = new File(chat.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(picked.getPath()));
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
    }

    private static GridView firstGiftPage(View panel) {
        // Waits until find returns a grid that already has children, so the caller can take child
        // 0 without a null check.
        AppTest.waitUntil("gift page", () -> find(panel, GridView.class) != null
                && find(panel, GridView.class).getChildCount() > 0);
        return find(panel, GridView.class);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The root is tested before its children, so the first match in depth-first preorder wins;
        // null means no view of that class under root.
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
        // Reads through the application context, so it needs no activity.
        return WehiApplication.appContext.getString(id);
    }
}
