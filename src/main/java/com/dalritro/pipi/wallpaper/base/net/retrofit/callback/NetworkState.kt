package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/**
 * Progress of a request: running, answered, or failed.
 */
enum class NetworkState {
    LOADING,
    SUCCESS,
    ERROR
}
