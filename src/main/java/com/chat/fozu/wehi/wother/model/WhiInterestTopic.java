package com.chat.fozu.wehi.wother.model;

/**
 * One topic chip: its text and its position in the list, which picks the chip's background.
 */
public class WhiInterestTopic {
    private int index;
    private String content;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
