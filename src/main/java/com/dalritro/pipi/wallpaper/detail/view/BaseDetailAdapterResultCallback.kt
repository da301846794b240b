/*
 * Receives a String result through ResultCallback and ignores it, since onResult has no body.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultCallback

class BaseDetailAdapterResultCallback : ResultCallback<String> {
    override fun onResult(result: String) {
    }
}
