package com.renlaria.thumbnail.maker.Activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.renlaria.thumbnail.creatorpro.R

/**
 * The splash. AppOpenAdManager loads the app-open ad while this screen starts; Home shows it.
 * When the app comes back to the foreground with an ad loaded, AppOpenAdManager opens this screen
 * again with IsFromSwitchBack: then it shows the ad and returns to where the user was.
 */
class StartingActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_starting)

        if (intent.getBooleanExtra("IsFromSwitchBack", false)) {
            App.appOpenAdManager.showAdIfAvailable { finish() }
        } else {
            handler.postDelayed({ openHome() }, SPLASH_MILLIS)
        }
    }

    private fun openHome() {
        if (isFinishing) return
        startActivity(Intent(this, HomeActivity::class.java).putExtra("IsAppLaunch", true))
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val SPLASH_MILLIS = 1500L
    }
}
