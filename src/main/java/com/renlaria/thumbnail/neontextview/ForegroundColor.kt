/*
 * Gson model for a fill that can carry a plain color string, a gradient, both or neither.
 */
package com.renlaria.thumbnail.neontextview

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ForegroundColor {
    @SerializedName("color")
    @Expose
    var color: String? = null

    @SerializedName("gradient")
    @Expose
    var gradient: Gradient? = null

}
