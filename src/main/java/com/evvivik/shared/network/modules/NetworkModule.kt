/*
 * Builds the networking singletons: Gson and a default OkHttpClient feed one Retrofit instance,
 * and Koin creates each on first request. The base URL comes from the system property
 * evvivik.server.url, read once when the Retrofit singleton is created.
 */
package com.evvivik.shared.network.modules

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient

import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val retrofitModule = module {
    single<Gson> {
        getGson()
    }
    single<OkHttpClient> {
        getHttpClient()
    }
    single<Retrofit> {
        // Each get() resolves its argument by parameter type, Gson first and then OkHttpClient.
        getRetrofit(get(), get())
    }
}

/**
 * IDENTITY keeps JSON keys exactly as the Kotlin field names, with no case conversion.
 */
private fun getGson(): Gson {
    return GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .create()
}

private fun getHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .build()
}

private fun getRetrofit(gson: Gson, client: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(System.getProperty("evvivik.server.url", "https://backend.example/api/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .build()
}
