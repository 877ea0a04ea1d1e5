/*
 * Wraps a list of discover feeds; getFeeds returns null until setFeeds stores one.
 */
package com.chat.fozu.wehi.wehi_mainui.moment;

import java.util.List;

public class WhiDiscoverFeedResult {
    private List<WhiDiscoverFeed> feeds;

    public List<WhiDiscoverFeed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<WhiDiscoverFeed> feeds) {
        this.feeds = feeds;
    }

}
