/*
 * Keeps the search query and its next-page token in private shared preferences. Setters chain, so
 * a caller sets both values and calls save once.
 */
package com.syredor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The current search query and the token of its next page. Setters change this copy only;
 * save writes both.
 */
public class PageTokenStore {
    private static final String PREFERENCES_NAME = "page_token_store";
    private static final String KEY_QUERY = "query";
    private static final String KEY_PAGE_TOKEN = "page_token";

    private final SharedPreferences preferences;
    private String query;
    private String pageToken;

    private PageTokenStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Null when nothing has been saved yet.
        query = preferences.getString(KEY_QUERY, null);
        pageToken = preferences.getString(KEY_PAGE_TOKEN, null);
    }

    public static PageTokenStore getInstance(Context context) {
        // A new object on each call, loaded fresh from the preferences, so unsaved changes are
        // never shared between callers.
        return new PageTokenStore(context.getApplicationContext());
    }

    public String getQuery() {
        return query;
    }

    public PageTokenStore setQuery(String query) {
        this.query = query;
        return this;
    }

    public String getPageToken() {
        return pageToken;
    }

    public PageTokenStore setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }

    public void save() {
        // apply updates the preferences in memory at once and writes to disk in the background.
        preferences.edit().putString(KEY_QUERY, query).putString(KEY_PAGE_TOKEN, pageToken).apply();
    }
}
