/*
 * Mutable set of request parameters shared by several calls. Each field has a plain getter and
 * setter, and the named setters below write onto the generic optionId and token fields. Several of
 * those names share one slot: setItemId and setPin both write token1, setItemType and setSubtitle
 * write token2, and setPosition and setLanguage write token4. The last call wins, so one request
 * should carry only one kind of report. Unset fields stay null.
 */
package com.media.app.request;

/**
 * The parameters of anrequests.php, angetchannels.php and angrabapos.php. The callers' names below are
 * the fields that the tasks send.
 */
public class ContentRequest {
    private String version;
    private String deviceId;
    private String timestamp;
    private String signature;
    private String userId;
    private String password;
    private String optionId;
    private String token1;
    private String token2;
    private String token3;
    private String token4;
    private String token5;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getToken2() {
        return token2;
    }

    public void setToken2(String token2) {
        this.token2 = token2;
    }

    public String getToken3() {
        return token3;
    }

    public void setToken3(String token3) {
        this.token3 = token3;
    }

    public String getToken4() {
        return token4;
    }

    public void setToken4(String token4) {
        this.token4 = token4;
    }

    public String getToken5() {
        return token5;
    }

    public void setToken5(String token5) {
        this.token5 = token5;
    }

    /** The option id ("idopt") of the cards to fetch. */
    public void setContentId(String value) {
        // Differs from setOptionId only by name; both end in the same field.
        setOptionId(value);
    }

    /** The report PositionTask sends: "inicio", "Set", "Posicion" or "Fav". */
    public void setAction(String value) {
        // The value in token3 decides which meaning the other tokens carry, as the setters below
        // describe for each report kind.
        setToken3(value);
    }

    /** The content a player report is about. */
    public void setItemId(String value) {
        // Shares token1 with setPin, so a later setPin overwrites the item id.
        setToken1(value);
    }

    /** The content type a player report is about. */
    public void setItemType(String value) {
        // Shares token2 with setSubtitle; whichever is called last is what gets sent.
        setToken2(value);
    }

    /** The playback position of a "Posicion" report. */
    public void setPosition(String value) {
        // Shares token4 with setLanguage. The position goes as text, so the caller formats the
        // number.
        setToken4(value);
    }

    /** "isFull" when the content was played to its end. */
    public void setFull(String value) {
        // token5 is only ever written here.
        setToken5(value);
    }

    /** The adults PIN of a "Set" report. */
    public void setPin(String value) {
        // Writes token1, the same slot as setItemId.
        setToken1(value);
    }

    /** "1" when subtitles are on, of a "Set" report. */
    public void setSubtitle(String value) {
        // Writes token2, the same slot as setItemType.
        setToken2(value);
    }

    /** "0" for Spanish, else "1", of a "Set" report. */
    public void setLanguage(String value) {
        // Writes token4, the same slot as setPosition.
        setToken4(value);
    }
}
