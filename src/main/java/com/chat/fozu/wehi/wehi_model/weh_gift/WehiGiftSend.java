/*
 * Carries one gift sending: a gift id plus two boxed integers for the anchor's income and the
 * user's consumption, with plain getters and setters. The integers stay null until set.
 */
package com.chat.fozu.wehi.wehi_model.weh_gift;

public class WehiGiftSend {

    private Integer anchorIncome;
    private String giftId;
    private Integer userConsumed;

    public Integer getAnchorIncome() {
        return anchorIncome;
    }

    public void setAnchorIncome(Integer anchorIncome) {
        this.anchorIncome = anchorIncome;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public Integer getUserConsumed() {
        return userConsumed;
    }

    public void setUserConsumed(Integer userConsumed) {
        this.userConsumed = userConsumed;
    }
}
