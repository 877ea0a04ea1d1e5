package com.chat.fozu.wehi.wehi_model.hi_call;

import java.util.List;

/**
 * One page of the user's call records.
 */
public class HiCallRecordList {
    private List<HiCallRecord> callRecords;

    public List<HiCallRecord> getCallRecords() {
        return callRecords;
    }

    public void setCallRecords(List<HiCallRecord> callRecords) {
        this.callRecords = callRecords;
    }
}
