/*
 * Defines a chat message payload that carries a voice clip's local path, remote URL and integer
 * duration, plus the inherited extra string and the sender's user info. The messaging library
 * turns it into bytes with encode() and back with the byte[] constructor, using one JSON object
 * keyed localPath, remoteUrl, duration, extra and user. Within a process it travels as a Parcel
 * through writeToParcel, CREATOR and the Parcel constructor. The JSON keys and the Parcel field
 * order each have one writer and one reader, so any change to one side must be made on the other
 * too.
 */
package com.chat.fozu.wehi.wehi_model.hi_msg;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息, 携带本地路径、远程地址和时长
 */
@MessageTag(value = "YM:VoiceMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public final class WhiSystemVoiceMessage extends MessageContent {
    /**
     * Starts as an empty string, so a decoded message whose JSON lacks the key keeps "" rather
     * than null; the setter can still store null.
     */
    private String localPath = ""; // 语音本地路径
    private String remoteUrl = ""; // 语音远程路径
    /**
     * Zero unless set or decoded; encode writes it as a JSON number and the Parcel carries it as
     * an int.
     */
    private int duration; // 语音时长

    /**
     * 对象序列化
     */
    @Override
    public byte[] encode() {
        byte[] data = null;

        JSONObject userJson;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("localPath", localPath);
            jsonObj.put("remoteUrl", remoteUrl);
            jsonObj.put("duration", duration);
            // extra is put even when it is null; Android's JSONObject.put with a null value
            // removes the key, so the receiver then keeps its own default.
            jsonObj.put("extra", getExtra());

            // The user object is added only when getJSONUserInfo returns one, which matches the
            // decoder's check for the "user" key.
            userJson = getJSONUserInfo();
            if (userJson != null)
                jsonObj.putOpt("user", userJson);
        } catch (JSONException e) {
            // A JSONException stops filling at the failing key, but the keys put before it are
            // still encoded below.
            e.printStackTrace();
        }

        try {
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    public WhiSystemVoiceMessage() {
    }

    /**
     * 构造函数
     *
     * @param data 收到的二进制消息
     */
    public WhiSystemVoiceMessage(byte[] data) {


        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Each key is read only if it is present, so absent keys keep the defaults; e.g.
        // {"remoteUrl":"u","duration":7} gives localPath "", remoteUrl "u", duration 7.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("localPath"))
                localPath = jsonObj.optString("localPath");
            if (jsonObj.has("remoteUrl"))
                remoteUrl = jsonObj.optString("remoteUrl");
            if (jsonObj.has("duration"))
                duration = jsonObj.optInt("duration");
            if (jsonObj.has("extra")) {
                // optString is safe after the has check and does not throw, so a later key is
                // still read.
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                // getJSONObject throws if "user" is not an object, and the catch below then leaves
                // user info unset.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 从 Parcel 中读取类的数据。
     *
     * @param in 读取数据的 Parcel。
     */
    public WhiSystemVoiceMessage(Parcel in) {

        // Reads in exactly the order writeToParcel writes: localPath, remoteUrl, duration, extra,
        // then user info.
        localPath = in.readString();
        remoteUrl = in.readString();
        duration = in.readInt();
        setExtra(in.readString());
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back by position with no keys, so this order must
        // match it.
        dest.writeString(localPath);
        dest.writeString(remoteUrl);
        dest.writeInt(duration);
        dest.writeString(getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */

    public static final CREATOR CREATOR = new CREATOR();

    /**
     * Android rebuilds messages from a Parcel through the public static CREATOR field; the private
     * constructor leaves that field as the only instance.
     */
    public static final class CREATOR implements Parcelable.Creator<WhiSystemVoiceMessage> {
        private CREATOR() {
        }

        @Override
        public WhiSystemVoiceMessage createFromParcel(Parcel source) {
            return new WhiSystemVoiceMessage(source);
        }

        @Override
        public WhiSystemVoiceMessage[] newArray(int size) {
            return new WhiSystemVoiceMessage[size];
        }
    }

    @Override
    public String toString() {
        // The text shows the three voice fields and extra; user info is left out.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SystemVoiceMessage(");
        stringBuilder.append("localPath='").append(localPath).append("', ");
        stringBuilder.append("remoteUrl='").append(remoteUrl).append("', ");
        stringBuilder.append("duration=").append(duration).append(", ");
        stringBuilder.append("extra='").append(getExtra()).append("'");
        stringBuilder.append(")");

        return stringBuilder.toString();
    }

    public final String getLocalPath() {
        return this.localPath;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public final String getRemoteUrl() {
        return this.remoteUrl;
    }

    public final void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public final int getDuration() {
        return this.duration;
    }

    /**
     * No range check: any int, negative included, is stored and later encoded as given.
     */
    public final void setDuration(int duration) {
        this.duration = duration;
    }
}
