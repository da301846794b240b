/*
 * Adds a distinctUntilChanged extension that wraps a LiveData in a MediatorLiveData forwarding
 * only values that differ, by equals, from the previous one. The first value is always forwarded,
 * even null. Values go out through postValue, so observers get them on the main thread, and
 * several posts before dispatch collapse to the last.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 *  仅当值改变时通知
 */
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    return this.run {
        val mediatorLiveData = MediatorLiveData<T>()
        mediatorLiveData.addSource(this, object : Observer<T> {
            private var initialized = false
            private var lastObj: T? = null

            override fun onChanged(obj: T?) {
                if (!initialized) {
                    this.initialized = true
                    this.lastObj = obj
                    mediatorLiveData.postValue(obj)
                } else if ((obj != null || this.lastObj == null) && obj == this.lastObj) {
                    // ignore
                } else {
                    // Reached when the value differs from lastObj: null after a non-null value is
                    // forwarded, while null after null or an equal non-null value is dropped.
                    this.lastObj = obj
                    mediatorLiveData.postValue(obj)
                }
            }
        })
        mediatorLiveData
    }
}
