// Stand-in for the call-signalling SDK's call event listener (RTM SDK names). Local = invitations this device
// sent, remote = invitations it received. Called on the main looper.
package io.agora.rtm;

public interface RtmCallEventListener {
    void onLocalInvitationAccepted(LocalInvitation invitation, String response);

    void onLocalInvitationRefused(LocalInvitation invitation, String response);

    void onLocalInvitationCanceled(LocalInvitation invitation);

    void onRemoteInvitationReceived(RemoteInvitation invitation);

    void onRemoteInvitationAccepted(RemoteInvitation invitation);

    void onRemoteInvitationCanceled(RemoteInvitation invitation);
}
