package com.evvivik.setting.notifications.modules

import com.evvivik.setting.notifications.models.NotificationRepo
import com.evvivik.setting.notifications.viewmodel.NotificationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin modules for notification settings: a factory for the repository and a view model
 * that gets the repository injected.
 */
val notificationRepoModule = module {
    // Each injection gets a new instance; the repo keeps no state between calls.
    factory { NotificationRepo() }
}

val notificationViewModelModule = module {
    // get() resolves NotificationRepo, so notificationRepoModule must be loaded as well.
    viewModel { NotificationViewModel(get()) }
}
