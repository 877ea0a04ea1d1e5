// Stand-in for the IM SDK's push channel kind (io.rong.push.PushType): which service brought a notification.
// Only this app's own broadcast (see notification.PushMessageReceiver) brings any here.
package io.rong.push;

public enum PushType {
    /** Google's push service. */
    FCM
}
