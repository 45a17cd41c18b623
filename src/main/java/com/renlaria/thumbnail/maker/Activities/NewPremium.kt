package com.renlaria.thumbnail.maker.Activities

import androidx.appcompat.app.AppCompatActivity

/**
 * The premium plans screen for subscribed lifetime users (AppUtils.getPremiumActivityIntent). Its
 * plans come with the premium work.
 */
class NewPremium : AppCompatActivity()
