package com.obnotra.video.presentation.utils

import com.obnotra.video.domain.CrashLoggerProvider

import java.net.InetAddress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.context.GlobalContext

/**
 * DNS resolution blocks, so it runs on the IO dispatcher.
 */
suspend fun isInternetAvailable(): Boolean = withContext(Dispatchers.IO) {
    try {
        // A failed lookup throws, so reaching the comparison means the host resolved
        val ipAddr: InetAddress = InetAddress.getByName("google.com")
        !ipAddr.equals("")
    } catch (e: Exception) {
        // Before Koin has started, the error is not logged but false is still returned.
        GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
        false
    }
}
