/*
 * Mutable holder of the values sent to fetch a content's playable link: version, device id,
 * signature, option id and token1, all null until set. Unlike ContentRequest it has no timestamp
 * field and no named aliases, so callers set optionId and token1 directly.
 */
package com.media.app.request;

/**
 * The parameters of angetlinkfilev2.php.
 */
public class MediaRequest {
    private String version;
    private String deviceId;
    private String signature;
    private String optionId;
    private String token1;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getToken1() {
        return token1;
    }

    public void setToken1(String token1) {
        this.token1 = token1;
    }
}
