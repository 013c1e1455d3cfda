/*
 * Data holder filled field by field by SnippetDeserializer; url stays null when no default
 * thumbnail is given.
 */
package com.syredor.network.model;

public class Snippet {
    public String channelId;
    public String channelTitle;
    public String description;
    public String title;
    public String url;

    public Snippet() {}
}
