/*
 * Stores a payment receipt request (order id, trade order number, receipt data and signature) as
 * an ObjectBox entity, so it can be saved locally as well as sent. WehiGlReceiptParamsCursor reads
 * the four strings through the getters when writing, and WehiGlReceiptParams_ describes their
 * database properties.
 */
package com.chat.fozu.wehi.wehi_model.req_params;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 支付回执请求参数的 Entity 类
 * orderId:  订单 id
 * tradeOrderNo:  交易订单号
 * receipt:  支付回执数据
 * sign:    签名
 */
@Entity
public class WehiGlReceiptParams {

    /**
     * ObjectBox key: 0 marks an object not yet stored, and put writes the assigned id back here.
     */
    @Id
    public long id;
    private String orderId;   // 订单 id
    private String tradeOrderNo;  // 交易订单号
    private String receipt;  // 支付回执数据
    private String sign;    // 签名

    public String getOrderId() {
        return orderId;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSign() {
        return sign;
    }

    public String getTradeOrderNo() {
        return tradeOrderNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
    }
}
