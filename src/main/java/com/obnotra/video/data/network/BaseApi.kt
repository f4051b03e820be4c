/*
 * Builds one Retrofit instance from the given base URL, OkHttp client and Gson, and creates the
 * implementation of interface class A once, at construction, exposed as api.
 */
package com.obnotra.video.data.network

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseApi<A>(
    apiClass: Class<A>,
    baseUrl: String,
    httpClient: OkHttpClient,
    gson: Gson
) {

    private val retrofitBuilder = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(httpClient)

    val api: A = retrofitBuilder.build().create(apiClass)
}
