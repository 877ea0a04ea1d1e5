/*
 * Stores one payment order record in ObjectBox: an order id, content, sign, an int reported value
 * and a long creation time. WhiGooglePaymentOrderCursor reads these through the getters when
 * writing.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class WhiGooglePaymentOrder {
    /**
     * Public so that the id getter and the cursor can read and assign it; it is 0 on a new object
     * until put writes the assigned id back.
     */
    @Id
    public long id;

    private String orderId;

    private String content;

    private String sign;

    private int reported;

    private long createdTime;

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getReported() {
        return reported;
    }

    public String getSign() {
        return sign;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
