/*
 * Gson model for the attribute block of a text run: font, link, foreground color, shadow and
 * stroke, each left null when its JSON key is absent.
 */
package com.renlaria.thumbnail.neontextview

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Attributes {
    @SerializedName("font")
    @Expose
    var font: Font? = null
    @SerializedName("link")
    @Expose
    var link: String? = null
    @SerializedName("foregroundColor")
    @Expose
    var foregroundColor: ForegroundColor? = null
    @SerializedName("shadow")
    @Expose
    var shadow: Shadow? = null
    @SerializedName("stroke")
    @Expose
    var stroke: Stroke? = null

}
