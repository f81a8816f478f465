/*
 * Declares Koin modules for the login and forgot-password ViewModels and for the LoginRepo that
 * both use. ApiInterface, SubscriptionRepo, HearingAssessmentRepo and UpdateProfileRepo come from
 * other modules, which must be loaded alongside these.
 */
package com.evvivik.login.modules

import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.login.model.LoginRepo
import com.evvivik.login.viewmodel.ForgotPasswordViewModel
import com.evvivik.login.viewmodel.LoginViewModel
import com.evvivik.onboarding.profile.model.UpdateProfileRepo
import com.evvivik.shared.network.apis.ApiInterface
import com.evvivik.subsciptions.models.SubscriptionRepo
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val loginViewModelModule = module {
    // Dependencies resolve in constructor order, and a missing definition fails only when the
    // ViewModel is first created.
    viewModel<LoginViewModel> { LoginViewModel(get<LoginRepo>(), get< SubscriptionRepo>(),get< HearingAssessmentRepo>() , get<UpdateProfileRepo>()) }
}

val loginRepoModule = module {
    // A factory builds a new LoginRepo on each get, so the two ViewModels never share an instance.
    factory<LoginRepo> { LoginRepo(get<ApiInterface>() , get<HearingAssessmentRepo>()) }
}

val forgotPasswordViewModelModule = module {
    viewModel<ForgotPasswordViewModel> { ForgotPasswordViewModel(get<LoginRepo>()) }
}
