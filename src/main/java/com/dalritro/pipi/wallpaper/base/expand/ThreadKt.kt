/*
 * Runs lambdas on one of three lazily created targets: two separate cached thread pools, or a
 * Handler on the main looper. Each public function hands its lambda to one target, and the private
 * runOn wrappers then call it on whatever thread the target supplies.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

private val cachedExecutors by lazy {
    Executors.newCachedThreadPool()
}

private val downloadExecutors by lazy {
    // The cast holds because newCachedThreadPool builds a ThreadPoolExecutor.
    Executors.newCachedThreadPool() as ThreadPoolExecutor
}

private val mainExecutors by lazy {
    Handler(Looper.getMainLooper())
}

/**
 * These wrappers only invoke the function; the executor or handler that calls them decides the
 * thread.
 */
private fun runOnDownloadThread(function: () -> Unit) = function()

private fun runOnCachedThread(function: () -> Unit) = function()

private fun runOnMainThread(function: () -> Unit) = function()

private fun getDownloadExecutor(): ThreadPoolExecutor = downloadExecutors

@JvmName("cachedExecutorService") private fun getCachedExecutors(): ExecutorService = cachedExecutors

private fun getMainHandler(): Handler = mainExecutors

fun executeCached(function: () -> Unit) {
    getCachedExecutors().execute {
        runOnCachedThread(function)
    }
}

fun executeDownload(function: () -> Unit) {
    getDownloadExecutor().execute {
        runOnDownloadThread(function)
    }
}

fun postToMain(function: () -> Unit) {
    // post queues the lambda, so it runs later even when called from the main thread.
    getMainHandler().post {
        runOnMainThread(function)
    }
}
