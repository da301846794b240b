/*
 * Keeps a StateView in step with request progress by mapping each NetworkState to a ViewState:
 * LOADING becomes LOADING, SUCCESS becomes NORMAL and ERROR becomes ERROR. Any other state leaves
 * the view unchanged.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.StateView

/**
 *  视图状态随请求状态变动
 */
class ViewStateObserver : NetworkObserver<NetworkState> {

    /**
     * A weak reference, so a pending request does not keep the view alive.
     */
    private val viewRef: WeakReference<StateView>

    constructor(stateView: StateView) {
        viewRef = WeakReference(stateView)
    }

    override fun onChanged(value: NetworkState) {
        // Once the view has been collected, the observer ignores every later state.
        val stateView = viewRef.get() ?: return
        when (value) {
            NetworkState.LOADING -> {
                stateView.setViewState(ViewState.LOADING)
            }
            NetworkState.SUCCESS -> {
                stateView.setViewState(ViewState.NORMAL)
            }
            NetworkState.ERROR -> {
                stateView.setViewState(ViewState.ERROR)
            }
            else -> {
            }
        }
    }
}
