package com.evvivik.hearingassessment.modules

import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.hearingassessment.viewmodel.HearingAssessmentViewModel
import com.evvivik.hearingassessment.viewmodel.PreTestViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val hearingAssessmentViewModelModule = module {
    viewModel<HearingAssessmentViewModel> { HearingAssessmentViewModel(get()) }
}

val preTestViewModelModule = module {
    viewModel<PreTestViewModel> { PreTestViewModel() }
}

/**
 * One shared repository instance; the view model module's get() resolves it from here, so this
 * module must be loaded with the view model module.
 */
val hearingAssessmentRepoModule = module {
    single<HearingAssessmentRepo> { HearingAssessmentRepo() }
}
