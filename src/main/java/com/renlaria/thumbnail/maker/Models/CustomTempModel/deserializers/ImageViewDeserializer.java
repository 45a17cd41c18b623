package com.renlaria.thumbnail.maker.Models.CustomTempModel.deserializers;

import android.util.Log;

import com.renlaria.thumbnail.maker.Models.CustomTempModel.ImageView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Returns a list of every element of an array, or a one-element list of a single object.
 */
public class ImageViewDeserializer implements JsonDeserializer<List<ImageView>> {
    @Override
    public List<ImageView> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json instanceof JsonArray) {

            // This branch uses a fresh Gson, so adapters registered on the calling context do not
            // apply here.
            Gson g = new Gson();
            List<ImageView> Info = new ArrayList<>();

            for (JsonElement element : json.getAsJsonArray()) {
                ImageView employee = g.fromJson(element, ImageView.class);
                Info.add(employee);
            }
            Log.e("imageRect", Info.size() + " array");

            return Info;
        } else {
            // The object branch goes through the context, so registered adapters do apply.
            ImageView singleElement = context.deserialize(json, ImageView.class);
            List<ImageView> Info = new ArrayList<>();
            Info.add(singleElement);

            Log.e("imageRect", Info.size() + " object");

            return Info;
        }
    }

}
