package com.renlaria.thumbnail.maker.Activities.Editor.SubEditor

/**
 * One folder of the CDN's images: its name and how many files it holds.
 */
data class EmojiModel(var name: String = "", var total: Int = 0)
