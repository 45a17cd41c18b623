package com.renlaria.thumbnail.maker.Activities.Editor

import androidx.appcompat.app.AppCompatActivity

/**
 * The custom-size editor. Its screen comes with the editor's own work; here it is the type that
 * the shared helpers name.
 */
class Editor_Activity : AppCompatActivity()
