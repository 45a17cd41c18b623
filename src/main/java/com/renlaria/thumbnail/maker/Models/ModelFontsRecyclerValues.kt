package com.renlaria.thumbnail.maker.Models

/** One row of FontsAdapter: a font file's name in the fonts folder, or "add_more". */
data class ModelFontsRecyclerValues(var fontsName: String?)
