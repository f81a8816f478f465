/*
 * Adapts Koin's root scope into a zero-argument function that returns a SpotifyAudioPlayer, in the
 * same shape as DeviceAudioPlayerProvider, so either player can be fetched lazily.
 */
package com.evvivik.home.views

import android.content.ComponentCallbacks
import com.evvivik.home.SpotifyAudioPlayer
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [SpotifyAudioPlayer] from the root Koin scope on every call.
 */
class SpotifyAudioPlayerProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
) : () -> SpotifyAudioPlayer {

  override fun invoke(): SpotifyAudioPlayer {
    // The qualifier and parameters pass through unchanged; with both null, Koin uses the unnamed
    // definition and injects no arguments.
    return callbacks.getKoin().rootScope.get(SpotifyAudioPlayer::class, qualifier, parameters)
  }
}
