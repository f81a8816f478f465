/*
 * Wraps Koin's ViewModel lookup for a LifecycleOwner as a zero-argument function that returns
 * HomeViewModel, so the lookup waits until the first call.
 */
package com.evvivik.home.views

import androidx.lifecycle.LifecycleOwner
import com.evvivik.home.viewmodels.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [HomeViewModel] for the given owner on every call.
 */
class HomeViewModelProvider(
  private val owner: LifecycleOwner,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
) : () -> HomeViewModel {

  override fun invoke(): HomeViewModel {
    // The ViewModel is kept in the owner's store, so repeated calls with the same owner return the
    // same instance.
    return owner.getViewModel(HomeViewModel::class, qualifier, parameters)
  }

}
