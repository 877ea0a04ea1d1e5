/*
 * Moves a virtual video message through the same two forms as other message contents. encode() and
 * the byte[] constructor convert it to and from UTF-8 JSON, and writeToParcel() and the Parcel
 * constructor, reached through CREATOR, flatten it for Android. The uid is a boxed Long that stays
 * null when absent, and both paths keep that null. A tag flag of 0 sets neither the persisted nor
 * the counted bit.
 */
package com.chat.fozu.wehi.wehi_model.hi_msg;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 虚拟视频消息: an anchor's recorded video offered as an incoming call. It is not kept in the
 * conversation; the receive path hands it on as "whi_message_download_virtual_video_success".
 * The screens pass it on as JSON (gson), so its fields are plain.
 */
@MessageTag(value = "YM:VirtualVideoMsg", flag = 0)
public class WhiMockVideoMessage extends MessageContent {

    private Long uid;
    private long sid;
    private String resUrl;
    /**
     * 1 when the video plays with its sound.
     */
    private int playVoice;

    public WhiMockVideoMessage() {
    }

    public WhiMockVideoMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("uid")) {
                // getLong throws when the value is not a number; the catch below then leaves this
                // and every later field at its default.
                uid = jsonObj.getLong("uid");
            }
            sid = jsonObj.optLong("sid");
            // Null rather than an empty string when the key is missing.
            resUrl = jsonObj.optString("resUrl", null);
            playVoice = jsonObj.optInt("playVoice");
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public WhiMockVideoMessage(Parcel in) {
        // readValue pairs with writeValue, which records a type marker, so a null uid comes back
        // as null; the order matches writeToParcel.
        uid = (Long) in.readValue(Long.class.getClassLoader());
        sid = in.readLong();
        resUrl = in.readString();
        playVoice = in.readInt();
        setExtra(in.readString());
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt omits the uid key when it is null, which the decoding constructor's has()
            // check turns back into null.
            jsonObj.putOpt("uid", uid);
            jsonObj.put("sid", sid);
            jsonObj.putOpt("resUrl", resUrl);
            jsonObj.put("playVoice", playVoice);
            jsonObj.putOpt("extra", getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public String getResUrl() {
        return resUrl;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeLong(sid);
        dest.writeString(resUrl);
        dest.writeInt(playVoice);
        dest.writeString(getExtra());
    }

    public static final Parcelable.Creator<WhiMockVideoMessage> CREATOR = new Parcelable.Creator<WhiMockVideoMessage>() {
        @Override
        public WhiMockVideoMessage createFromParcel(Parcel in) {
            return new WhiMockVideoMessage(in);
        }

        @Override
        public WhiMockVideoMessage[] newArray(int size) {
            return new WhiMockVideoMessage[size];
        }
    };
}
