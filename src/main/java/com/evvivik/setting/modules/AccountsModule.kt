/*
 * Koin module that builds AccountsViewModel and resolves its UpdateProfileRepo from whichever
 * module registers that type.
 */
package com.evvivik.setting.modules

import com.evvivik.onboarding.profile.model.UpdateProfileRepo
import com.evvivik.setting.viewmodels.AccountsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val accountViewModelModule = module {
    viewModel {
        AccountsViewModel(
            get<UpdateProfileRepo>()
        )
    }
}
