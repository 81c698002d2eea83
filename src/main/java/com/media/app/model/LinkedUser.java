/*
 * Carries the same two values as Config, userId and expirationDate, as strings that stay null when
 * unset.
 */
package com.media.app.model;

/**
 * A user that a device is linked to.
 */
public class LinkedUser {
    private String userId;
    private String expirationDate;

    public String getUserId() {
        return userId;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
