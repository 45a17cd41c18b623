package com.renlaria.thumbnail.maker.Models

/** One shadow option of ShadowAdapter: its shown name and the category the editor applies. */
data class ShadowModel(val name: String, val category: String)
