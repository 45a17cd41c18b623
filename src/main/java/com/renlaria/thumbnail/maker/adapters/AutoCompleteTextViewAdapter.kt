package com.renlaria.thumbnail.maker.adapters

import android.content.Context
import android.widget.ArrayAdapter
import app.model.subcat.SubCatName

/** The search suggestions: the names of the sub-categories. */
class AutoCompleteTextViewAdapter(context: Context, val subCategories: List<SubCatName>) :
    ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, subCategories.map { it.name.orEmpty() })
