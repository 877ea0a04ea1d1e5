package app.util;

import android.text.TextUtils;

import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.anycall.WhiCallInvitation;
import com.chat.fozu.wehi.anycall.WhiVideoChatCalleeAct;
import com.chat.fozu.wehi.wehi_model.base.WeBasicData;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;

/**
 * Call signalling: the invitation this user sends (one at a time) and its answer, and the
 * invitation received from a caller, which opens the incoming-call screen. One CallListener, set by
 * the screen in charge of the call, hears the answers.
 */
public final class CallSignalManager {

    public RtmClient rtmClient;
    public RtmCallManager callManager;
    public LocalInvitation localInvitation;
    public RemoteInvitation remoteInvitation;
    public CallListener callListener;

    public static CallSignalManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Logs in as the current user with the signalling token from the basic data. A failure is
     * posted as "whi_agora_login_failure".
     */
    public void login() {
        WeBasicData basicData = UserManager.getInstance().getBasicData();
        WehiUserInfo user = UserManager.getInstance().getUserInfo();
        if (rtmClient == null) {
            rtmClient = RtmClient.createInstance(WehiApplication.appContext,
                    basicData == null ? null : basicData.getAgoraAppId());
            callManager = rtmClient.getRtmCallManager();
            callManager.setEventListener(callEventListener);
        }
        rtmClient.login(basicData == null ? null : basicData.getAgoraRtmToken(),
                user == null ? null : String.valueOf(user.getUid()), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        LiveEventBus.get("whi_agora_login_failure").post(true);
                    }
                });
    }

    public void logout() {
        if (rtmClient != null) {
            rtmClient.logout(null);
        }
        localInvitation = null;
        remoteInvitation = null;
    }

    public void setCallListener(CallListener listener) {
        this.callListener = listener;
    }

    /**
     * Invites peerUid into the call's channel; content is the WhiCallInvitation JSON.
     */
    public void sendInvitation(String peerUid, Long channelId, String content) {
        if (callManager == null) {
            return;
        }
        LocalInvitation invitation = callManager.createLocalInvitation(peerUid);
        invitation.setChannelId(String.valueOf(channelId));
        invitation.setContent(content);
        localInvitation = invitation;
        callManager.sendLocalInvitation(invitation, null);
    }

    /**
     * Withdraws the pending invitation; the listener hears onCanceled once it is withdrawn.
     */
    public void cancelInvitation() {
        if (callManager != null && localInvitation != null) {
            callManager.cancelLocalInvitation(localInvitation, null);
        }
    }

    /**
     * Accepts the invitation of callerId for channelId; the listener hears onAccepted.
     */
    public void sendAccept(Long callerId, Long channelId) {
        RemoteInvitation invitation = remoteInvitation;
        if (callManager == null || invitation == null
                || !TextUtils.equals(invitation.getCallerId(), String.valueOf(callerId))
                || !TextUtils.equals(invitation.getChannelId(), String.valueOf(channelId))) {
            return;
        }
        callManager.acceptRemoteInvitation(invitation, null);
    }

    /**
     * Refuses the received invitation, if one is still open, and forgets it.
     */
    public void clear() {
        RemoteInvitation invitation = remoteInvitation;
        remoteInvitation = null;
        if (callManager != null && invitation != null) {
            callManager.refuseRemoteInvitation(invitation, null);
        }
    }

    /**
     * A received invitation closes the waiting and mock-call screens ("whi_real_video_call_coming")
     * and opens the incoming-call screen with the caller's profile from its content.
     */
    public void onInvitationReceived(RemoteInvitation invitation) {
        remoteInvitation = invitation;
        WhiCallInvitation content = JsonParser.getInstance().fromJson(invitation.getContent(), WhiCallInvitation.class);
        if (content == null) {
            content = new WhiCallInvitation();
        }
        LiveEventBus.get("whi_real_video_call_coming").post(true);
        WhiVideoChatCalleeAct.start(Long.valueOf(invitation.getChannelId()), Long.valueOf(invitation.getCallerId()),
                content.getAvatar(), content.getNickName(), content.getCalleeToken(),
                content.getAge() == null ? AppUtils.getDefaultAge() : content.getAge());
    }

    public final RtmCallEventListener callEventListener = new RtmCallEventListener() {
        @Override
        public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
            localInvitation = null;
            CallListener listener = callListener;
            if (listener != null) {
                listener.onAccepted();
            }
        }

        @Override
        public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
            localInvitation = null;
            CallListener listener = callListener;
            if (listener != null) {
                listener.onRejected();
            }
        }

        @Override
        public void onLocalInvitationCanceled(LocalInvitation invitation) {
            localInvitation = null;
            CallListener listener = callListener;
            if (listener != null) {
                listener.onCanceled();
            }
        }

        @Override
        public void onRemoteInvitationReceived(RemoteInvitation invitation) {
            onInvitationReceived(invitation);
        }

        @Override
        public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
            remoteInvitation = null;
            CallListener listener = callListener;
            if (listener != null) {
                listener.onAccepted();
            }
        }

        @Override
        public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
            if (remoteInvitation == invitation) {
                remoteInvitation = null;
            }
            CallListener listener = callListener;
            if (listener != null) {
                listener.onCanceled();
            }
        }
    };

    /**
     * What the screen in charge of a call hears. Sent invitations: accepted, refused (onRejected)
     * or withdrawn (onCanceled). A received one: accepted after sendAccept, or withdrawn by the
     * caller (onCanceled).
     */
    public interface CallListener {
        void onAccepted();

        default void onRejected() {
        }

        void onCanceled();
    }

    public static class InstanceHolder {
        public static final CallSignalManager INSTANCE = new CallSignalManager();
    }
}
