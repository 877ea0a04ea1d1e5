package com.chat.fozu.wehi.wehi_model.hi_call;

import java.util.List;

/**
 * One page of call records, newest first.
 */
public class HiCallRecordList {
    private List<HiCallRecord> callRecords;

    public List<HiCallRecord> getCallRecords() {
        return callRecords;
    }
}
