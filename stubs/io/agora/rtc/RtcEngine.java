// Stand-in for the RTC video engine (RTC SDK 3.x names: create, CreateRendererView, enableVideo,
// setupLocalVideo/setupRemoteVideo, startPreview/stopPreview, joinChannel, leaveChannel, renewToken,
// switchCamera, destroy), an outside program that is not rebuilt here. Plain: nothing is captured, encoded or
// drawn; it keeps what it is told (preview on, camera, channel, token, the render views) and reports events to
// its handler, always posted to the main looper.
// The other side of a call is another device: peerJoin/peerLeave are its entry (it enters or leaves a channel,
// as that device would), and dropConnection/expireToken stand for the network and the token running out.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    public static final int ERR_INVALID_TOKEN = 110;
    public static final int USER_OFFLINE_QUIT = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Remote users (other devices) in each channel. */
    private static final Map<String, Set<Integer>> PEERS = new HashMap<>();
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    public final String appId;
    public boolean videoEnabled;
    public boolean previewing;
    public boolean frontCamera = true;
    public VideoCanvas localCanvas;
    public final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    /** The channel the local user is in, or null. */
    public String channel;
    public int uid;
    public String token;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        instance = new RtcEngine(appId, handler);
        return instance;
    }

    /** The engine create made last and destroy has not ended, or null. */
    public static synchronized RtcEngine get() {
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.previewing = false;
        }
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    /** Joins at once; the remote users already in the channel are reported after the join. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(token)) {
            post(() -> handler.onError(ERR_INVALID_TOKEN));
            return -ERR_INVALID_TOKEN;
        }
        this.token = token;
        this.channel = channelName;
        this.uid = optionalUid;
        post(() -> handler.onJoinChannelSuccess(channelName, optionalUid, 0));
        Set<Integer> peers;
        synchronized (RtcEngine.class) {
            peers = new LinkedHashSet<>(peersOf(channelName));
        }
        for (int peer : peers) {
            post(() -> handler.onUserJoined(peer, 0));
        }
        return 0;
    }

    public int leaveChannel() {
        String left = channel;
        channel = null;
        remoteCanvases.clear();
        if (left != null) {
            synchronized (RtcEngine.class) {
                PEERS.remove(left);
            }
        }
        return 0;
    }

    public int renewToken(String token) {
        this.token = token;
        return 0;
    }

    /** Entry of the other device: user uid enters channel (reported if the local user is in it). */
    public static void peerJoin(String channel, int uid) {
        RtcEngine engine;
        synchronized (RtcEngine.class) {
            peersOf(channel).add(uid);
            engine = instance;
        }
        if (engine != null && channel.equals(engine.channel)) {
            engine.post(() -> engine.handler.onUserJoined(uid, 0));
        }
    }

    /** Entry of the other device: user uid leaves channel. */
    public static void peerLeave(String channel, int uid) {
        RtcEngine engine;
        synchronized (RtcEngine.class) {
            peersOf(channel).remove(uid);
            engine = instance;
        }
        if (engine != null && channel.equals(engine.channel)) {
            engine.post(() -> engine.handler.onUserOffline(uid, USER_OFFLINE_QUIT));
        }
    }

    /** The network drops while the local user is in a channel. */
    public static void dropConnection() {
        RtcEngine engine = get();
        if (engine != null && engine.channel != null) {
            engine.post(engine.handler::onConnectionLost);
        }
    }

    /** The channel token runs out while the local user is in a channel. */
    public static void expireToken() {
        RtcEngine engine = get();
        if (engine != null && engine.channel != null) {
            engine.post(engine.handler::onRequestToken);
        }
    }

    private static Set<Integer> peersOf(String channel) {
        return PEERS.computeIfAbsent(channel, k -> new LinkedHashSet<>());
    }

    private void post(Runnable event) {
        MAIN.post(() -> {
            if (instance == this) {
                event.run();
            }
        });
    }
}
