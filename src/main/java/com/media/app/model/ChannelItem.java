/*
 * Holds one live channel's fields as plain strings, plus its list of ProgramEntry children. Only
 * title, text, url and childItems can be read back; the other fields have setters only.
 */
package com.media.app.model;

import java.util.List;

/**
 * A live channel parsed from the Item elements of angetchannels.php.
 */
public class ChannelItem {
    /**
     * Every field starts null until its setter runs.
     */
    private String episodeNumber;
    private String title;
    private String description;
    private String text;
    private String HDSMALLICONURL;
    private String shortdescriptionline1;
    private String url;
    private String streamformat;
    private String live;
    /**
     * The getter returns the same list that was set, so changes made to it show up in the item.
     */
    private List<ProgramEntry> childItems;

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHDSMALLICONURL(String HDSMALLICONURL) {
        this.HDSMALLICONURL = HDSMALLICONURL;
    }

    public void setShortdescriptionline1(String shortdescriptionline1) {
        this.shortdescriptionline1 = shortdescriptionline1;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStreamformat(String streamformat) {
        this.streamformat = streamformat;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public List<ProgramEntry> getChildItems() {
        return childItems;
    }

    public void setChildItems(List<ProgramEntry> childItems) {
        this.childItems = childItems;
    }
}
