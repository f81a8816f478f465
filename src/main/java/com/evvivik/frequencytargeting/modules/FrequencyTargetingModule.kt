/*
 * Registers Koin definitions: one shared view model instance, built with a repository obtained
 * from a factory definition that creates a new repository on each lookup.
 */
package com.evvivik.frequencytargeting.modules

import com.evvivik.frequencytargeting.models.FrequencyTargetingRepo
import com.evvivik.frequencytargeting.viewmodels.FrequencyTargetingViewModel
import org.koin.dsl.module

val frequencyTargetingViewModelModule = module {
    single {
        FrequencyTargetingViewModel(get())
    }
}

val frequencyTargetingRepoModule = module {
    factory {
        FrequencyTargetingRepo()
    }
}
