package com.evvivik.home.views

import androidx.lifecycle.Observer

/**
 * An [Observer] that forwards each change to a lambda function.
 */
private class HomeActivityObserver<in T>(
  private val function: (T?) -> Unit
) : Observer<T> {

  override fun onChanged(t: T?) {
    function.invoke(t)
  }

  /**
   * Equality and hash follow the wrapped function, so two wrappers around the same lambda are
   * interchangeable wherever observers are compared.
   */
  override fun equals(other: Any?): Boolean {
    if (other is HomeActivityObserver<*>) {
      return function == other.function
    }
    return false
  }

  override fun hashCode(): Int {
    return function.hashCode()
  }
}
