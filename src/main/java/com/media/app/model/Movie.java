/*
 * A lighter card than Episode: only the id, title and poster url of a result, each a read-only
 * string that is null when absent.
 */
package com.media.app.model;

/**
 * A search or category result from ansearchpart.php.
 */
public class Movie {
    private String idContent;
    private String title;
    private String hdPosterUrl;

    public String getIdContent() {
        return idContent;
    }

    public String getTitle() {
        return title;
    }

    public String getHdPosterUrl() {
        return hdPosterUrl;
    }
}
