/*
 * Generic page wrapper pairing an items value with nextPageToken; the token is set only through
 * its public field, never by the constructor, and is null until then.
 */
package com.syredor.network.response;

public class ListResponse<T> {
    T items;
    public String nextPageToken;

    public ListResponse(T items) {
        this.items = items;
    }

    public T getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
