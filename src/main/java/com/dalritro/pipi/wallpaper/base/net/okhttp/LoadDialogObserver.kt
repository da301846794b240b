/*
 * Reacts to network request states by dismissing a loading dialog when a request succeeds or
 * fails, and does nothing once its Context is gone.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference

class LoadDialogObserver(context: Context) : NetworkObserver<NetworkState> {
    /**
     * The observer holds the Context weakly so it does not keep it alive; onChanged returns early
     * after it is cleared.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    private var dialog: Dialog? = null

    override fun onChanged(value: NetworkState) {
        contextRef.get() ?: return
        when (value) {
            NetworkState.LOADING -> {
            }
            // The safe call makes dismissal do nothing while no dialog is set.
            NetworkState.SUCCESS -> dialog?.dismiss()
            NetworkState.ERROR -> dialog?.dismiss()
            else -> {
            }
        }
    }
}
