/*
 * Logs each HTTP exchange as a JSON record and reports it to the crash logger when the status is
 * not successful. intercept proceeds with the request and reads the response body. It then returns
 * a response with a rebuilt body so later readers still get the content.
 */
package com.obnotra.video.data.network

import com.google.gson.JsonObject
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.LogException
import java.util.Date
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class LogInterceptor(
    private val crashLoggerProvider: CrashLoggerProvider
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()
        val response = chain.proceed(request)
        val responseBody = response.body
        val mediaType = responseBody?.contentType()
        // Only an exact string match counts. A null type yields the string null, and a type
        // carrying parameters such as a charset takes the bytes branch below.
        val stringifyResponse = mediaType.toString() == "application/json" ||
                mediaType.toString() == "application/vnd.api+json"

        val logMessage = JsonObject().apply {
            addProperty("date", Date().toString())
            addProperty("request", request.toString())
            addProperty("request body", stringifyBody(request.body))
            addProperty("response", response.toString())
        }

        // Reading a response body consumes it, so both branches rebuild a fresh body from what was
        // read. A missing body in the bytes branch stays null.
        val resultBody = if (stringifyResponse) {
            val body = stringifyBody(responseBody)
            logMessage.addProperty("response body", body)
            body.toResponseBody(mediaType)
        } else {
            logMessage.addProperty("response body", "bytes")
            responseBody?.bytes()?.toResponseBody(mediaType)
        }

        if (!response.isSuccessful) {
            handleServerError(logMessage)
        }
        return response.newBuilder().body(resultBody).build()
    }

    /**
     * A null body writes nothing and yields an empty string, as does any failure while writing.
     */
    private fun stringifyBody(body: RequestBody?): String = try {
        val buffer = Buffer()
        body?.writeTo(buffer)
        buffer.readUtf8()
    } catch (ignored: Exception) {
        ""
    }

    private fun stringifyBody(body: ResponseBody?): String {
        return body?.string() ?: ""
    }

    private fun handleServerError(logMessage: JsonObject) {
        val exception = LogException(logMessage.toString())
        crashLoggerProvider.log(exception)
    }
}
