/*
 * Gson model for an outline with integer width and opacity and a nested Color object, all
 * nullable.
 */
package com.renlaria.thumbnail.neontextview

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Stroke {
    @SerializedName("width")
    @Expose
    var width: Int? = null

    @SerializedName("color")
    @Expose
    var color: Color? = null

    @SerializedName("opacity")
    @Expose
    var opacity: Int? = null

}
