/*
 * A Gson-mapped, Serializable subcategory record; each field maps to the JSON key in its
 * annotation, and every field is nullable with a null default, so absent keys stay null.
 */
package app.model.subcat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SubCatName(
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("value") var value: String? = null,
    @Expose @SerializedName("toBeReplaced") var toBeReplaced: ArrayList<Int>? = null,
    @Expose @SerializedName("replacedWith") var replacedWith: ArrayList<Int>? = null,
    @Expose @SerializedName("total_item") var totalItem: String? = null
) : Serializable
