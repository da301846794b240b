package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/**
 * The failure of a request, as posted to its observers.
 */
class NetworkError(val error: Throwable)
