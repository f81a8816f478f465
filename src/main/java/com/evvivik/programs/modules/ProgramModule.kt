/*
 * Registers a Koin module with one binding, which builds ProgramSelectionViewModel and takes its
 * HearingAssessmentRepo from the Koin graph.
 */
package com.evvivik.programs.modules

import com.evvivik.programs.viewmodels.ProgramSelectionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val programViewModelModule = module {
    viewModel {
        ProgramSelectionViewModel(
            hearingAssessmentRepo = get()
        )
    }
}
