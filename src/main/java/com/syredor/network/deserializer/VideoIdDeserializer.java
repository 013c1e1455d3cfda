/*
 * Extracts the videoId string from an object-valued id field, as in {"id": {"videoId": "..."}}.
 * Any other shape, including a null element or a plain string id, leaves VideoId.videoId null
 * instead of failing.
 */
package com.syredor.network.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.syredor.network.model.VideoId;

import java.lang.reflect.Type;

public class VideoIdDeserializer implements JsonDeserializer<VideoId> {

    @Override
    public VideoId deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VideoId videoId = new VideoId();
        if (json != null && json.isJsonObject()) {
            JsonElement id = json.getAsJsonObject().get("id");
            if (id != null && id.isJsonObject() && id.getAsJsonObject().get("videoId") != null)
                videoId.videoId = id.getAsJsonObject().get("videoId").getAsString();
        } 
        return videoId;
    }
}
