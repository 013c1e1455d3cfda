/*
 * Turns a video JSON object into a Video. kind and id are copied directly, the nested snippet is
 * handed back to Gson, and duration and viewCount are taken from contentDetails and statistics
 * when those sections carry them. A null or non-object element produces an empty Video.
 */
package com.syredor.network.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.syredor.network.model.Snippet;
import com.syredor.network.model.Video;

import java.lang.reflect.Type;

public class VideoDeserializer implements JsonDeserializer<Video> {

    @Override
    public Video deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Video video = new Video();

        if (json != null && json.isJsonObject()) {
            video.kind = json.getAsJsonObject().get("kind").getAsString();
            // id must be a JSON primitive here; a missing key or an object-valued id, the shape
            // VideoIdDeserializer reads, makes getAsString throw.
            video.videoId = json.getAsJsonObject().get("id").getAsString();

            // context.deserialize uses whatever adapter the Gson instance has registered for
            // Snippet, and a missing snippet key gives null.
            video.snippet = context.deserialize(json.getAsJsonObject().get("snippet"), Snippet.class);

            JsonElement contentDetails = json.getAsJsonObject().get("contentDetails");
            // duration and viewCount stay null when their section or key is missing.
            if (contentDetails != null && contentDetails.isJsonObject() && contentDetails.getAsJsonObject().get("duration") != null) {
                video.duration = contentDetails.getAsJsonObject().get("duration").getAsString();
            }

            JsonElement statistics = json.getAsJsonObject().get("statistics");
            if (statistics != null && statistics.isJsonObject() && statistics.getAsJsonObject().get("viewCount") != null) {
                video.viewCount = statistics.getAsJsonObject().get("viewCount").getAsString();
            }
        }

        return video;
    }
}
