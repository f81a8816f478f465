/*
 * Registers one shared ApiInterface, which Retrofit builds from the Retrofit singleton that
 * retrofitModule provides.
 */
package com.evvivik.shared.network.modules

import com.evvivik.shared.network.apis.ApiInterface

import org.koin.dsl.module

import retrofit2.Retrofit

val apiModule = module {
    single<ApiInterface> {
        getApiInterface(get())
    }
}

private fun getApiInterface(retrofit: Retrofit): ApiInterface {
    return retrofit.create(ApiInterface::class.java)
}
