/*
 * Read-only holder of a user id and an expiration date, both kept as strings and null unless
 * filled from outside.
 */
package com.media.app.model;

/**
 * The answer of anautentica.php: the user of this device and the end of its subscription.
 */
public class Config {
    private String userId;
    private String expirationDate;

    public String getUserId() {
        return userId;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
