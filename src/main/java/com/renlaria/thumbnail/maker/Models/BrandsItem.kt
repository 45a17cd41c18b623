package com.renlaria.thumbnail.maker.Models

/**
 * A text-banner category, named as BrandsFragment matches it.
 */
data class BrandsItem(var name: String = "")
