package com.evdenor.xnapp.xnappselfie.structure;

/**
 * HTTP status and body of one REST request; the body is "" when there is none.
 */
public class RSResponse {
    public String response = "";
    public int statusCode;

    /**
     * The response is stored as given, replacing the "" default. Pass "" for no body, not null.
     */
    public RSResponse(int statusCode, String response) {
        this.statusCode = statusCode;
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
