/*
 * Gson wrapper that holds a single color string under the JSON key "color".
 */
package com.renlaria.thumbnail.neontextview

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Color {
    @SerializedName("color")
    @Expose
    var color: String? = null

}
