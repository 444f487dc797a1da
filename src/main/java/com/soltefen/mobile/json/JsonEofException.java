package com.soltefen.mobile.json;

import org.json.JSONException;

/**
 * Thrown when JSON parsing reaches the end of the input.
 */
public final class JsonEofException extends JSONException {

    /**
     * The offset given by the thrower, marking where parsing ran out of input.
     */
    public final int position;

    public JsonEofException(int position) {
        super("Json Parse EOF Exception");
        this.position = position;
    }
}
