/*
 * Mutable search parameters. setCategory, setQuery and setCompleteWord are other names for
 * optionId, token2 and partoken4, so either name reaches the same field. token3 has no alias and
 * stays null unless it is set directly.
 */
package com.media.app.request;

/**
 * The parameters of ansearchpart.php.
 */
public class SearchRequest {
    private String optionId;
    private String token2;
    private String token3;
    /**
     * A primitive that starts false, so a query counts as still being typed until
     * setCompleteWord(true) is called.
     */
    private boolean partoken4;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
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

    public boolean isPartoken4() {
        return partoken4;
    }

    public void setPartoken4(boolean partoken4) {
        this.partoken4 = partoken4;
    }

    /** The category searched in. */
    public void setCategory(String value) {
        setOptionId(value);
    }

    /** The text searched for. */
    public void setQuery(String value) {
        setToken2(value);
    }

    /** true when the query is a complete word, not text still being typed. */
    public void setCompleteWord(boolean completeWord) {
        setPartoken4(completeWord);
    }
}
