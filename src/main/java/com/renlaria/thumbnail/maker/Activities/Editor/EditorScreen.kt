package com.renlaria.thumbnail.maker.Activities.Editor

import androidx.appcompat.app.AppCompatActivity

/**
 * The template editor. Its screen comes with the template editor's work; here it is the type that
 * the shared helpers name.
 */
class EditorScreen : AppCompatActivity()
