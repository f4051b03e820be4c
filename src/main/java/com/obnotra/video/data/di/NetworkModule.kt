package com.obnotra.video.data.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obnotra.video.R
import com.obnotra.video.data.network.ApiService
import com.obnotra.video.data.network.BaseApi
import com.obnotra.video.data.network.LogInterceptor
import com.obnotra.video.data.network.MockApi
import com.obnotra.video.data.network.UserApi
import com.obnotra.video.data.network.gson.SerializableAsNullConverter
import com.obnotra.video.domain.repository.AuthRepository
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.GeneralErrorHandlerImpl
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Gson, the HTTP client, the error handler and the Retrofit APIs. The base URL is the api_base_url
 * string resource.
 */
val networkModule = module {
    single<Gson> {
        // Fields marked @SerializeNull are written even when null.
        GsonBuilder()
            .registerTypeAdapterFactory(SerializableAsNullConverter())
            .create()
    }
    single<OkHttpClient> {
        val koin = getKoin()
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                // Requests run as the user whose token AuthRepository stores; none is sent while it
                // is empty. AuthRepository is looked up per request, since it needs ApiService.
                val token = koin.get<AuthRepository>().token
                val request = if (token.isEmpty()) {
                    chain.request()
                } else {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                }
                chain.proceed(request)
            }
            .addInterceptor(LogInterceptor(get()))
            .build()
    }
    single<ErrorHandler> { GeneralErrorHandlerImpl(get(), get()) }
    single<ApiService> {
        BaseApi(ApiService::class.java, androidContext().getString(R.string.api_base_url), get(), get()).api
    }
    single<UserApi> {
        BaseApi(UserApi::class.java, androidContext().getString(R.string.api_base_url), get(), get()).api
    }
    single<MockApi> {
        BaseApi(MockApi::class.java, androidContext().getString(R.string.api_base_url), get(), get()).api
    }
}
