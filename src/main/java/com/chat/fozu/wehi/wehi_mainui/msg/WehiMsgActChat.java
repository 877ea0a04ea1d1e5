package com.chat.fozu.wehi.wehi_mainui.msg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_view.GiftSelectorLayout;
import com.chat.fozu.wehi.base_view.WhiMessageChatReplayView;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiActVipCenter;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiGiftMessage;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiMsgChatFreeCount;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtra;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtraResponse;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiSystemVoiceMessage;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGiftParams;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftSend;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wother.WhiPhotoViewAct;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lib.wchat.voice.WhiRecordAudioButtonView;
import com.opensource.svgaplayer.SVGAImageView;

import androidx.fragment.app.FragmentTransaction;

import app.chatkit.core.emoji.EmojiFragment;
import app.chatkit.core.emoji.InputPanelHelper;
import app.popup.CountdownPopup;
import app.chatkit.core.voice.RecordListener;
import app.popup.AudioPlayer;
import app.chatkit.core.voice.VoiceRecorder;
import app.network.AppApi;
import app.blacklist.dialog.BlockUserDialog;
import app.ui.message.DiamondRechargeFragment;
import app.cache.ChatHelper;
import app.cache.ChatSender;
import app.cache.MessageExtraHelper;
import app.chat.adapter.ChatMessageAdapter;
import app.beltebex.core.main.chat.ui.provider.FreeCountProvider;
import app.chat.adapter.GiftMessageAdapter;
import app.chat.adapter.GiftProvider;
import app.chat.adapter.ImageMessageAdapter;
import app.chat.adapter.ReceivedVoiceProvider;
import app.chat.adapter.SentImageProvider;
import app.chat.adapter.SentTextProvider;
import app.chat.adapter.TextMessageAdapter;
import app.chat.adapter.VideoCallMessageAdapter;
import app.chat.adapter.VideoCallStatusProvider;
import app.chat.adapter.VoiceProvider;
import app.shared.core.lib.common.PhotoEngine;
import app.util.AdapterUtil;
import app.util.AppUtils;
import app.util.GiftTipManager;
import app.util.UserManager;
import app.util.WehiDataStore;
import app.dialog.ConfirmDialog;
import app.dialog.VipPurchaseDialog;
import app.recharge.DiamondPurchaseDialog;
import app.recharge.RechargeDialog;
import app.garrimex.PrefsHelper;

import g.i.a.b;
import g.m.a.k.o_2;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import l.a.a.h_2;

public class WehiMsgActChat extends WehiBaseActv implements EmojiFragment.OnEmojiClickListener {
    private ImageView albumButton;
    private ImageView sendButton;
    private TextView recordHint;
    private EditText inputEdit;
    private ImageView deleteButton;
    private ImageView callButton;
    private ImageView voiceButton;
    private RecyclerView messageList;
    private h_2 messageAdapter;
    private EmojiFragment emojiFragment;
    private InputPanelHelper panelLayout;
    private WhiRecordAudioButtonView recordButton;
    private FrameLayout emojiContainer;
    private LinearLayout bottomBar;
    private GiftSelectorLayout giftSelector;
    private WhiMessageChatReplayView replayView;
    private FrameLayout popupContainer;
    private View toolsPanel;
    private View toolsPanelBottom;
    private CountdownPopup voicePopup;
    private String targetId;
    private String nickName;
    private String portrait;
    private l.a.a.f_2 dataList = new l.a.a.f_2();
    private AppApi chatApi;
    private String rechargeFragmentTag = "rechagerTag";
    private int listHeight = 0;
    private SVGAImageView giftIcon;
    private int oldestMessageId = -1;
    private boolean freeCountShown = false;

    /**
     * Refuses to open a chat with the signed-in user's own id. Otherwise it starts from the
     * application context, which is why FLAG_ACTIVITY_NEW_TASK is added. The extra keys
     * "remoteUid" and "nikeName" must match the reads in onCreate exactly.
     */
    public static void start(String partnerId, String partnerName, String portrait) {
        if (partnerId.equals(String.valueOf(UserManager.getInstance().getUserInfo().getUid()))) {
            AppUtils.showToast(WehiApplication.appContext.getString(R.string.jb));
        } else {
            Intent intent = new Intent(WehiApplication.appContext, WehiMsgActChat.class)
                    .putExtra("remoteUid", partnerId)
                    .putExtra("nikeName", partnerName)
                    .putExtra("portrait", portrait)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WehiApplication.appContext.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        g.n.a.e.c.j(getWindow());

        setContentView(R.layout.fd);

        // These keys are spelled as start() writes them; renaming one side leaves the field null.
        targetId = getIntent().getStringExtra("remoteUid");
        portrait = getIntent().getStringExtra("portrait");
        nickName = getIntent().getStringExtra("nikeName");

        this.chatApi = WhiRetrofitUtil.getRetrofit().create(AppApi.class);

        // initView must run first: initFragment, initListener and initGiftSelector all use the
        // views it looks up.
        initView();

        initFragment();

        initVoiceButton();

        initListener();

        initGiftSelector();

        loadHistory(oldestMessageId);

        initAdapter();

        // The conversation is open, so its unread count is cleared on entry and again on every
        // incoming message.
        ChatHelper.clearUnread(targetId);

        // A failed send goes through the same path as a success, so the list entry is replaced
        // with the failed message's current state.
        LiveEventBus.get("whi_message_send_error", Message.class).observe(this, message -> onSendError(message));
        LiveEventBus.get("whi_message_send_success", Message.class).observe(this, message -> onSendSuccess(message));
        LiveEventBus.get("whi_message_receive", Message.class).observe(this, new Observer<Message>() {
            @Override
            public void onChanged(Message receivedMessage) {
                onInsertReceive(receivedMessage);
            }
        });
        LiveEventBus.get("whi_message_insert_receive_success", Message.class).observe(this, message -> onInsertReceive(message));
        // Locally inserted outgoing messages are appended only when they belong to this
        // conversation.
        LiveEventBus.get("whi_message_insert_send_success", Message.class).observe(this, new Observer<Message>() {
            @Override
            public void onChanged(Message insertSendMessage) {
                if (WehiMsgActChat.this.targetId.equals(ChatHelper.toUid(insertSendMessage.getTargetId()))) {
                    appendMessage(insertSendMessage);
                }
            }
        });
    }

    private void initFragment() {
        ImageView emoji = findViewById(R.id.os);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The emoji fragment is created only once per activity instance.
        if (null == emojiFragment) {
            emojiFragment = EmojiFragment.newInstance(1);
            transaction.add(R.id.qe, emojiFragment, "EmojiFragment");
        }
        transaction.commitAllowingStateLoss();

        // The helper is told whether this is the "100001" conversation; that conversation also
        // hides the bottom bar, emoji toggle and menu button.
        this.panelLayout = new InputPanelHelper(this, inputEdit, emojiContainer, emoji, popupContainer, ChatHelper.OFFICIAL_UID.equals(targetId));
        panelLayout.hideAll();
        messageList.setOnTouchListener(panelLayout.getTouchListener());
        panelLayout.setOnPanelListener(new InputPanelHelper.OnPanelListener() {
            @Override
            public void onViewClick(View view) {
                switch (view.getId()) {
                    case R.id.os:
                        WehiMsgActChat.this.emojiContainer.setVisibility(View.VISIBLE);
                        break;
                }
                WehiMsgActChat.this.giftSelector.hide();
            }

            @Override
            public void onKeyboardChanged(Boolean keyboardShown) {
                // Panel changes are ignored while the reply view is showing, so it keeps the
                // bottom bar hidden.
                if (replayView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (keyboardShown) {
                    WehiMsgActChat.this.emojiContainer.setVisibility(View.GONE);
                }
                WehiMsgActChat.this.giftSelector.hide();
                WehiMsgActChat.this.toolsPanel.setVisibility(View.GONE);
                WehiMsgActChat.this.toolsPanelBottom.setVisibility(View.GONE);

                // The bottom bar stays hidden for the "100001" conversation.
                if (!ChatHelper.OFFICIAL_UID.equals(WehiMsgActChat.this.targetId)) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEmotionChanged(Boolean emojiShown) {
                WehiMsgActChat.this.giftSelector.hide();
            }
        });

        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                String msg = WehiMsgActChat.this.inputEdit.getText().toString().trim();
                // Enter sends only on key down and only with non-blank text; otherwise the key
                // falls through to the editor.
                if (!TextUtils.isEmpty(msg) && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    sendText(msg);
                    return true;
                }
                return false;
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The last argument is the number of characters inserted. Typing status goes out
                // only on insertion, not on deletion.
                if (count > 0) {
                    ChatHelper.sendTyping(WehiMsgActChat.this.targetId);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is dimmed to 0.4 while the box is empty. At 100 or more
                // characters a length warning is shown, but the text is not cut.
                if (WehiMsgActChat.this.inputEdit.getText() != null && WehiMsgActChat.this.inputEdit.getText().toString().length() > 0) {
                    WehiMsgActChat.this.sendButton.setAlpha(1.0F);
                    if (WehiMsgActChat.this.inputEdit.getText().toString().length() >= 100) {
                        Toast.makeText(WehiMsgActChat.this, WehiMsgActChat.this.getString(R.string.ix), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    WehiMsgActChat.this.sendButton.setAlpha(0.4F);
                }
            }
        });
    }

    private void initAdapter() {
        this.messageAdapter = new h_2(this.dataList);
        // The free-count hint row gets its own provider; its callback removes the hint through
        // refreshMessages.
        messageAdapter.f(WehiMsgChatFreeCount.class, new FreeCountProvider(() -> refreshMessages()));

        final String localUid = UserManager.getInstance().getUserInfo().getUid().toString();
        final String avatar = UserManager.getInstance().getUserInfo().getAvatar();

        final ChatMessageAdapter.Listener chatMessageAdapterListener = new ChatMessageAdapter.Listener() {
            @Override
            public void onImageClicked(Uri imageUri) {
                ArrayList<String> images = new ArrayList<>(1);
                images.add(imageUri.toString());
                // The "100001" conversation passes 0 instead of parsing its id. Any other target
                // id must be numeric, or Long.valueOf throws.
                WhiPhotoViewAct.start(images, ChatHelper.OFFICIAL_UID.equals(WehiMsgActChat.this.targetId) ? 0L : Long.valueOf(WehiMsgActChat.this.targetId), 0);
            }

            @Override
            public void onVideoCallClicked() {
                WehiMsgActChat.this.startVideoCall();
            }

            // A tap on a message (its fail icon) copies a text for it: the body for text messages, a fixed
            // label for voice, image, gift and call-status messages. Other types are ignored.
            @Override
            public void onMessageClicked(io.rong.imlib.model.Message message) {
                MessageContent content = message.getContent();
                String text = null;
                if (content instanceof TextMessage) {
                    text = ((TextMessage) content).getContent();
                } else if (content instanceof VoiceMessage) {
                    text = WehiMsgActChat.this.getString(R.string.jj);
                } else if (content instanceof ImageMessage) {
                    text = WehiMsgActChat.this.getString(R.string.jh);
                } else if (content instanceof WehiGiftMessage) {
                    text = WehiMsgActChat.this.getString(R.string.jg);
                } else if (content instanceof WhiVideoCallStatusMessage) {
                    text = WehiMsgActChat.this.getString(R.string.ji);
                } else {
                    return;
                }

                ChatHelper.copyMessageText(message, text);
            }
        };

        // Picks the item layout by message direction and content type
        this.messageAdapter.e(Message.class)
                .b(
                        new ImageMessageAdapter(targetId, portrait, chatMessageAdapterListener),
                        new TextMessageAdapter(targetId, portrait), new GiftMessageAdapter(targetId, portrait),
                        new ReceivedVoiceProvider(targetId, portrait), new VideoCallMessageAdapter(targetId, portrait, chatMessageAdapterListener),
                        new SentImageProvider(localUid, avatar, chatMessageAdapterListener), new SentTextProvider(localUid, avatar, chatMessageAdapterListener),
                        new GiftProvider(localUid, avatar, chatMessageAdapterListener), new VoiceProvider(localUid, avatar, chatMessageAdapterListener),
                        new VideoCallStatusProvider(localUid, avatar, chatMessageAdapterListener)
                ).a((position, message) -> {
            // A message without a direction is laid out as sent.
            if (message == null || message.getMessageDirection() == null) {
                if (message.getContent() instanceof ImageMessage) {
                    return SentImageProvider.class;
                } else if (message.getContent() instanceof WehiGiftMessage) {
                    return GiftProvider.class;
                } else if (message.getContent() instanceof VoiceMessage) {
                    return VoiceProvider.class;
                } else if (message.getContent() instanceof WhiVideoCallStatusMessage) {
                    return VideoCallStatusProvider.class;
                } else {
                    return SentTextProvider.class;
                }
            } else {
                if (message.getMessageDirection().getValue() == Message.MessageDirection.RECEIVE.getValue()) {
                    if (message.getContent() instanceof ImageMessage) {
                        return ImageMessageAdapter.class;
                    } else if (message.getContent() instanceof WehiGiftMessage) {
                        return GiftMessageAdapter.class;
                    } else if (message.getContent() instanceof VoiceMessage || message.getContent() instanceof WhiSystemVoiceMessage) {
                        return ReceivedVoiceProvider.class;
                    } else if (message.getContent() instanceof WhiVideoCallStatusMessage) {
                        return VideoCallMessageAdapter.class;
                    } else {
                        return TextMessageAdapter.class;
                    }
                } else {
                    if (message.getContent() instanceof ImageMessage) {
                        return SentImageProvider.class;
                    } else if (message.getContent() instanceof WehiGiftMessage) {
                        return GiftProvider.class;
                    } else if (message.getContent() instanceof VoiceMessage) {
                        return VoiceProvider.class;
                    } else if (message.getContent() instanceof WhiVideoCallStatusMessage) {
                        return VideoCallStatusProvider.class;
                    } else {
                        return SentTextProvider.class;
                    }
                }
            }
        });

        messageList.setAdapter(this.messageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);

        // Scrolls to the newest item only when the list height really changes, such as when the
        // keyboard opens or closes, not on every layout pass.
        this.messageList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = messageList.getHeight();
                        if (WehiMsgActChat.this.listHeight != height) {
                            WehiMsgActChat.this.listHeight = height;
                            if (WehiMsgActChat.this.dataList.size() > 0) {
                                messageList.smoothScrollToPosition(dataList.size() - 1);
                            }
                        }
                    }
                });

        this.messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads an older page only when scrolling up at the top of a list holding at least
                // one full page of 20. No page is requested while the head item is not a Message.
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && dataList.size() >= 20) {
                    if (dataList.get(0) instanceof Message) {
                        Message oldestMessage = (Message) dataList.get(0);
                        int messageId = oldestMessage.getMessageId();
                        // The same head message never triggers a second fetch, so repeated scroll
                        // events at the top request each page once.
                        if (oldestMessageId == messageId) {
                            return;
                        }
                        oldestMessageId = messageId;
                        loadHistory(oldestMessageId);
                    }
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.a0o).setVisibility(View.GONE);
        ImageView mBack = findViewById(R.id.o4);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(v -> onBackPressed());
        TextView mTitle = findViewById(R.id.hh);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(nickName);
        ImageView menuButton = findViewById(R.id.ox);
        menuButton.setImageResource(R.mipmap.c9);
        // The menu button opens the block dialog.
        menuButton.setOnClickListener(v -> {
            promptBlock();
        });

        this.popupContainer = findViewById(R.id.lg);
        bottomBar = findViewById(R.id.qi);
        messageList = findViewById(R.id.ho);
        sendButton = findViewById(R.id.rt);
        sendButton.setAlpha(0.4F);
        deleteButton = findViewById(R.id.nl);
        recordHint = findViewById(R.id.a1r);
        emojiContainer = findViewById(R.id.qe);
        inputEdit = findViewById(R.id.ka);
        voiceButton = findViewById(R.id.ru);
        toolsPanel = findViewById(R.id.uh);
        toolsPanelBottom = findViewById(R.id.uf);
        recordButton = findViewById(R.id.rs);
        albumButton = findViewById(R.id.rr);
        giftIcon = findViewById(R.id.nv);


        if (ChatHelper.OFFICIAL_UID.equals(targetId)) {
            giftIcon.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        }

        giftSelector = findViewById(R.id.lz);
        replayView = findViewById(R.id.un);
        replayView.setup(targetId, new WhiMessageChatReplayView.ReplayCallback() {
            @Override
            public void onShow() {
                bottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onDismiss() {
                bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReply(WhiMessageExtraResponse whiMessageExtraResponse) {
                MessageExtraHelper.handleExtra(whiMessageExtraResponse.getMsgId(), whiMessageExtraResponse.getSid(), whiMessageExtraResponse);
            }
        });
    }

    private void promptBlock() {
        if (ChatHelper.OFFICIAL_UID.equals(targetId)) {
            return;
        }
        BlockUserDialog.showBlockDialog(this, Long.valueOf(targetId), false, new BlockUserDialog.BlockDialogCallback() {
            @Override
            public void onPrimary() {

            }

            @Override
            public void onBlock() {
                // After blocking, the screen closes after 500 ms unless it is already going away.
                if (!(isDestroyed() || isFinishing())) {
                    finishAfterDelay(500L);
                }
            }
        });
    }

    /**
     * Every outcome re-enables the call button that the click disabled. The call screen opens only
     * when the lookup succeeds and returns user info.
     */
    private void startVideoCall() {
        // The target id must be numeric here.
        final Long uid = Long.valueOf(targetId);
        h.b.p.a<WeHttpBase<WehiUserInfo>> observer = new h.b.p.a<WeHttpBase<WehiUserInfo>>() {
            @Override
            public void onError(Throwable throwable) {
                callButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                callButton.setEnabled(true);
            }

            @Override
            public void e(WeHttpBase<WehiUserInfo> response) {
                callButton.setEnabled(true);
                if (response.successful()) {
                    WehiUserInfo info = response.getData();
                    if (info == null) {
                        AppUtils.showToast(getString(R.string.ig));
                    } else {
                        WhiVideoChatCallerAct.startCaller(WehiMsgActChat.this, info.getOnline(), Long.parseLong(WehiMsgActChat.this.targetId), WehiMsgActChat.this.portrait, WehiMsgActChat.this.nickName, info.getAge());
                    }
                } else {
                    AppUtils.showToast(response.getMsg());
                }
            }
        };

        subscribeAndTrack(chatApi.searchAnchor(uid), observer);
    }

    /**
     * Looks only at the newest Message in the list. If it was received and has extra data, that
     * extra is marked replied. The loop stops at the first Message found.
     */
    private void markNewestReplied() {
        if (AppUtils.isEmpty(dataList)) {
            return;
        }

        Message m = null;

        int size = dataList.size();
        for (int i = size - 1; i >= 0; i--) {
            Object obj = dataList.get(i);
            if (obj instanceof Message) {
                m = (Message) obj;
                if (m != null && m.getMessageDirection() != null) {
                    if (Message.MessageDirection.SEND.getValue() != m.getMessageDirection().getValue()) {
                        final WhiMessageExtra extra = MessageExtraHelper.getExtra(m);
                        if (extra != null) {
                            MessageExtraHelper.markReplied(extra.getMsgId(), extra.getSid());
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * A message with the same id or sent time replaces its existing row in place. Otherwise it is
     * appended, so a message already shown as sending is not duplicated.
     */
    void onSendSuccess(Message message) {
        markNewestReplied();

        if (targetId.equals(ChatHelper.toUid(message.getTargetId()))) {
            if (replaceMessage(message)) {
                return;
            }

            appendMessage(message);
        }
    }

    /**
     * The diff is computed against the old contents before they are overwritten. Reordering these
     * steps gives the adapter an empty diff.
     */
    private synchronized void appendMessage(Message message) {
        l.a.a.f_2 newList = new l.a.a.f_2();
        newList.addAll(this.dataList);
        newList.add(message);

        AdapterUtil.applyDiff(this.dataList, newList, messageAdapter);
        this.dataList.clear();
        this.dataList.addAll(newList);
        messageList.smoothScrollToPosition(this.dataList.size() - 1);
    }

    /**
     * Only the first row matching by id or by sent time is replaced. Returns false when no row
     * matches.
     */
    private Boolean replaceMessage(Message sent) {
        final int sentId = sent.getMessageId();

        l.a.a.f_2 newList = new l.a.a.f_2();
        newList.addAll(this.dataList);

        // Walks the live list while editing the copy. The two are index-aligned because the method
        // returns right after the first edit.
        for (int i = 0; i < this.dataList.size(); i++) {
            if (this.dataList.get(i) instanceof Message) {
                Message dataMsg = (Message) newList.get(i);
                if (dataMsg.getMessageId() == sentId || dataMsg.getSentTime() == sent.getSentTime()) {
                    newList.remove(i);
                    newList.add(i, sent);

                    AdapterUtil.applyDiff(this.dataList, newList, messageAdapter);
                    this.dataList.clear();
                    this.dataList.addAll(newList);

                    return true;
                }
            }
        }

        return false;
    }

    private void onSendError(io.rong.imlib.model.Message message) {
        if (null != message && message.getTargetId() != null) {
            if (targetId.equals(ChatHelper.toUid(message.getTargetId()))) {
                onSendSuccess(message);
            }
        }
    }

    /**
     * Shows the reply data of the newest incoming message, then appends that message.
     */
    private void onInsertReceive(io.rong.imlib.model.Message message) {
        if (null != message && message.getTargetId() != null && targetId.equals(ChatHelper.toUid(message.getTargetId()))) {
            ChatHelper.clearUnread(targetId);
            WhiMessageExtra extra = MessageExtraHelper.getExtra(message);
            replayView.setReplayData(extra);
            appendMessage(message);
        }
    }

    /**
     * Removes at most one free-count hint, and only after one has been shown in this activity.
     */
    private void refreshMessages() {
        final l.a.a.f_2 list = new l.a.a.f_2();
        list.addAll(this.dataList);

        if (this.freeCountShown) {
            for (int i = 0; i < list.size(); i++) {
                Object object = list.get(i);
                if (object instanceof WehiMsgChatFreeCount) {
                    list.remove(i);
                    break;
                }
            }
        }

        AdapterUtil.applyDiff(this.dataList, list, messageAdapter);
        this.dataList.clear();
        this.dataList.addAll(list);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Voice playback stops whenever the screen leaves the foreground.
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.giftSelector.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The block check runs on every resume. Its follow-up closes the screen after 500 ms.
        BlockUserDialog.confirmAndRun(this, Long.valueOf(targetId), () -> closeAfterDelay());
    }

    @Override
    public void onBackPressed() {
        // The panel helper gets the first chance to consume Back, for example to close an open
        // panel.
        if (null == panelLayout) {
            super.onBackPressed();
        } else if (!panelLayout.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.b, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the reply view is showing, every key is consumed.
        if (replayView.getVisibility() == View.VISIBLE) {
            return true;
        }
        // Back with the gift selector open only hides the selector and restores the bottom bar.
        if ((keyCode != KeyEvent.KEYCODE_BACK) || (this.giftSelector.getVisibility() != View.VISIBLE))
            return super.onKeyDown(keyCode, event);

        this.giftSelector.hide();
        bottomBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void insertText(int position, String text) {
        Editable editable = this.inputEdit.getText();
        // Inserts at the cursor only while the text is at most 98 characters; otherwise the length
        // warning is shown. The cursor moves past the inserted text.
        if ((editable != null) && (editable.toString().length() <= 98)) {
            int index = this.inputEdit.getSelectionStart();
            StringBuilder sb = new StringBuilder(editable.toString());
            sb.insert(index, text);
            inputEdit.setText(sb.toString());
            inputEdit.setSelection(index + text.length());
        } else {
            Toast.makeText(this, getString(R.string.ix), Toast.LENGTH_SHORT).show();
        }
    }

    private void initListener() {
        sendButton.setOnClickListener(v -> {
            sendText(inputEdit.getText().toString().trim());
        });
        // Signed in: asks for storage permissions and then opens the photo album. Otherwise the
        // purchase dialog opens with mode 2.
        albumButton.setOnClickListener(v -> {
            if (UserManager.getInstance().isLogin()) {
                requestStoragePermissions();
            } else {
                VipPurchaseDialog.show(this, this::purchaseProduct, 2);
            }
        });
        deleteButton.setOnClickListener(v -> {
            deleteIconChar();
        });

        callButton = findViewById(R.id.oz);
        callButton.setOnClickListener(v -> {
            // The button stays disabled until the lookup in startVideoCall finishes.
            v.setEnabled(false);
            startVideoCall();
        });

        if (ChatHelper.OFFICIAL_UID.equals(targetId)) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Pages of 20. An id of -1 requests the newest page; otherwise older messages before that id
     * are requested. A failed page resets the page marker, so the next scroll at the top asks for it
     * again.
     */
    private void loadHistory(final int oldestMessageId) {
        ChatHelper.fetchHistory(targetId, oldestMessageId, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                if (AppUtils.isEmpty(messages)) {
                    // An empty page still reaches showMessages when nothing is shown yet, so the
                    // free-count hint can appear in an empty conversation.
                    if (AppUtils.isEmpty(dataList)) {
                        showMessages(oldestMessageId, messages);
                    }
                } else {
                    // The page is reversed so it runs oldest to newest, the order the list is
                    // shown in.
                    Collections.reverse(messages);
                    showMessages(oldestMessageId, messages);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                WehiMsgActChat.this.oldestMessageId = -1;
            }
        });
    }

    private synchronized void showMessages(int oldestMessageId, List<io.rong.imlib.model.Message> messages) {
        final l.a.a.f_2 newList = new l.a.a.f_2();
        newList.addAll(this.dataList);

        if (!AppUtils.isEmpty(messages)) {
            // Older pages go in front of what is already shown.
            newList.addAll(0, messages);

            final int size = messages.size();
            // The reply view uses the extra data of the last, newest message in the first page; older
            // pages leave it to the newer messages.
            if (oldestMessageId < 0) {
                replayView.setReplayData(MessageExtraHelper.getExtra(messages.get(size - 1)));
            }
        }

        WehiMsgChatFreeCount freeCount = createFreeCountMessage();
        if (null != freeCount) {
            // The hint is always placed at the very top.
            newList.add(0, freeCount);
        }

        if (AppUtils.isEmpty(newList)) {
            return;
        }

        AdapterUtil.applyDiff(this.dataList, newList, messageAdapter);
        this.dataList.clear();
        this.dataList.addAll(newList);
        // Jumps to the bottom only on the first load; loading older pages keeps the scroll
        // position.
        if (oldestMessageId < 0 && this.dataList.size() > 0) {
            messageList.smoothScrollToPosition(this.dataList.size() - 1);
        }
    }

    // The free-count hint is added at most once per conversation
    private synchronized WehiMsgChatFreeCount createFreeCountMessage() {
        // For example, target "42" gives the key "msgActivity:vip42". The key lives in the user's
        // temp cache, so a reopened chat with the same user gets no second hint.
        final String key = "msgActivity:vip" + targetId;
        // The hint is created only when the user is not signed in, the target is not "100001", and
        // no hint was shown before.
        final boolean shouldCreate = !(UserManager.getInstance().isLogin() || ChatHelper.OFFICIAL_UID.equals(targetId) || this.freeCountShown || UserManager.getInstance().getCache().containsKey(key));
        if (shouldCreate) {
            WehiMsgChatFreeCount freeCount = new WehiMsgChatFreeCount();
            this.freeCountShown = true;
            UserManager.getInstance().getCache().put(key, targetId);
            return freeCount;
        }

        return null;
    }

    private void deleteIconChar() {
        int cursorPos = inputEdit.getSelectionStart();
        StringBuilder builder = new StringBuilder(inputEdit.getText().toString());
        // A cursor at 0 has nothing before it to delete.
        if (cursorPos <= 0 || cursorPos > builder.length()) {
            return;
        }
        String preString = builder.substring(0, cursorPos);
        g.p.a.a.a emoji = g.p.a.a.a.a_4;
        int length = emoji.a(preString);
        String elseString =  builder.substring(cursorPos);
        // Only the text before the cursor is reworked; the text after it is kept as is. The cursor
        // lands at the end of the new prefix.
        preString = emoji.b(preString, 0, length - 1).toString();
        inputEdit.setText(preString + elseString);
        inputEdit.setSelection(preString.length());
    }

    private void initGiftSelector() {
        giftIcon.setClickable(true);
        giftIcon.setOnClickListener(v -> {
            // The gift selector does not open while the reply view is showing.
            if (replayView.getVisibility() == View.VISIBLE) {
                return;
            }
            giftSelector.show(WehiMsgActChat.this);
            if (!ChatHelper.OFFICIAL_UID.equals(targetId)) {
                bottomBar.setVisibility(View.VISIBLE);
            }
            emojiContainer.setVisibility(View.GONE);
            panelLayout.hideAll();
            toolsPanel.setVisibility(View.GONE);
            toolsPanelBottom.setVisibility(View.GONE);
        });

        this.giftSelector.setiGridViewClickListener(new GiftSelectorLayout.IGridViewClickListener() {

            @Override
            public int getChargedSeconds() {
                return 0;
            }

            @Override
            public void onRechargeClick(int id) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // A recharge fragment that already exists under this tag is not added a second
                // time.
                if (null != getSupportFragmentManager().findFragmentByTag(rechargeFragmentTag)) {
                    return;
                }

                DiamondRechargeFragment diamondRechargeFragment = DiamondRechargeFragment.newInstance();
                transaction.add(id, diamondRechargeFragment, rechargeFragmentTag);
                transaction.commit();

            }

            @Override
            public void onGiftClick(WehiGiftResource gift) {
                if (null != gift) {
                    sendGiftRequest(gift, targetId);
                }
            }

        });
    }

    private void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Users who are not signed in get the purchase dialog and keep their typed text. The box
        // is cleared only when the text is actually sent.
        if (!UserManager.getInstance().isLogin()) {
            VipPurchaseDialog.show(this, this::purchaseFromGiftMenu, 1);
            return;
        }
        this.inputEdit.setText("");
        ChatSender.sendText(targetId, text);
    }

    /**
     * On success the photo album opens with request code 9999, which onActivityResult checks.
     */
    private void requestStoragePermissions() {
        g.m.a.k.q_2 permissionBuilder = g.m.a.b.b(this)
                .b(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionBuilder.k(this::showStorageRationale);
        permissionBuilder.l(this::showStorageDenied);
        permissionBuilder.n(this::onStoragePermissionResult);
    }

    private void requestRecordPermissions() {
        g.m.a.k.q_2 permBuilder = g.m.a.b.b(this)
                .b(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        permBuilder.k((explainScope, deniedList) -> showRecordRationale(explainScope, deniedList));
        permBuilder.l((forwardScope, deniedList) -> showRecordDenied( forwardScope, deniedList));
        permBuilder.n((allGranted, grantedList, deniedList) -> onRecordPermissionResult(allGranted, grantedList, deniedList));
    }

    private void showRecordRationale(g.m.a.k.n_2 explainScope, List permissions) {
        explainScope.a(permissions, getString(R.string.lo), getString(R.string.hb), getString(R.string.h_));
    }

    private void showRecordDenied(o_2 forwardScope, List permissions) {
        forwardScope.a(permissions, getString(R.string.lo), getString(R.string.hb));
    }

    private void showStorageRationale(g.m.a.k.n_2 explainScope, List permissions) {
        explainScope.a(permissions, getString(R.string.lo), getString(R.string.hb), getString(R.string.h_));
    }

    private void showStorageDenied(o_2 forwardScope, List permissions) {
        forwardScope.a(permissions, getString(R.string.lo), getString(R.string.hb));
    }

    private void onRecordPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            initVoiceRecorder();
        } else {
            ConfirmDialog.showMessage(this, R.string.lp);
        }
    }

    private void onStoragePermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            g.i.a.a.a albumBuilder = b.a(this, false, false, PhotoEngine.getInstance());
            albumBuilder.g(false);
            albumBuilder.e(false);
            // The request code 9999 must match the check in onActivityResult.
            albumBuilder.j(9999);
        } else {
            ConfirmDialog.showMessage(this, R.string.lo);
        }
    }

    /**
     * Falls back to the internal cache directory when external storage is not mounted.
     */
    private String getVoiceCacheDir(Context context) {
        String dir = this.getCacheDir().getPath();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = context.getExternalCacheDir().getPath() + "/wehi";
        }
        return dir;
    }

    private void initVoiceRecorder() {
        File cacheDir = new File(getVoiceCacheDir(this), "wehi_audio");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        VoiceRecorder.getInstance(WehiApplication.appContext).setSavePath(cacheDir.getAbsolutePath());
        // Recordings are limited to 60.
        VoiceRecorder.getInstance(WehiApplication.appContext).setMaxDuration(60);

        recordButton.setOnVoiceButtonCallBack(new WhiRecordAudioButtonView.OnVoiceButtonCallBack() {
            @Override
            public void onRecordStart() {
                // Any playing voice message stops before recording starts.
                AudioPlayer.getInstance().stop();
                VoiceRecorder.getInstance(WehiApplication.appContext).startRecording();
                ChatHelper.sendTyping(targetId);
                WehiMsgActChat.this.recordHint.setText(getString(R.string.ip));
            }

            @Override
            public void onRecordPause() {
                VoiceRecorder.getInstance(WehiApplication.appContext).pauseRecording();
            }

            @Override
            public void onRecordStop() {
                VoiceRecorder.getInstance(WehiApplication.appContext).stopRecording();
                WehiMsgActChat.this.recordHint.setText(getString(R.string.io));
            }

            @Override
            public void onRecordCancel() {
                VoiceRecorder.getInstance(WehiApplication.appContext).cancelRecording();
            }
        });

        VoiceRecorder.getInstance(WehiApplication.appContext).setRecordListener(new RecordListener() {
            @Override
            public void onStart() {
                if (null != voicePopup) {
                    WehiImageLoad.loadResource(WehiMsgActChat.this, voicePopup.getIconView(), R.mipmap.ef);
                }
            }

            @Override
            public void onShow() {
                if (null == voicePopup) {
                    voicePopup = new CountdownPopup(WehiMsgActChat.this);
                }
                voicePopup.showAtLocation(popupContainer, Gravity.CENTER, 0, 0);
            }

            @Override
            public void onCancel() {
                if (null != voicePopup) {
                    voicePopup.showInitial();
                }
            }

            @Override
            public void onStop() {
                if (null != voicePopup) {
                    voicePopup.dismiss();
                }
                // The popup is dropped here, so the next onShow builds a fresh one.
                voicePopup = null;
            }

            @Override
            public void onProgress(int progress) {
                if (null != voicePopup) {
                    // Values above 1 show a countdown; 1 or less shows the done state.
                    if (progress > 1) {
                        voicePopup.showCount(progress);
                    } else {
                        voicePopup.showDone();
                    }
                }
            }

            @Override
            public void onVolume(int volume) {

            }

            @Override
            public void onPause() {
                if (null != voicePopup) {
                    voicePopup.showReleaseToCancel();
                }
            }

            @Override
            public void onResume() {
                if (null != voicePopup) {
                    voicePopup.showRecording();
                    WehiImageLoad.loadResource(WehiMsgActChat.this, voicePopup.getIconView(), R.mipmap.ef);
                }
            }

            @Override
            public void onTick(int totalSeconds) {
                if (null != voicePopup) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Pads to two digits: 7 shows "07", 12 shows "12".
                    if (totalSeconds < 10) {
                        stringBuilder.append("0");
                    }
                    stringBuilder.append(totalSeconds);
                    voicePopup.showTime(stringBuilder.toString());
                }
            }

            @Override
            public void onFinish(Uri outUri, int duration) {
                // The popup is closed even when no file was produced.
                if (null != voicePopup) {
                    voicePopup.dismiss();
                }
                voicePopup = null;

                if (null == outUri) {
                    return;
                }

                File audioFile = new File(outUri.getPath());
                // The voice message is sent only when the recorded file exists on disk.
                if (audioFile.exists()) {
                    sendVoiceFile(audioFile, duration);
                }
            }

        });
    }

    private void sendVoiceFile(File voiceFile, final int seconds) {
        // Users who are not signed in are sent to the VIP page instead of sending. The new message
        // itself reaches the list through the send events.
        if (UserManager.getInstance().isLogin()) {
            ChatSender.sendVoice(targetId, voiceFile, seconds);
            if (dataList.size() > 0) {
                messageList.smoothScrollToPosition(dataList.size() - 1);
            }
        } else {
            ConfirmDialog.showConfirm(this, R.string.jf, R.string.iv, R.string.h9, WehiActVipCenter::start);
        }
    }

    private void purchaseProduct(WhiProductInfo product, String discountText, String discountCode) {
        RechargeDialog.getInstance().show(this, product, true);
    }

    private void purchaseGiftProduct(WhiProductInfo product, String discountText, String discountCode) {
        RechargeDialog.getInstance().show(this, product, true);
    }

    private void purchaseFromGiftMenu(WhiProductInfo product, String discountText, String discountCode) {
        RechargeDialog.getInstance().show(this, product, true);
    }

    private void sendGiftRequest(WehiGiftResource gift, String recvId) {
        // The balance is checked locally before any request, and the recharge dialog opens when it
        // falls short.
        if (WehiDataStore.getUserInfo().getBalance() < gift.getDiamond().intValue()) {
            DiamondPurchaseDialog.showDialog(this, R.string.kp, 0);
            return;
        }

        WehiGiftParams params = new WehiGiftParams();
        params.setGiftId(gift.getGiftId());
        params.setRecvId(Long.parseLong(recvId));
        // The signed string joins the receiver id and gift id, e.g. receiver "42" and gift 7 give
        // "42*yame*7".
        params.setSign(AppUtils.hash(recvId + "*yame*" + gift.getGiftId()));

        subscribeAndTrack(chatApi.sendGift(params), new h.b.p.a<WeHttpBase<WehiGiftSend>>() {
            @Override
            public void onError(Throwable throwable) {
                AppUtils.showToast(R.string.ig);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void e(WeHttpBase<WehiGiftSend> giftSendWeHttpBase) {
                if (giftSendWeHttpBase.successful()) {
                    WehiGiftSend giftSend = giftSendWeHttpBase.getData();

                    // The local balance drops by the gift's price only after the server accepts.
                    // The chat message uses the gift id and income the server returned.
                    UserManager.getInstance().consumeDiamond(gift.getDiamond().intValue());
                    giftSelector.refreshBalance();
                    GiftTipManager.getInstance().showGiftTip(WehiMsgActChat.this, gift.getName());

                    ChatSender.sendGiftMessage(targetId, giftSend.getGiftId(), gift.getIconUrl(), giftSend.getAnchorIncome(), gift.getName());
                } else {
                    AppUtils.showToast(giftSendWeHttpBase.getMsg());
                }
            }
        });
    }

    private void closeAfterDelay() {
        finishAfterDelay(500L);
    }

    private void sendImages(List<String> results) {
        WehiAuthToken authToken = PrefsHelper.getAuthToken();
        // Sending an image needs the stored auth token; without one a message is shown and nothing
        // is sent.
        if (authToken == null) {
            ConfirmDialog.showMessage(this, R.string.h6);
            return;
        }


        ImageUploadCallback listener = new ImageUploadCallback(this, results, authToken);
        // Only the first path is handed to the IM client, while the whole list goes to the upload
        // callback.
        ChatSender.sendImage(targetId, results.get(0), listener);
    }

    private void initVoiceButton() {
        // Signed in: opens the tools panel in place of the bottom bar and asks for recording
        // permissions, which set up the voice recorder.
        voiceButton.setOnClickListener(v -> {
            if (!UserManager.getInstance().isLogin()) {
                VipPurchaseDialog.show(WehiMsgActChat.this, this::purchaseGiftProduct, 0);
                return;
            }

            panelLayout.hideAll();
            toolsPanel.setVisibility(View.VISIBLE);
            toolsPanelBottom.setVisibility(View.VISIBLE);

            bottomBar.setVisibility(View.GONE);
            requestRecordPermissions();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; a success without data shows an error toast.
        if (Activity.RESULT_OK != resultCode) {
            return ;
        }

        if (data == null) {
            AppUtils.showToast(R.string.ig);
            return;
        }

        // Only the first selected photo is sent.
        if (requestCode == 9999) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (!AppUtils.isEmpty(resultPhotos)) {
                Photo photo = resultPhotos.get(0);
                sendImages(Collections.singletonList(photo.d));
            }
        }
    }
}
