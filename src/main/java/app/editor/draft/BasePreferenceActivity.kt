/*
 * isPreferenceEnabled asks App.preferenceSingleton.isSubscribedUser(false) on each call and caches
 * nothing here, so subclasses get whatever it returns at that moment. Both onCreate overrides only
 * forward to AppCompatActivity.
 */
package app.editor.draft

import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import com.renlaria.thumbnail.maker.Activities.App

abstract class BasePreferenceActivity : AppCompatActivity() {

    fun isPreferenceEnabled(): Boolean = App.preferenceSingleton.isSubscribedUser(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
}
