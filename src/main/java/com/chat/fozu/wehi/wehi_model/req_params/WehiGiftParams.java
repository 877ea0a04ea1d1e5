package com.chat.fozu.wehi.wehi_model.req_params;

/**
 * 发送礼物请求参数的 Entity 类
 * channelId:频道 Id
 * giftId: 礼物 Id
 * recvId: 接收人 uid
 * sign:   签名
 */
public class WehiGiftParams {

    /**
     * Here channelId is a Long; WehiOrderParams keeps its own channelId as a String.
     */
    private Long channelId; //频道 id
    private String giftId; // 礼物 id
    private Long recvId; // 接收人 uid
    /**
     * Stored as given; nothing in this class computes it.
     */
    private String sign;  // 签名

    public Long getChannelId() {
        return channelId;
    }

    public String getGiftId() {
        return giftId;
    }

    public Long getRecvId() {
        return recvId;
    }

    public String getSign() {
        return sign;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setRecvId(Long recvId) {
        this.recvId = recvId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
