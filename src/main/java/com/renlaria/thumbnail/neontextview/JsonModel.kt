/*
 * Top-level Gson model that pairs a text string with its optional attributes block; both stay null
 * when missing.
 */
package com.renlaria.thumbnail.neontextview

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JsonModel {
    @SerializedName("text")
    @Expose
    var text: String? = null

    @SerializedName("attributes")
    @Expose
    var attributes: Attributes? = null

}
