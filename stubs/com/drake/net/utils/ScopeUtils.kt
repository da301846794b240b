// Stand-in for Net (com.drake.net), not served by the registry: only the members this app calls.
package com.drake.net.utils

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs the block in a new coroutine (main thread by default); a failure is logged. */
fun scope(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val handler = CoroutineExceptionHandler { _, error -> Log.e("scope", "coroutine failed", error) }
    return CoroutineScope(SupervisorJob() + dispatcher).launch(handler) { block() }
}
