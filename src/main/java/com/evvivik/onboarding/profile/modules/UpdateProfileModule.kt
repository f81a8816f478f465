/*
 * Koin bindings: the view model is given an UpdateProfileRepo, and factory builds a new repo with
 * a resolved ApiInterface on each request.
 */
package com.evvivik.onboarding.profile.modules

import com.evvivik.onboarding.profile.model.UpdateProfileRepo
import com.evvivik.onboarding.profile.viewmodel.UpdateProfileViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val updateProfileViewModelModule = module {
    viewModel {
        UpdateProfileViewModel(updateProfileRepo = get())
    }
}

val updateProfileRepoModule = module {
    factory {
        UpdateProfileRepo(apiInterface = get())
    }
}
