/*
 * Sends a weather query for one LocationBean and returns that location paired with the parsed
 * reply. fetchWeather packs the day count, province, city, district and coordinates into a JSON
 * body and sends it through RequestHelper. In the callback, it parses one string field of the
 * response into a WeatherQueryDto with Gson. A lifecycle observer sets destroyed when a
 * FragmentActivity host is destroyed, after which no result reaches the consumer.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.RequestHelper
import unnamed.StringCipher

class WeatherFetcher(private val context: Context) {

    /**
     * Set only when the context is a FragmentActivity, so for other contexts every response is
     * delivered.
     */
    private var destroyed = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(lifecycleOwner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * [days] 拉取天气数量 最多15条
     */
    fun fetchWeather(locationBean: LocationBean, @IntRange(from = 1L, to = 15L) days: Int = 1, consumer: Consumer<Result<LocationWeather>>) {
        // The coordinates are sent as strings, while days goes in as a number.
        val data = JSONObject().apply {
            put(StringCipher.decrypt(""), days)
            put(StringCipher.decrypt(""), locationBean.province)
            put(StringCipher.decrypt(""), locationBean.city)
            put(StringCipher.decrypt(""), locationBean.district)
            put(StringCipher.decrypt(""), "${locationBean.latitude}")
            put(StringCipher.decrypt(""), "${locationBean.longitude}")
        }

        // Unless destroyed is set, each reply leads to exactly one consumer call, either success
        // or failure.
        RequestHelper().request(data, object : AbResponseListener.JsonCallback {
            override fun onError(response: JSONObject?) {
                // After destroy, neither callback reaches the consumer, so a caller may never hear
                // back.
                if (destroyed) return
                // The error response body is ignored; the caller only gets a fixed exception.
                consumer.accept(Result.failure(IllegalStateException(StringCipher.decrypt(""))))
            }

            override fun onSuccess(response: JSONObject?) {
                if (destroyed) return
                // A null response, or a parse that yields null, leads to the same failure below.
                val weatherQueryDto = response?.optString(StringCipher.decrypt(""))?.let {
                    GsonUtils.fromJson<WeatherQueryDto>(it, WeatherQueryDto::class.java)
                }
                if (weatherQueryDto == null) {
                    consumer.accept(Result.failure(IllegalStateException(StringCipher.decrypt(""))))
                    return
                }

                // The LocationBean passed in is returned alongside the reply, so the caller knows
                // which location the weather belongs to.
                val locationWeather = LocationWeather(locationBean, weatherQueryDto)
                consumer.accept(Result.success(locationWeather))
            }
        })
    }

    /**
     * Pairs a location with the weather returned for it; this is the value a successful
     * fetchWeather delivers.
     */
    data class LocationWeather(
        /**
         * 位置信息
         */
        val location: LocationBean,
        /**
         * 查询的天气
         */
        val weatherQuery: WeatherQueryDto
    )
}
