// Stand-in for the IM SDK's message body base (io.rong.imlib.model.MessageContent): a Parcelable body that
// encodes itself to bytes (encode(), read back by the subclass's (byte[]) constructor), with the sender's
// UserInfo and a free-form extra string.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private String extra;

    public MessageContent() {
    }

    /** The body as sent over the wire and kept in the store. */
    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The user info as {"id", "name", "portrait"}, or null when there is none. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /** Reads what getJSONUserInfo wrote; null when the object has no id. */
    public UserInfo parseJsonToUserInfo(JSONObject json) {
        if (json == null || !json.has("id")) {
            return null;
        }
        String portrait = json.optString("portrait", null);
        return new UserInfo(json.optString("id"), json.optString("name", null),
                portrait == null || portrait.isEmpty() ? null : Uri.parse(portrait));
    }
}
