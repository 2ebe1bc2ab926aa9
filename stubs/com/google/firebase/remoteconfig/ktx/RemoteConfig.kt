// Stand-in for the Kotlin extensions of Firebase Remote Config (com.google.firebase:firebase-config-ktx),
// which no registry here serves: `Firebase.remoteConfig` (one instance per process) and `remoteConfigSettings { }`.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Made without a FirebaseApp, which the SDK's getInstance needs.
 */
private val instance = FirebaseRemoteConfig()

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = instance

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
