/*
 * Declares Koin modules that register a view model and a repository in the dependency container.
 */
package com.evvivik.progress.modules

import com.evvivik.progress.models.ProgressRepo
import com.evvivik.progress.viewmodels.ProgressViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val progressViewModelModule = module {
    viewModel {
        // get() resolves the constructor argument by type from the loaded modules.
        ProgressViewModel(get())
    }
}

val progressRepoModule = module {
    // factory builds a new ProgressRepo on every lookup, not a shared singleton.
    factory {
        ProgressRepo()
    }
}
