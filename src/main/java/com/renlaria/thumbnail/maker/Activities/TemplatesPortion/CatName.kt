package com.renlaria.thumbnail.maker.Activities.TemplatesPortion

import app.model.subcat.SubCatName
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A template category of the catalog JSON with its sub-categories.
 */
data class CatName(
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("subCategories") var subCategories: ArrayList<SubCatName> = ArrayList()
) : Serializable
