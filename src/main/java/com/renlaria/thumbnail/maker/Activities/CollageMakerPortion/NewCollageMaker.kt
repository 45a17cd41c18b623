package com.renlaria.thumbnail.maker.Activities.CollageMakerPortion

import androidx.appcompat.app.AppCompatActivity

/**
 * The collage maker. Its screen comes with the collage work; here it is the type that the ratio
 * picker names.
 */
class NewCollageMaker : AppCompatActivity()
