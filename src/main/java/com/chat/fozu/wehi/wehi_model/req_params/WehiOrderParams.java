/*
 * Holds the inputs of a place-order request: channel, country, market, method, platform and
 * product. Every field is a String or boxed reference that stays null until it is set. Nothing
 * here checks formats or combinations; the getters and setters only copy the reference.
 */
package com.chat.fozu.wehi.wehi_model.req_params;

/**
 * 发起下单请求参数的 Entity 类
 * channelId:  渠道 Id
 * country: 国家代码
 * marketCode: 市场代码
 * methodCode: 方式代码
 * platform:  平台
 * productId: 产品 id
 */
public class WehiOrderParams {

    private String channelId;  // 渠道 id
    private String country;   // 国家代码
    private String marketCode; // 市场代码
    private String methodCode; // 方式代码
    /**
     * The only numeric field; as an Integer, an unset platform is null rather than 0.
     */
    private Integer platform;  // 平台
    private String productId;  // 产品 id


    public String getChannelId() {
        return channelId;
    }

    public String getCountry() {
        return country;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public Integer getPlatform() {
        return platform;
    }

    public String getProductId() {
        return productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
