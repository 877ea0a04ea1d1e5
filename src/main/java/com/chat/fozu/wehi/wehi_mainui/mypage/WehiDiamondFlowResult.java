/*
 * Wrapper that holds a list of WehiDiamondFlow entries, with a getter and a setter.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import java.util.List;

public class WehiDiamondFlowResult {
    private List<WehiDiamondFlow> flows;

    public List<WehiDiamondFlow> getFlows() {
        return flows;
    }

    public void setFlows(List<WehiDiamondFlow> flows) {
        this.flows = flows;
    }
}
