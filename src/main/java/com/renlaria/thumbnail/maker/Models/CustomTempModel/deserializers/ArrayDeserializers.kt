/*
 * Gives Gson one deserializer per template element class that returns an array for either JSON
 * shape; each subclass binds its element class so it can be registered for that array type.
 */
package com.renlaria.thumbnail.maker.Models.CustomTempModel.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Array
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Image
import com.renlaria.thumbnail.maker.Models.CustomTempModel.ImageView
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Label
import java.lang.reflect.Type

/**
 * Template JSON converted from XML holds a lone child as an object and several as an array: both
 * read as an array here, each element through the context.
 */
open class SingleOrArrayDeserializer<T>(private val type: Class<T>) : JsonDeserializer<kotlin.Array<T>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): kotlin.Array<T> {
        // Any element that is not an array, even a primitive, becomes a one-element list; an empty
        // array gives an empty result.
        val elements = if (json.isJsonArray) json.asJsonArray.toList() else listOf(json)
        @Suppress("UNCHECKED_CAST")
        val result = java.lang.reflect.Array.newInstance(type, elements.size) as kotlin.Array<T>
        elements.forEachIndexed { i, element -> result[i] = context.deserialize(element, type) }
        return result
    }
}

class CustomFontsDeserilizer : SingleOrArrayDeserializer<Array>(Array::class.java)

class ImageViewArrayDeserializer : SingleOrArrayDeserializer<ImageView>(ImageView::class.java)

class DeserializerResources : SingleOrArrayDeserializer<Image>(Image::class.java)

class DeserilizerLabelArray : SingleOrArrayDeserializer<Label>(Label::class.java)
