/*
 * Koin modules for account deletion: one provides DeleteUserViewModel, the other builds its
 * DeleteUserRepo from the registered ApiInterface.
 */
package com.evvivik.setting.modules

import com.evvivik.setting.models.DeleteUserRepo
import com.evvivik.setting.viewmodels.DeleteUserViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val deleteUserViewModelModule = module {
    viewModel {
        DeleteUserViewModel(
            get<DeleteUserRepo>()
        )
    }
}

val deleteUserRepoModule = module {
    // Because this is a factory, each injection gets a new repository instance.
    factory { DeleteUserRepo(get()) }
}
