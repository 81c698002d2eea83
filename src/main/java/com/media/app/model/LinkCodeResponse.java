/*
 * A wrapper around one LinkedUser, which callers reach only through getUsuario.
 */
package com.media.app.model;

/**
 * The answer of anlinkcodeget.php; usuario is null when the device is not linked.
 */
public class LinkCodeResponse {
    private LinkedUser usuario;

    public LinkedUser getUsuario() {
        return usuario;
    }
}
