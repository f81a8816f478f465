/*
 * Registers the sign-up view model and repository with Koin, resolving constructor arguments from
 * the container.
 */
package com.evvivik.onboarding.modules

import com.evvivik.onboarding.models.SignUpRepo
import com.evvivik.onboarding.viewmodels.SignupViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val signupViewModelModule = module {
    viewModel { SignupViewModel(get()) }
}

val signupRepoModule = module {
    // factory yields a new repository per lookup.
    factory { SignUpRepo(get()) }
}
