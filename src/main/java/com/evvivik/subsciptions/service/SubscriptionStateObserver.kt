/*
 * Holds the current subscription state and duration, starting at FREE and NONE, and reports
 * changes through EvviVikObservable's propertyChange when both are posted together.
 */
package com.evvivik.subsciptions.service

import com.evvivik.home.models.AppSubscriptionDuration
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.shared.services.EvviVikObservable

class SubscriptionStateObserver :
    EvviVikObservable<SubscriptionStateObserver>(SubscriptionStateObserver::class.java) {
    var subscriptionState: AppSubscriptionState = AppSubscriptionState.FREE
    var subscriptionDuration = AppSubscriptionDuration.NONE

    fun postSubscriptionState(
        newState: AppSubscriptionState,
        newDuration: AppSubscriptionDuration
    ) {
        // The old values are captured before overwriting so that each change event can carry its
        // before and after values.
        val oldState = subscriptionState
        val oldDuration = subscriptionDuration
        subscriptionState = newState
        subscriptionDuration = newDuration
        // Both fields are assigned before either event is raised. A handler reading this object
        // sees both new values. Values are passed as enum names, state first.
        propertyChange(
            "subscriptionState",
            oldState.name,
            subscriptionState.name
        )
        propertyChange(
            "subscriptionDuration",
            oldDuration.name,
            subscriptionDuration.name
        )
    }

}
