/*
 * Declares Koin modules. The repository module builds SubscriptionRepo from an injected
 * ApiInterface. Both view model modules resolve that repository, and SubscriptionViewModel also
 * resolves HearingAssessmentRepo.
 */
package com.evvivik.subsciptions.modules

import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.shared.network.apis.ApiInterface
import com.evvivik.subsciptions.models.SubscriptionRepo
import com.evvivik.subsciptions.viewmodels.FreeTrailViewModel
import com.evvivik.subsciptions.viewmodels.SubscriptionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val subscriptionViewModelModule = module {
    viewModel { SubscriptionViewModel(get<SubscriptionRepo>(), get<HearingAssessmentRepo>()) }
}
val freeTrailViewModelModule = module {
    viewModel { FreeTrailViewModel(get<SubscriptionRepo>()) }
}
val subscriptionRepoModule = module {
    // factory builds a new SubscriptionRepo on every resolution, so each view model gets its own
    // instance rather than a shared one.
    factory { SubscriptionRepo(get<ApiInterface>()) }
}
