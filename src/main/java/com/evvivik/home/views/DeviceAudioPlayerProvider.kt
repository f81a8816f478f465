/*
 * Adapts Koin's root scope into a zero-argument function that returns a DeviceAudioPlayer, so a
 * caller can hold the lookup and run it only when the player is needed.
 */
package com.evvivik.home.views

import android.content.ComponentCallbacks
import com.evvivik.home.DeviceAudioPlayer
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [DeviceAudioPlayer] from the root Koin scope on every call.
 */
class DeviceAudioPlayerProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
) : () -> DeviceAudioPlayer {

  override fun invoke(): DeviceAudioPlayer {
    // A null qualifier selects the unnamed definition, and Koin throws if no matching definition
    // is registered.
    return callbacks.getKoin().rootScope.get(DeviceAudioPlayer::class, qualifier, parameters)
  }
}
