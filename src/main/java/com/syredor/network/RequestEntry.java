package com.syredor.network;

import java.io.Serializable;

/**
 * Record of one request that NetworkService carries in its intent: the type, and the response code
 * and status once the request ends.
 */
public class RequestEntry implements Serializable {

    /**
     * Status stays null until setStatus runs.
     */
    public enum Status {
        SUCCESS
    }

    private final RequestType type;
    private int responseCode;
    private Status status;

    public RequestEntry(RequestType type) {
        this.type = type;
    }

    public RequestType getType() {
        return type;
    }

    public void setResponse(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * The record as text, for a log.
     */
    public String getBody() {
        // For example, "SEARCH 200 SUCCESS" when the request has ended, or "SEARCH 0 null" before
        // that.
        return type + " " + responseCode + " " + status;
    }
}
