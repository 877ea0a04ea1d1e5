/*
 * Holds one purchasable product: ids and titles, a diamond count or VIP day count, bonus, type,
 * promotion, icon, a numeric and a text price with a currency, and a message for a successful
 * payment. Plain getters and setters move each value. toString prints all fourteen fields.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

public class WhiProductInfo {

    /**
     * Boxed numbers, so each is null until set; unboxing one to int or long without a check throws
     * a NullPointerException.
     */
    private Integer bonus;
    private String currency;
    /**
     * Kept beside the localPrice text; no conversion between the two happens here.
     */
    private Long currentPrice;
    private String iconUrl;
    private String localPrice;
    private Integer vipDays;
    private String productId;
    private String promotion;
    private String shortTitle;
    private String subTitle;
    private String title;
    private Integer diamond;
    private Integer type;
    /**
     * Starts as an empty string rather than null, so the getter returns a non-null value unless a
     * caller sets null.
     */
    private String paySuccessfulTips = "";

    public Integer getVipDays() {
        return vipDays;
    }

    public void setVipDays(Integer vipDays) {
        this.vipDays = vipDays;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPaySuccessfulTips() {
        return paySuccessfulTips;
    }

    public void setPaySuccessfulTips(String paySuccessfulTips) {
        this.paySuccessfulTips = paySuccessfulTips;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public Integer getBonus() {
        return bonus;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds the text by concatenation in a fixed order that differs from the field declarations.
     * String fields are wrapped in single quotes and numbers are not. A null field prints as the
     * word null, so a null title gives title='null', which reads the same as a title holding that
     * text, while a null diamond gives diamond=null.
     */
    @Override
    public String toString() {
        return "WhiProductInfo{" +
                "productId='" + productId + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", diamond=" + diamond +
                ", vipDays=" + vipDays +
                ", bonus=" + bonus +
                ", iconUrl='" + iconUrl + '\'' +
                ", type=" + type +
                ", promotion='" + promotion + '\'' +
                ", currentPrice=" + currentPrice +
                ", localPrice='" + localPrice + '\'' +
                ", currency='" + currency + '\'' +
                ", paySuccessfulTips='" + paySuccessfulTips + '\'' +
                '}';
    }
}
