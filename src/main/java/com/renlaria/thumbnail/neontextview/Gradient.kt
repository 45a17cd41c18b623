/*
 * Gson model of a gradient: color strings, float locations, an integer direction and a type
 * string, all nullable; nothing here checks that colors and locations have equal length.
 */
package com.renlaria.thumbnail.neontextview

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Gradient {
    @SerializedName("colors")
    @Expose
    var colors: List<String>? = null

    @SerializedName("locations")
    @Expose
    var locations: List<Float>? = null

    @SerializedName("direction")
    @Expose
    var direction: Int? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

}
