/*
 * Koin modules: the view model's repo is resolved from the container, and that repo is built from
 * the resolved ApiInterface.
 */
package com.evvivik.music.mymusic.modules

import com.evvivik.music.mymusic.model.MyMusicRepo
import com.evvivik.music.mymusic.viewmodel.MyMusicViewModel
import com.evvivik.shared.network.apis.ApiInterface
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val myMusicViewModelModule = module {
    viewModel { MyMusicViewModel(get<MyMusicRepo>()) }
}
val myMusicRepoModule = module {
    // A factory builds a new repo on each resolution rather than sharing one.
    factory {
        MyMusicRepo(get<ApiInterface>())
    }

}
