/*
 * Holds only the id extracted by VideoIdDeserializer, null when the JSON lacks id.videoId.
 */
package com.syredor.network.model;

public class VideoId {
    public String videoId;

    public VideoId() {}

}
