/*
 * Holds one official message: its text content plus payment details such as amount, currency,
 * product id, trade id, bonus and type. It offers plain getters and setters with no validation.
 * bonus is a primitive int and reads 0 when unset. The other numbers are boxed and read null until
 * set, so callers must null-check amount, fbAmount, tradeId and type before unboxing them.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

public class OfficialMessage {

    private Long amount;
    /**
     * Because this field is primitive, an absent bonus cannot be told apart from a bonus of 0.
     */
    private int bonus;
    private String channelName;
    private String content;
    private String currency;
    private Long fbAmount;
    private String productId;
    private Long tradeId;
    private Integer type;

    public Long getAmount() {
        return amount;
    }

    public int getBonus() {
        return bonus;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getFbAmount() {
        return fbAmount;
    }

    public String getProductId() {
        return productId;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public Integer getType() {
        return type;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFbAmount(Long fbAmount) {
        this.fbAmount = fbAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
