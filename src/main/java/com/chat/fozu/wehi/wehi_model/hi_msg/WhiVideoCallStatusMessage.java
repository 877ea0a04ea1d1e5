/*
 * Carries the outcome of a video call as a chat message: an integer status code, a duration
 * string, an extra string and optional sender user info. The byte[] constructor and encode() map
 * these to and from a UTF-8 JSON object keyed callStatus, duration, extra and user. writeToParcel
 * and the Parcel constructor copy the same fields by position for Android Parcel transport. The
 * nested Status enum pairs a name with each code from 1 to 5; the class itself never converts
 * between callStatus and Status.
 */
package com.chat.fozu.wehi.wehi_model.hi_msg;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话状态消息
 */
@MessageTag(value = "FD:VideoCallStateMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WhiVideoCallStatusMessage extends MessageContent {

    /**
     * 0 matches no Status constant, so a message that was never set or decoded reports no known
     * state.
     */
    private int callStatus = 0;
    /**
     * A free-form string that is shown and sent as is; nothing here parses it as a time.
     */
    private String duration = "00:00:00";
    /**
     * This field backs the overridden getExtra and setExtra, so encode, decode and the Parcel all
     * use it instead of the base class's value.
     */
    private String extra = "";

    public WhiVideoCallStatusMessage() {
    }


    public WhiVideoCallStatusMessage(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // getInt and getString throw on a wrong type, and that throw skips every key after it;
            // e.g. callStatus given as "x" leaves callStatus 0 and the later fields at their
            // defaults even when present.
            if (jsonObj.has("callStatus"))
                callStatus = jsonObj.getInt("callStatus");
            if (jsonObj.has("duration"))
                duration = jsonObj.getString("duration");
            if (jsonObj.has("extra"))
                extra = jsonObj.getString("extra");
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("callStatus", callStatus);
            jsonObj.put("duration", duration);
            jsonObj.put("extra", extra);
            // The "user" key appears only when the base class yields user info, matching the
            // decoder's has check.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the byte conversion throws, which leaves the caller with null.
        return null;
    }


    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: status, duration, extra, then user info.
        dest.writeInt(callStatus);
        dest.writeString(duration);
        dest.writeString(extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }


    public WhiVideoCallStatusMessage(Parcel in) {
        callStatus = in.readInt();
        duration = in.readString();
        extra = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }


    /**
     * Android's Parcel machinery finds this field by name to rebuild instances.
     */
    public static final Parcelable.Creator<WhiVideoCallStatusMessage> CREATOR = new Parcelable.Creator<WhiVideoCallStatusMessage>() {
        @Override
        public WhiVideoCallStatusMessage createFromParcel(Parcel in) {
            return new WhiVideoCallStatusMessage(in);
        }

        @Override
        public WhiVideoCallStatusMessage[] newArray(int size) {
            return new WhiVideoCallStatusMessage[size];
        }
    };


    /**
     * Each code is a fixed number rather than the ordinal, so reordering the constants does not
     * change getStatus().
     */
    public enum Status {
        /**
         * 己方挂断
         */
        MY_HANG_UP(1),
        /**
         * 对方挂断
         */
        OTHER_HANG_UP(2),
        /**
         * 未接通
         */
        WHI_NOT_PICK_UP(3),
        /**
         * 已接通
         */
        WHI_PICK_UP(4),
        OFF_LINE(5),
        ;

        private int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
