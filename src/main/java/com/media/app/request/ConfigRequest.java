/*
 * Carries the one value the caller sets, the app version, which is null until setAppVersion is
 * called.
 */
package com.media.app.request;

/**
 * The parameters of anautentica.php that the caller gives.
 */
public class ConfigRequest {
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
