/*
 * Read-only pair of strings, the media url and its subtitle, both null until filled.
 */
package com.media.app.model;

/**
 * A playable link from angetlinkfilev2.php, with its subtitle file ("" for none).
 */
public class MediaSource {
    private String url;
    private String subtitle;

    public String getUrl() {
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
