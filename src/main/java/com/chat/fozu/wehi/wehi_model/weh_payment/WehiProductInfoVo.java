/*
 * Groups products into two WhiProductInfo lists, diamonds and vipMembers, alongside a recommended
 * product id string. Both lists are stored and returned as the same references, and nothing here
 * checks that the id appears in either list.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

import java.util.List;

public class WehiProductInfoVo {

    private String recmdProductId;
    private List<WhiProductInfo> diamonds;
    private List<WhiProductInfo> vipMembers;

    public String getRecmdProductId() {
        return recmdProductId;
    }

    public void setRecmdProductId(String recmdProductId) {
        this.recmdProductId = recmdProductId;
    }

    public List<WhiProductInfo> getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(List<WhiProductInfo> diamonds) {
        this.diamonds = diamonds;
    }

    public List<WhiProductInfo> getVipMembers() {
        return vipMembers;
    }

    public void setVipMembers(List<WhiProductInfo> vipMembers) {
        this.vipMembers = vipMembers;
    }

}
