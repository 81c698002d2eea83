/*
 * Mutable holder of the four values sent to ask whether a device is linked, all null until set.
 * createSignature hashes the device id with the exact time it is given, so timestamp and signature
 * must be set from the same string.
 */
package com.media.app.request;

/**
 * The parameters of anlinkcodeget.php.
 */
public class LinkCodeRequest {
    private String version;
    private String timestamp;
    private String signature;
    private String deviceId;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
