package com.evvivik.music.connectmusic.modules

import com.evvivik.music.mymusic.model.MusicConstants
import com.spotify.sdk.android.auth.AuthorizationRequest
import com.spotify.sdk.android.auth.AuthorizationResponse
import org.koin.dsl.module

val connectMusicModule = module {
    // The Spotify login asks for an access token (not a code), which HomeActivity stores as the
    // Bearer token for the Web API calls. A new request is built for every injection.
    factory {
        AuthorizationRequest.Builder(
            MusicConstants.Spotify.CLIENT_ID,
            AuthorizationResponse.Type.TOKEN,
            MusicConstants.Spotify.REDIRECT_URI
        )
            .setScopes(MusicConstants.Spotify.SCOPES)
            .build()
    }
}
