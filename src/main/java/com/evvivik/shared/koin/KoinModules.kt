/*
 * Collects the Koin modules the app registers into one list: the shared network modules first,
 * then the per-feature modules. retrofitModule supplies Gson, OkHttpClient and Retrofit, and
 * apiModule turns that Retrofit into the ApiInterface singleton that the feature modules can build
 * on. Each call builds a new list holding the same top-level module values.
 */
package com.evvivik.shared.koin

import com.evvivik.frequencytargeting.modules.frequencyTargetingRepoModule
import com.evvivik.frequencytargeting.modules.frequencyTargetingViewModelModule
import com.evvivik.hearingassessment.modules.hearingAssessmentRepoModule
import com.evvivik.hearingassessment.modules.hearingAssessmentViewModelModule
import com.evvivik.hearingassessment.modules.preTestViewModelModule
import com.evvivik.home.modules.deviceAudioPlayerModule
import com.evvivik.home.modules.homeRepoModule
import com.evvivik.home.modules.homeViewModelModule
import com.evvivik.home.modules.spotifyAudioPlayerModule
import com.evvivik.login.modules.forgotPasswordViewModelModule
import com.evvivik.login.modules.loginRepoModule
import com.evvivik.login.modules.loginViewModelModule
import com.evvivik.music.connectmusic.modules.connectMusicModule
import com.evvivik.music.mymusic.modules.myMusicRepoModule
import com.evvivik.music.mymusic.modules.myMusicViewModelModule
import com.evvivik.onboarding.modules.signupRepoModule
import com.evvivik.onboarding.modules.signupViewModelModule
import com.evvivik.onboarding.modules.splashViewModelModule
import com.evvivik.onboarding.profile.modules.updateProfileRepoModule
import com.evvivik.onboarding.profile.modules.updateProfileViewModelModule
import com.evvivik.programs.modules.programViewModelModule
import com.evvivik.progress.modules.progressRepoModule
import com.evvivik.progress.modules.progressViewModelModule
import com.evvivik.setting.modules.accountViewModelModule
import com.evvivik.setting.modules.deleteUserRepoModule
import com.evvivik.setting.modules.deleteUserViewModelModule
import com.evvivik.setting.notifications.modules.notificationRepoModule
import com.evvivik.setting.notifications.modules.notificationViewModelModule
import com.evvivik.shared.network.modules.apiModule
import com.evvivik.shared.network.modules.retrofitModule
import com.evvivik.subsciptions.modules.freeTrailViewModelModule
import com.evvivik.subsciptions.modules.subscriptionRepoModule
import com.evvivik.subsciptions.modules.subscriptionViewModelModule
import com.evvivik.therapysession.modules.startTherapyRepoModule
import com.evvivik.therapysession.modules.startTherapyViewModelModule

import org.koin.core.module.Module

/**
 * Koin runs a definition's body only when its type is first requested, so list order does not
 * decide resolution unless two modules define the same type. A ViewModel module listed ahead of
 * its repository module still resolves. A module left out of this list cannot be resolved at all:
 * any get() for one of its types fails at runtime rather than at compile time, so each new feature
 * module must be added here.
 */
fun getListOfModules(): List<Module> = listOf(
    retrofitModule,
    apiModule,
    homeViewModelModule,
    hearingAssessmentViewModelModule,
    hearingAssessmentRepoModule,
    startTherapyViewModelModule,
    startTherapyRepoModule,
    loginRepoModule,
    loginViewModelModule,
    signupRepoModule,
    signupViewModelModule,
    updateProfileViewModelModule,
    updateProfileRepoModule,
    accountViewModelModule,
    deleteUserViewModelModule,
    deleteUserRepoModule,
    subscriptionRepoModule,
    subscriptionViewModelModule,
    freeTrailViewModelModule,
    progressRepoModule,
    progressViewModelModule,
    forgotPasswordViewModelModule,
    notificationRepoModule,
    notificationViewModelModule,
    connectMusicModule,
    myMusicViewModelModule,
    myMusicRepoModule,
    spotifyAudioPlayerModule,
    homeRepoModule,
    deviceAudioPlayerModule,
    preTestViewModelModule,
    frequencyTargetingViewModelModule,
    frequencyTargetingRepoModule,
    programViewModelModule,
    splashViewModelModule
)
