/*
 * Holds one payment channel's display and pricing values, together with the list of WhiProductInfo
 * products offered through it. Every field is set and read through a plain getter and setter.
 * Nothing here checks, converts or relates the values to each other.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

import java.util.List;

public class WehiPaymentChannel {

    /**
     * Static string constants, readable without an instance; no field of this class is compared
     * with them here.
     */
    public static final  String CHANNEL_PAYSSION = "payssion";
    public static final  String CHANNEL_GOOGLE = "google";
    private Integer bonus;
    private String channelId;
    private String currency;
    /**
     * The price is kept both as this Long and as the localPrice text; neither is derived from the
     * other in this class.
     */
    private Long currentPrice;
    private String iconUrl;
    private String localPrice;
    private String methodCode;
    private String name;
    private String promotion;
    /**
     * The getter returns this same list reference, so changes made through it change the channel's
     * list; null until set.
     */
    private List<WhiProductInfo> productInfo;

    public Integer getBonus() {
        return bonus;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public List<WhiProductInfo> getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(List<WhiProductInfo> productInfo) {
        this.productInfo = productInfo;
    }
}
