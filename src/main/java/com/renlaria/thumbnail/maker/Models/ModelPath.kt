package com.renlaria.thumbnail.maker.Models

/**
 * One slot of a template grid: a template's thumbnail URL with its id and category folder, or an
 * ad slot (empty path).
 */
class ModelPath(
    val path: String,
    val position: Int,
    val type: SubTemplatesEnum,
    val tempId: Int = position,
    val catName: String = "",
)
