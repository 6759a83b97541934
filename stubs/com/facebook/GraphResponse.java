package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for com.facebook.GraphResponse.
 */
public class GraphResponse {
    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** The error message, or null when the request succeeded. */
    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + (error != null ? "error: " + error : String.valueOf(jsonObject)) + "}";
    }
}
