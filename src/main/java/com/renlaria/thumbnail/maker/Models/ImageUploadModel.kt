/*
 * Gson reads the JSON keys access_token and file into accessToken and imageUrl. Kotlin callers may
 * leave out hash, which defaults to empty.
 */
package com.renlaria.thumbnail.maker.Models

import com.google.gson.annotations.SerializedName

data class ImageUploadModel(var code:String,
                            @SerializedName("access_token") val accessToken:String,
                            @SerializedName("file") val imageUrl:String,
                            val hash:String=""
)
{

}
