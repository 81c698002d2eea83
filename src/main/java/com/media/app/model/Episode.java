/*
 * Read-only card data with only getters. Every field is a String, so numeric values such as order,
 * rating, lenght and bookmarkPosition reach callers as text they must parse. Any field that is
 * never filled stays null.
 */
package com.media.app.model;

/**
 * A card from anrequests.php: a poster in a home or category row, or an episode of a series.
 */
public class Episode {
    private String group;
    private String description;
    private String contentType;
    private String idContent;
    private String hdPosterUrl;
    private String title;
    private String plot;
    private String lenght;
    private String releaseDate;
    private String order;
    /**
     * Kept as text like the other fields, so an absent bookmark is null rather than zero.
     */
    private String bookmarkPosition;
    private String allContent;
    private String rating;

    public String getGroup() {
        return group;
    }

    public String getDescription() {
        return description;
    }

    public String getContentType() {
        return contentType;
    }

    public String getIdContent() {
        return idContent;
    }

    public String getHdPosterUrl() {
        return hdPosterUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPlot() {
        return plot;
    }

    public String getLenght() {
        return lenght;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getOrder() {
        return order;
    }

    public String getBookmarkPosition() {
        return bookmarkPosition;
    }

    public String getAllContent() {
        return allContent;
    }

    public String getRating() {
        return rating;
    }
}
