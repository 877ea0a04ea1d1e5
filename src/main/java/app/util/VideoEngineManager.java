package app.util;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wehi_model.base.WeBasicData;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Drives the RTC video engine for the call screens: the local camera preview, which moves from
 * screen to screen while a call goes from ringing to talking, the channel of the call, the remote
 * video and the engine's events, handed to one CallListener. The first remote user to join marks
 * the call as connected.
 */
public final class VideoEngineManager {

    public RtcEngine engine;
    public SurfaceView localView;
    public CallListener callListener;
    public boolean connected = false;

    public static VideoEngineManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Creates the engine with the app id from the basic data, once; later calls keep it.
     */
    public void init() {
        if (engine != null) {
            return;
        }
        WeBasicData basicData = UserManager.getInstance().getBasicData();
        engine = RtcEngine.create(WehiApplication.appContext,
                basicData == null ? null : basicData.getAgoraAppId(), eventHandler);
        engine.enableVideo();
    }

    /**
     * Shows the local camera in container. The same view is moved out of the container it was in,
     * so the preview started on a ringing screen continues on the next one.
     */
    public void attach(Activity activity, ViewGroup container) {
        init();
        if (localView == null) {
            localView = RtcEngine.CreateRendererView(activity);
        }
        if (localView.getParent() instanceof ViewGroup) {
            ((ViewGroup) localView.getParent()).removeView(localView);
        }
        container.addView(localView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        engine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    public void start() {
        if (engine != null) {
            engine.startPreview();
        }
    }

    /**
     * Stops the preview, takes the local view off the screen and frees the engine.
     */
    public void release() {
        if (engine != null) {
            engine.stopPreview();
        }
        if (localView != null && localView.getParent() instanceof ViewGroup) {
            ((ViewGroup) localView.getParent()).removeView(localView);
        }
        localView = null;
        engine = null;
        connected = false;
        RtcEngine.destroy();
    }

    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    /**
     * The channel is named by the call's channel id and the local user joins with the app uid.
     */
    public void joinChannel(String token, Long channelId, Long uid) {
        init();
        connected = false;
        engine.joinChannel(token, String.valueOf(channelId), null, uid.intValue());
    }

    public void leaveChannel() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    /**
     * The call is over: the channel is left and the camera freed.
     */
    public void endCall() {
        leaveChannel();
        release();
    }

    public void renewToken(String token) {
        if (engine != null) {
            engine.renewToken(token);
        }
    }

    public void setupRemoteVideo(Activity activity, FrameLayout container, long uid) {
        SurfaceView remoteView = RtcEngine.CreateRendererView(activity);
        container.addView(remoteView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (engine != null) {
            engine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, (int) uid));
        }
    }

    public void setCallListener(CallListener listener) {
        this.callListener = listener;
    }

    public final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            CallListener listener = callListener;
            if (listener != null) {
                listener.onJoinChannelSuccess();
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            CallListener listener = callListener;
            if (listener == null) {
                return;
            }
            listener.onRemoteUserJoined(uid);
            if (!connected) {
                connected = true;
                listener.onCallConnected();
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            CallListener listener = callListener;
            if (listener != null) {
                listener.onRemoteUserLeft();
            }
        }

        @Override
        public void onConnectionLost() {
            CallListener listener = callListener;
            if (listener != null) {
                listener.onConnectionLost();
            }
        }

        @Override
        public void onRequestToken() {
            CallListener listener = callListener;
            if (listener != null) {
                listener.onTokenExpired();
            }
        }

        @Override
        public void onError(int err) {
            CallListener listener = callListener;
            if (listener != null) {
                listener.onError();
            }
        }
    };

    public interface CallListener {
        void onJoinChannelSuccess();

        void onError();

        void onRemoteUserLeft();

        void onRemoteUserJoined(int uid);

        void onCallConnected();

        void onConnectionLost();

        void onTokenExpired();
    }

    public static class InstanceHolder {
        public static final VideoEngineManager INSTANCE = new VideoEngineManager();
    }
}
