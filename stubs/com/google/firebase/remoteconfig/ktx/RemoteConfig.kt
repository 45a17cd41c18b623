/*
 * Stand-in for Firebase Remote Config, whose server is not here: the members the app calls.
 * fetchAndActivate succeeds with the values of a local file, remote_config_values.json on the
 * class path (beside this class), or the file that the system property standin.remoteconfig
 * names; a key that it lacks reads as the default ("", false, 0).
 */
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
