/*
 * Holds a list of WhiEmailAccountBean entries that starts empty, not null. The setter replaces the
 * list reference as given, so passing null makes the getter return null.
 */
package com.chat.fozu.wehi.wehi_model.account;

import java.util.ArrayList;
import java.util.List;

public class WhiEmailRegisterContent {

    private List<WhiEmailAccountBean> whiEmailAccountBeanList = new ArrayList<>();

    public List<WhiEmailAccountBean> getWhiEmailAccountBeanList() {
        return whiEmailAccountBeanList;
    }

    public void setWhiEmailAccountBeanList(List<WhiEmailAccountBean> whiEmailAccountBeanList) {
        this.whiEmailAccountBeanList = whiEmailAccountBeanList;
    }
}
