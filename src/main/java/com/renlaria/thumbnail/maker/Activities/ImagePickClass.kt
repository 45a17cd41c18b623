package com.renlaria.thumbnail.maker.Activities

import androidx.appcompat.app.AppCompatActivity

/**
 * The image picker that the cover and collage makers open. Its screen comes with the cover maker's
 * work; here it is the type that the shared helpers name.
 */
class ImagePickClass : AppCompatActivity()
