// Stand-in for the IM SDK's voice body (io.rong.message.VoiceMessage): the recorded audio's URI and its
// length in seconds, encoded as UTF-8 JSON {"uri", "duration", "extra", "user"}.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds an audio URI and a duration in seconds, encoded as UTF-8 JSON. Duration is always written,
 * and a missing one reads back as 0. The Parcel form writes URI, duration, extra and user info in
 * the order its constructor reads them.
 */
@MessageTag(value = "IM:Voice", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    private VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String u = json.optString("uri", null);
            uri = u == null || u.isEmpty() ? null : Uri.parse(u);
            duration = json.optInt("duration");
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad voice message body", e);
        }
    }

    protected VoiceMessage(Parcel in) {
        String u = in.readString();
        uri = u == null ? null : Uri.parse(u);
        duration = in.readInt();
        setExtra(in.readString());
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public Uri getUri() {
        return uri;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("uri", uri == null ? null : uri.toString());
            json.put("duration", duration);
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri == null ? null : uri.toString());
        dest.writeInt(duration);
        dest.writeString(getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
