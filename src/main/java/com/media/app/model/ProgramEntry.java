/*
 * Mutable title, start time and description of one programme. The start is kept as text, so
 * callers must parse it before turning it into a clock time.
 */
package com.media.app.model;

/**
 * A programme of a live channel; PLAYSTART is in epoch seconds.
 */
public class ProgramEntry {
    private String TITLE;
    private String PLAYSTART;
    private String description;

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getPLAYSTART() {
        return PLAYSTART;
    }

    public void setPLAYSTART(String PLAYSTART) {
        this.PLAYSTART = PLAYSTART;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
