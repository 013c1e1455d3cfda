/*
 * Builds a Snippet from a JSON object by copying four required string fields and, when present,
 * the URL under thumbnails.default; a non-object input yields an empty Snippet. Gson calls
 * deserialize once per snippet element, for example when VideoDeserializer passes one through its
 * context.
 */
package com.syredor.network.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.syredor.network.model.Snippet;

import java.lang.reflect.Type;

public class SnippetDeserializer implements JsonDeserializer<Snippet> {

    @Override
    public Snippet deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Snippet snippet = new Snippet();

        if (json.isJsonObject()) {
            // channelId, channelTitle, description and title are read without null checks, so a
            // missing key fails with a NullPointerException instead of leaving the field null.
            snippet.channelId = json.getAsJsonObject().get("channelId").getAsString();
            snippet.channelTitle = json.getAsJsonObject().get("channelTitle").getAsString();

            snippet.description = json.getAsJsonObject().get("description").getAsString();
            snippet.title = json.getAsJsonObject().get("title").getAsString();

            // thumbnails and its default entry are optional and url stays null when either is
            // absent, but a default object without a url key still throws.
            JsonElement thumbnails = json.getAsJsonObject().get("thumbnails");
            if (thumbnails != null && thumbnails.isJsonObject()) {
                JsonElement _default = thumbnails.getAsJsonObject().get("default");
                if (_default != null && _default.isJsonObject())
                    snippet.url = _default.getAsJsonObject().get("url").getAsString();
            }
        }
        return snippet;
    }
}
