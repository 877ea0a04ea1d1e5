/*
 * Carries a gift as a message content in the two forms the messaging library needs. encode() and
 * the byte[] constructor turn it into and out of UTF-8 JSON. writeToParcel() and the Parcel
 * constructor, reached through CREATOR, flatten it into an Android Parcel. Both paths carry the
 * same six values: gift id, picture URL, name, diamond count, extra and sender user info. Each
 * pair must keep the same keys or the same order. The tag flags have the message stored and
 * counted as unread.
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
 * 礼物消息: the gift sent, its picture, its name and the diamonds the receiving anchor earns.
 */
@MessageTag(value = "YM:GiftMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WehiGiftMessage extends MessageContent {

    private String giftId = "";
    private String imageUrl = "";
    private String giftName = "";
    /**
     * The anchor's income from the gift, as the gift/send answer gives it.
     */
    private int diamond;

    public WehiGiftMessage(String giftId, String imageUrl, Integer diamond, String giftName) {
        this.giftId = giftId;
        this.imageUrl = imageUrl;
        // A null count from the caller is stored as 0, since the field is a primitive int.
        this.diamond = diamond == null ? 0 : diamond;
        this.giftName = giftName;
    }

    public WehiGiftMessage(byte[] data) {
        try {
            // Keys missing from the JSON leave the string fields at their initial values, and a
            // missing diamond reads as 0. If parsing throws, fields read before the error keep
            // what was read and the rest keep their initial values.
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            giftId = jsonObj.optString("giftId", giftId);
            imageUrl = jsonObj.optString("imageUrl", imageUrl);
            giftName = jsonObj.optString("giftName", giftName);
            diamond = jsonObj.optInt("diamond");
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public WehiGiftMessage(Parcel in) {
        // Reads in exactly the order writeToParcel writes: three strings, the int, the extra, then
        // the user info.
        giftId = in.readString();
        imageUrl = in.readString();
        giftName = in.readString();
        diamond = in.readInt();
        setExtra(in.readString());
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt leaves out a key whose value is null, so the decoding constructor falls back
            // to its defaults for it; diamond is always written.
            jsonObj.putOpt("giftId", giftId);
            jsonObj.putOpt("imageUrl", imageUrl);
            jsonObj.putOpt("giftName", giftName);
            jsonObj.put("diamond", diamond);
            jsonObj.putOpt("extra", getExtra());
            jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getGiftName() {
        return giftName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftId);
        dest.writeString(imageUrl);
        dest.writeString(giftName);
        dest.writeInt(diamond);
        dest.writeString(getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<WehiGiftMessage> CREATOR = new Parcelable.Creator<WehiGiftMessage>() {
        @Override
        public WehiGiftMessage createFromParcel(Parcel in) {
            return new WehiGiftMessage(in);
        }

        @Override
        public WehiGiftMessage[] newArray(int size) {
            return new WehiGiftMessage[size];
        }
    };
}
