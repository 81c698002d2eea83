/*
 * Holds the live channels of one answer; the list stays null until setItems is called.
 */
package com.media.app.model;

import java.util.List;

/**
 * The live channels of one angetchannels.php answer.
 */
public class ChannelList {
    private List<ChannelItem> items;

    public List<ChannelItem> getItems() {
        return items;
    }

    public void setItems(List<ChannelItem> items) {
        this.items = items;
    }
}
