/*
 * Lets one JSON field hold either an array or a single object while callers always receive a List
 * of ImageView. Array elements are parsed with a fresh Gson instance, whereas a single object goes
 * through the deserialization context. As a result, adapters registered on the outer Gson apply to
 * the single object but not to array elements. Each branch logs the list size.
 */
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

            Gson gson = new Gson();
            List<ImageView> imageViews = new ArrayList<>();

            for (JsonElement element : json.getAsJsonArray()) {
                // A JSON null element yields a null entry in the list rather than being skipped.
                ImageView imageView = gson.fromJson(element, ImageView.class);
                imageViews.add(imageView);
            }
            // Logged at error level under the tag "imageRect", as are all messages here; an empty
            // array logs "0 array".
            Log.e("imageRect", imageViews.size() + " array");

            return imageViews;
        } else {
            // The context reuses the calling Gson's configuration for this object.
            ImageView singleElement = context.deserialize(json, ImageView.class);
            List<ImageView> imageViews = new ArrayList<>();
            imageViews.add(singleElement);

            Log.e("imageRect", imageViews.size() + " object");

            return imageViews;
        }
    }

}
