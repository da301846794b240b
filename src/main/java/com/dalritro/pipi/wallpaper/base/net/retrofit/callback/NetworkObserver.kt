package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

import androidx.lifecycle.Observer

/**
 * Observer of a request's live values (its [NetworkState] or its progress).
 */
interface NetworkObserver<T> : Observer<T>
