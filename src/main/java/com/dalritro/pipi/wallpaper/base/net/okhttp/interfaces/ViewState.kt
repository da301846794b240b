package com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces

/**
 * What a [unnamed.StateView] shows: a loading state, its content, or an error.
 */
enum class ViewState {
    LOADING,
    NORMAL,
    ERROR
}
