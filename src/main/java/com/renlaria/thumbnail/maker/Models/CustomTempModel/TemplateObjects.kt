package com.renlaria.thumbnail.maker.Models.CustomTempModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
 * The parts of a template's "document" JSON that the app reads: its image views with their
 * frames, its labels with their fonts, the image resources and the custom font lists. The
 * deserializers in deserializers/ read each list whether the JSON holds one object or an array.
 */

class ImageView {
    @Expose @SerializedName("_image") var image: String = ""
    @Expose @SerializedName("rect") var rect: Rect = Rect()
}

class Rect {
    @Expose @SerializedName("_x") var x: String = "0"
    @Expose @SerializedName("_y") var y: String = "0"
    @Expose @SerializedName("_width") var width: String = "0"
    @Expose @SerializedName("_height") var height: String = "0"
}

class Label {
    @Expose @SerializedName("_text") var text: String = ""
    @Expose @SerializedName("rect") var rect: Rect = Rect()
    @Expose @SerializedName("color") var color: Color? = null
    @Expose @SerializedName("fontDescription") var fontDescription: FontDescription = FontDescription()
}

class FontDescription {
    @Expose @SerializedName("_name") var name: String = ""
    @Expose @SerializedName("_pointSize") var pointSize: String = "0"
}

class Image {
    @Expose @SerializedName("_name") var name: String = ""
}

class Array {
    @Expose @SerializedName("_key") var key: String? = null
    @Expose @SerializedName("string") var string: List<String>? = null
}

/** A template: the "document" object of its JSON. */
class Document {
    @Expose @SerializedName("objects") var objects: Objects = Objects()
}

class Objects {
    @Expose @SerializedName("view") var view: View = View()
}

class View {
    @Expose @SerializedName("subviews") var subviews: Subviews = Subviews()
}

class Subviews {
    @Expose @SerializedName("label") var label: kotlin.Array<Label> = emptyArray()
    @Expose @SerializedName("imageView") var imageView: kotlin.Array<ImageView> = emptyArray()
}
