/*
 * Registers Koin modules for the home feature: a view model built from four repositories, two
 * audio players kept as single shared instances, and a home repository created per request from an
 * ApiInterface.
 */
package com.evvivik.home.modules

import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.home.DeviceAudioPlayer
import com.evvivik.home.SpotifyAudioPlayer
import com.evvivik.home.models.HomeRepo
import com.evvivik.home.viewmodels.HomeViewModel
import com.evvivik.shared.network.apis.ApiInterface
import com.evvivik.subsciptions.models.SubscriptionRepo
import com.evvivik.therapysession.model.TherapySessionRepo
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * ViewModel module - provides HomeViewModel with all dependencies
 */
val homeViewModelModule: Module = module {
    viewModel {
        // Each get resolves its repository by type when the view model is created, so all four
        // must be registered in a loaded module or creation fails.
        HomeViewModel(
            get<HomeRepo>(),
            get<TherapySessionRepo>(),
            get<SubscriptionRepo>(),
            get<HearingAssessmentRepo>()
        )
    }
}

/**
 * Audio players module - singleton instances
 */
val spotifyAudioPlayerModule: Module = module {
    single { SpotifyAudioPlayer() }
}

val deviceAudioPlayerModule: Module = module {
    single { DeviceAudioPlayer() }
}

/**
 * Repository module - factory instances
 */
val homeRepoModule: Module = module {
    // factory builds a new HomeRepo on every lookup, so each HomeViewModel created here gets its
    // own instance.
    factory { HomeRepo(get<ApiInterface>()) }
}
