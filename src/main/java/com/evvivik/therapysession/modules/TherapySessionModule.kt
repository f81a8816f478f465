/*
 * Registers the Koin bindings: the repo as one shared instance, so its timer state is the same for
 * every consumer, and the view model with four dependencies resolved through get().
 */
package com.evvivik.therapysession.modules

import com.evvivik.therapysession.model.TherapySessionRepo
import com.evvivik.therapysession.viewmodel.TherapySessionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val startTherapyViewModelModule = module {
    // view model instance
    viewModel {
        TherapySessionViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
}

val startTherapyRepoModule = module {
    single {
        TherapySessionRepo()
    }
}
