// Stand-in for the RTC video engine's event handler (RTC SDK 3.x names; the engine is an outside program that is
// not rebuilt here). The engine stand-in (RtcEngine) calls these on the main looper.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /** The local user is in the channel. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** A remote user joined the channel the local user is in. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** A remote user left the channel (reason 0 = quit). */
    public void onUserOffline(int uid, int reason) {
    }

    /** The connection to the engine's servers was lost. */
    public void onConnectionLost() {
    }

    /** The channel token expired; a new one must be passed to renewToken. */
    public void onRequestToken() {
    }

    /** An engine error, e.g. ERR_INVALID_TOKEN on a join without a token. */
    public void onError(int err) {
    }
}
