/*
 * Registers the splash view model with Koin, resolving both of its constructor arguments from the
 * container.
 */
package com.evvivik.onboarding.modules

import com.evvivik.onboarding.viewmodels.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val splashViewModelModule = module {
    viewModel { SplashViewModel(get(), get()) }
}
