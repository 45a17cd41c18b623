/*
 * Gson model for a shadow: float x and y offsets, blur radius and opacity, plus a nested Color
 * object, each left null when its key is absent.
 */
package com.renlaria.thumbnail.neontextview

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Shadow {
    @SerializedName("offsetX")
    @Expose
    var offsetX: Float? = null

    @SerializedName("offsetY")
    @Expose
    var offsetY: Float? = null

    @SerializedName("blurRadius")
    @Expose
    var blurRadius: Float? = null

    @SerializedName("color")
    @Expose
    var color: Color? = null

    @SerializedName("opacity")
    @Expose
    var opacity: Float? = null

}
