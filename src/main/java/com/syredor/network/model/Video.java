/*
 * Mutable holder filled by VideoDeserializer; snippet, duration and viewCount may remain null.
 */
package com.syredor.network.model;

public class Video {
    public String videoId;
    public String kind;
    public String duration;
    public Snippet snippet;
    public String viewCount;

    public Video() {}

}
