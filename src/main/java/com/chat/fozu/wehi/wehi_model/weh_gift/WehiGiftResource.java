/*
 * Holds one gift's descriptive values: a diamond count, a name, a gift id, a remark and two URL
 * strings. Each value is read and written through its own getter and setter, with no checks or
 * conversion.
 */
package com.chat.fozu.wehi.wehi_model.weh_gift;

public class WehiGiftResource {

    /**
     * Boxed, so it stays null until set, and unboxing it to an int before then throws a
     * NullPointerException.
     */
    private Integer diamond;
    private String iconUrl;
    private String name;
    private String resUrl;
    private String giftId;
    private String remark;

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
