/*
 * Resolves the device's current latitude and longitude into a LocationBean holding country, admin
 * area, locality and sub-locality names, and hands the outcome to a caller's Consumer as a Result.
 * fetchLocation first checks permissions. It then picks an enabled provider through
 * getBestProvider and asks LocationManager for one current fix. Next it runs geocodeLocation on
 * the executor thread and posts the Result to the UI thread. The destroyed flag is shared by the
 * lifecycle observer and both stages of fetchLocation, and it silences callbacks once a
 * FragmentActivity host is destroyed.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors
import unnamed.StringCipher

/**
 * 获取当前经纬度
 */
class LocationFetcher(private val context: Context) {

    private val locationManager: LocationManager

    /**
     * Only set when the context is a FragmentActivity; for any other context it stays false, so
     * results are always delivered.
     */
    private var destroyed = false

    init {
        locationManager = context.getSystemService(StringCipher.decrypt("")) as LocationManager
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(lifecycleOwner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    fun fetchLocation(consumer: Consumer<Result<LocationBean>>) {
        // Once destroyed, the consumer is not called at all, not even with a failure.
        if (destroyed) return

        // Fails only when both permissions are denied; holding either one is enough to go on.
        if (ContextCompat.checkSelfPermission(context, StringCipher.decrypt(""))
            != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, StringCipher.decrypt(""))
            != PackageManager.PERMISSION_GRANTED) {

            val exception = IllegalStateException(StringCipher.decrypt(""))
            // Failures are posted to the UI thread just like successes, so the consumer always
            // runs on the main thread.
            ThreadUtils.runOnUiThread { consumer.accept(Result.failure(exception)) }
            return
        }

        // An empty string means neither of the two checked providers is enabled.
        val provider = getBestProvider()
        if (provider.isEmpty()) {
            val exception = IllegalStateException(StringCipher.decrypt(""))
            ThreadUtils.runOnUiThread { consumer.accept(Result.failure(exception)) }
            return
        }

        // 获取当前位置
        locationManager.getCurrentLocation(
            provider,
            null,
            Executors.newSingleThreadExecutor()
        ) { location ->
            if (destroyed) return@getCurrentLocation

            // This runs on the single-thread executor, so the blocking Geocoder lookup stays off
            // the main thread; the destroyed check just above covers a host destroyed while the
            // fix was pending.
            val result = if (location != null) {
                Tag.log(StringCipher.decrypt("") + location.latitude + StringCipher.decrypt("") + location.longitude)

                val locationBean = geocodeLocation(location)

                if (locationBean != null) Result.success(locationBean)
                else Result.failure(IllegalStateException(StringCipher.decrypt("")))

            } else {
                // A null fix becomes null here, and the elvis operator turns it into its own
                // failure, separate from the geocoding failure above.
                null
            } ?: Result.failure(IllegalStateException(StringCipher.decrypt("")))

            ThreadUtils.runOnUiThread { consumer.accept(result) }
        }
    }

    /**
     * Checks two provider names in a fixed order against the enabled providers and returns the
     * first one present. For example, if only the second is enabled, that one is returned; if
     * neither is, "" is returned.
     */
    private fun getBestProvider(): String {
        val providers = locationManager.getProviders(true)
        return if (providers.contains(StringCipher.decrypt(""))) StringCipher.decrypt("")
        else if (providers.contains(StringCipher.decrypt(""))) StringCipher.decrypt("")
        else ""
    }

    /**
     * 通过经纬度查询 省、市、区
     */
    private fun geocodeLocation(location: Location): LocationBean? {
        try {
            // Asks for at most one address for the fix's coordinates.
            val fromLocation = Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)
            if (fromLocation.isNotEmpty()) {
                val address = fromLocation[0]

                // Missing address parts become empty strings instead of null, so the bean's names
                // are never null.
                val locationBean = LocationBean(
                    location.latitude,
                    location.longitude,
                    address.countryName ?: "",
                    address.adminArea ?: "",
                    address.locality ?: "",
                    address.subLocality ?: "",
                    1
                )

                Tag.log(StringCipher.decrypt("") + locationBean)

                return locationBean
            }
        } catch (e: Exception) {
            // Any geocoding exception is printed and ends in a null return, which fetchLocation
            // reports as a failure.
            e.printStackTrace()
        }
        return null
    }
}
