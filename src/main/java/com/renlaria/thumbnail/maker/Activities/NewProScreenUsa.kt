package com.renlaria.thumbnail.maker.Activities

import androidx.appcompat.app.AppCompatActivity

/**
 * The pro screen that AppUtils.getPremiumActivityIntent picks when usa_pro_screen is off. Its
 * content comes with the premium work.
 */
class NewProScreenUsa : AppCompatActivity()
