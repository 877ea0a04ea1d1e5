package app.ui.message;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiGiftMessage;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiMsgConversationItemBean;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiSystemVoiceMessage;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.chat.fozu.wehi.wehi_model.weh_user.RemoteWhUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.OfficialMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.garrimex.HelpManager;
import app.garrimex.ProductInfoHelper;
import app.base.BaseFragment;
import app.blacklist.dialog.BlockUserDialog;
import app.cache.ChatHelper;
import app.chat.adapter.ConversationListAdapter;
import app.dialog.ConfirmDialog;
import app.mypage.ReadConfirmDialog;
import app.util.AdapterUtil;
import app.util.AppUtils;
import app.util.JsonParser;
import app.util.WehiDataStore;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import l.a.a.f_2;
import l.a.a.h_2;

/**
 * Lists chat conversations with the official account "100001" pinned at the top. Every event
 * reloads the whole list and then diffs it into the adapter.
 */
public class ConversationListFragment extends BaseFragment {
    public final List<WehiMsgConversationItemBean> conversations = new ArrayList<>();
    public RecyclerView recyclerView;
    public h_2 adapter;
    public ConversationViewModel viewModel;
    public f_2 items = new f_2();

    @Override
    public int getLayoutId() {
        return R.layout.i5;
    }

    @Override
    public void initView(View contentView) {
        adapter = new h_2(items);
        recyclerView = contentView.findViewById(R.id.ul);
        recyclerView.setAdapter(adapter);
        viewModel = getViewModel(ConversationViewModel.class);
        adapter.f(WehiMsgConversationItemBean.class, new ConversationListAdapter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The observer ignores the posted value: codes 1 to 6 all trigger the same full reload.
        viewModel.getEventStatus().observe(this, this::onRefreshEvent);
        contentView.findViewById(R.id.fa).setOnClickListener(view -> {
            if (HelpManager.getInstance().isInitialized()) {
                HelpManager.getInstance().showConversation();
            } else {
                AppUtils.showToast(R.string.ig);
            }
        });
    }

    @Override
    public void initData() {
        observeEvents();
        // The first load goes through the same LiveData path as the later events.
        viewModel.getEventStatus().postValue(1);
    }

    private void onRefreshEvent(Integer eventType) {
        loadConversations();
    }

    public final void loadConversations() {
        ChatHelper.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                // The callback can arrive after the fragment is detached. getString would throw at
                // that point, so the result is dropped.
                if (!ConversationListFragment.this.isAdded()) {
                    return;
                }
                conversations.clear();
                // The official account "100001" is always listed first; a placeholder is added when it has no conversation.
                boolean hasOfficial = false;
                if (list != null) {
                    for (int index = 0; index < list.size(); index++) {
                        Conversation item = list.get(index);
                        // Only target ids containing "global-yame" are listed; all other
                        // conversations are skipped.
                        if (!item.getTargetId().contains("global-yame")) {
                            continue;
                        }
                        WehiMsgConversationItemBean conversationItem = new WehiMsgConversationItemBean();
                        String uid = ChatHelper.toUid(item.getTargetId());
                        conversationItem.setUid(uid);
                        conversationItem.setUnreadMessageCount(item.getUnreadMessageCount());
                        conversationItem.setSendTime(item.getSentTime());
                        conversationItem.setTargetId(item.getTargetId());
                        conversationItem.setMessage(buildMessageText(item.getLatestMessage()));
                        conversationItem.setLatestMessageId(item.getLatestMessageId());
                        if (ChatHelper.OFFICIAL_UID.equals(uid)) {
                            conversationItem.setNickname(getString(R.string.jr));
                            try {
                                // The official account's latest text is parsed as an
                                // OfficialMessage. If parsing fails, the row is reset to the
                                // placeholder text with send time 0 and no unread count, so the
                                // raw payload never shows.
                                OfficialMessage official = JsonParser.getInstance().fromJson(conversationItem.getMessage(), OfficialMessage.class);
                                conversationItem.setMessage(ProductInfoHelper.getPaySuccessMessage(getContext(), official));
                            } catch (Exception ex) {
                                conversationItem.setMessage(getString(R.string.je));
                                conversationItem.setSendTime(0L);
                                conversationItem.setUnreadMessageCount(0);
                                conversationItem.setNickname(getString(R.string.jr));
                            }
                            // Each official entry is inserted at index 0, so if there are several,
                            // the last one seen ends up first.
                            conversations.add(0, conversationItem);
                            hasOfficial = true;
                            continue;
                        }
                        RemoteWhUserInfo remote = WehiDataStore.findRemoteUserByUid(uid);
                        // Other users are shown only when a cached profile with an avatar exists
                        // and the uid is not blocked. Because of short-circuiting, Long.valueOf
                        // parses the uid only after the first two checks pass.
                        if (remote != null && !TextUtils.isEmpty(remote.getAvatar()) && !BlockUserDialog.isBlocked(Long.valueOf(uid))) {
                            conversationItem.setNickname(remote.getNickName());
                            conversationItem.setPortrait(remote.getAvatar());
                            conversations.add(conversationItem);
                            continue;
                        }
                        // Conversations that fail those checks are not listed and are passed to
                        // setConversationHidden instead.
                        ChatHelper.setConversationHidden(uid, false);
                    }
                }
                if (!hasOfficial) {
                    WehiMsgConversationItemBean officialItem = new WehiMsgConversationItemBean();
                    officialItem.setUid(ChatHelper.OFFICIAL_UID);
                    officialItem.setMessage(getString(R.string.je));
                    officialItem.setSendTime(0L);
                    officialItem.setUnreadMessageCount(0);
                    officialItem.setNickname(getString(R.string.jr));
                    conversations.add(0, officialItem);
                }
                applyConversationDiff();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppUtils.showToast(R.string.jm);
            }
        });
    }

    /**
     * The diff runs against the old items before they are replaced. Copying first would leave
     * nothing to compare and no change notifications.
     */
    public final void applyConversationDiff() {
        f_2 nextItems = new f_2();
        nextItems.addAll(conversations);
        AdapterUtil.applyDiff(items, nextItems, adapter);
        items.clear();
        items.addAll(nextItems);
        recyclerView.stopScroll();
    }

    /**
     * The official account cannot be deleted. userId is the id passed to deletion, while uid is
     * used only for this check. The message's format slot takes the nickname.
     */
    public void showDeleteConfirm(String userId, String uid, String nickname) {
        if (uid.equals(ChatHelper.OFFICIAL_UID)) {
            return;
        }
        String message = getString(R.string.jd);
        String confirmText = getString(R.string.hb);
        String title = getString(R.string.h_);
        ConfirmDialog dialog = ConfirmDialog.create(getActivity());
        dialog.setMessage(String.format(message, nickname));
        dialog.setTitle(title);
        dialog.setPositiveText(confirmText);
        dialog.show(() -> ChatHelper.deleteConversation(userId));
    }

    /**
     * Showing a dialog on a finishing or destroyed activity would fail, so the request is ignored
     * then.
     */
    public void confirmMarkAllRead() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        ReadConfirmDialog.showDialog(getContext(), new ReadConfirmDialog.ReadCallback() {
            @Override
            public void read() {
                markAllAsRead();
            }
        });
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * Gives the one-line preview for the latest message. Only text messages show their content;
     * other known types show a fixed label, and unknown types or null give an empty string.
     */
    public final String buildMessageText(MessageContent message) {
        if (message instanceof TextMessage) {
            return ((TextMessage) message).getContent();
        }
        if (message instanceof WehiGiftMessage) {
            return WehiApplication.appContext.getString(R.string.jg);
        }
        if (message instanceof ImageMessage) {
            return WehiApplication.appContext.getString(R.string.jh);
        }
        if (message instanceof VoiceMessage || message instanceof WhiSystemVoiceMessage) {
            return WehiApplication.appContext.getString(R.string.jj);
        }
        if (message instanceof WhiVideoCallStatusMessage) {
            return WehiApplication.appContext.getString(R.string.ji);
        }
        return "";
    }

    /**
     * Only uids currently in the list are marked read, including the official entry. Entries
     * without a uid are skipped.
     */
    public final void markAllAsRead() {
        for (int index = 0; index < conversations.size(); index++) {
            WehiMsgConversationItemBean item = conversations.get(index);
            if (item.getUid() == null) {
                continue;
            }
            ChatHelper.clearUnread(item.getUid());
        }
    }

    public ViewModelProvider viewModelProvider = null;

    /**
     * The provider is created once, on first use, and scoped to this fragment. The first call
     * needs an attached activity.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()));
        }
        return viewModelProvider.get(modelClass);
    }

    /**
     * Observers follow this fragment's lifecycle. The block event's payload is turned into a
     * target id and that conversation is deleted.
     */
    public final void observeEvents() {
        LiveEventBus.get("whi_rongyun_login_success").observe(this, this::onLoginSuccess);
        LiveEventBus.get("whi_message_clear_status_success").observe(this, this::onClearStatusSuccess);
        LiveEventBus.get("whi_message_receive").observe(this, this::onMessageReceived);
        LiveEventBus.get("whi_message_send_success").observe(this, this::onMessageSendSuccess);
        LiveEventBus.get("whi_message_insert_send_success").observe(this, this::onMessageSendSuccess);
        LiveEventBus.get("whi_message_insert_receive_success").observe(this, this::onInsertReceiveSuccess);
        LiveEventBus.get("whi_black_list_success").observe(this, blockEvent -> ChatHelper.deleteConversation(ChatHelper.toTargetId(blockEvent.toString())));
    }

    private void onLoginSuccess(Object event) {
        viewModel.getEventStatus().postValue(2);
    }

    private void onClearStatusSuccess(Object event) {
        viewModel.getEventStatus().postValue(3);
    }

    private void onMessageReceived(Object event) {
        viewModel.getEventStatus().postValue(4);
    }

    private void onMessageSendSuccess(Object event) {
        viewModel.getEventStatus().postValue(5);
    }

    private void onInsertReceiveSuccess(Object event) {
        viewModel.getEventStatus().postValue(6);
    }


    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }
}
