// Stand-in for the IM SDK's push notification payload (io.rong.push.notification.PushNotificationMessage):
// the conversation, and the title and text to show.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String targetId;
    private final String title;
    private final String pushContent;

    public PushNotificationMessage(String targetId, String title, String pushContent) {
        this.targetId = targetId;
        this.title = title;
        this.pushContent = pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getPushContent() {
        return pushContent;
    }
}
