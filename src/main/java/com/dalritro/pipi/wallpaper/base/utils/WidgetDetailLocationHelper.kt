/*
 * Requests one location permission and, once it is granted, fetches a LocationBean, reporting
 * every failure to the error consumer as code 400. requestLocation shows a hint dialog and then
 * asks for the permission. If a rationale is needed, a non-cancelable dialog either gives up or
 * stores the callbacks and marks the request pending. When the host FragmentActivity resumes and
 * the permission is now granted, the lifecycle observer replays requestLocation with the stored
 * callbacks. After one successful fetch, later calls do nothing.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.Callback2
import unnamed.DelayHelper
import unnamed.DialogHelper
import unnamed.StringCipher

class WidgetDetailLocationHelper(private val context: Context) {

    /**
     * Callbacks stored by the rationale dialog's option 1 until the next ON_RESUME replays the
     * request; both are cleared after the replay.
     */
    private var locationCallback: Consumer<LocationBean>? = null
    private var errorCallback: Consumer<Int>? = null
    /**
     * True from the moment option 1 is chosen in the rationale dialog until a resume finds the
     * permission granted.
     */
    private var requestPending = false
    /**
     * Set only after a non-null location is delivered; from then on requestLocation returns at
     * once without calling either consumer.
     */
    private var locationFetched = false

    init {
        // Only a FragmentActivity gets the resume observer, so with any other Context a pending
        // request is never replayed.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // If the permission is still missing on resume, the request stays pending
                    // until a later resume.
                    if (requestPending && PermissionUtils.isGranted(StringCipher.encode(""))) {
                        requestPending = false
                        val callback = locationCallback ?: return
                        val error = errorCallback ?: return
                        requestLocation(callback, error)
                        locationCallback = null
                        errorCallback = null
                    }
                }
            })
        }
    }

    fun requestLocation(locationConsumer: Consumer<LocationBean>, errorConsumer: Consumer<Int>) {
        if (locationFetched) {
            return
        }
        PermissionHintDialog.show(context, StringCipher.encode(""))

        PermissionUtils.permission(StringCipher.encode(""))
            .rationale { activity, shouldRequest ->
                PermissionHintDialog.dismiss()
                DialogHelper.DialogBuilder(activity)
                    .setCancelable(false)
                    .asCustom(
                        AreaLocationRationaleDialog(
                            context,
                            object : Callback2<Int> {
                                override fun call(t: Int) {
                                    // Option 1 retries through a resume-triggered replay; any
                                    // other value gives up with error 400.
                                    when ((t as Number).toInt()) {
                                        1 -> {
                                            shouldRequest.again(false)
                                            DelayHelper.delay(context, 200)
                                            requestPending = true
                                            locationCallback = locationConsumer
                                            errorCallback = errorConsumer
                                        }
                                        else -> {
                                            shouldRequest.again(false)
                                            errorConsumer.accept(400)
                                        }
                                    }
                                }
                            }
                        )
                    )
                    .show()
            }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    // A failed Result and a null value both end in error 400.
                    LocationFetcher(context).fetchLocation { result ->
                        val location = result.getOrNull()
                        if (location == null) {
                            errorConsumer.accept(400)
                        } else {
                            locationFetched = true
                            locationConsumer.accept(location)
                        }
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    errorConsumer.accept(400)
                }
            })
            .request()
    }
}
