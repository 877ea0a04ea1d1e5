/*
 * Holds three strings for one payment order, a channel name, an order id and a page URL, each with
 * a plain getter and setter and null until set.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

public class WehiPaymentOrder {

    private String channelName;
    private String orderId;
    private String pageUrl;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
