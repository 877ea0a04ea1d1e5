package com.chat.fozu.wehi.wehi_model.bla;

import java.util.List;

/**
 * The user's black list as the server sends it.
 */
public class WhiReportListResult {

    private List<WhiBlackListInfo> blacklists;

    public List<WhiBlackListInfo> getBlacklists() {
        return blacklists;
    }
}
