/*
 * Wraps a list of WehiPaymentChannel objects, stored and returned as the same reference.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

import java.util.List;

public class WhiPaymentChannelVo {

    private List<WehiPaymentChannel> channels;

    public List<WehiPaymentChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<WehiPaymentChannel> channels) {
        this.channels = channels;
    }

}
