/*
 * Base frame for widget detail views: the constructor makes it fill its parent and runs
 * initContent, where subclasses inflate layouts with addLayout. fetchWeather asks a WeatherFetcher
 * for data and passes only successful results to the overridable onWeatherLoaded hook. A
 * per-instance map caches view lookups by id until clearCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    var cachedViews = mutableMapOf<Int, View>()
    val helper = MyAppWidgetHelper

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // initContent runs inside the base constructor, before subclass property initializers, so
        // overrides should rely on locals only.
        initialize()
    }

    companion object {
        private fun onWeatherResult(
            view: SuperWidgetDetailView,
            result: Result<WeatherFetcher.LocationWeather>
        ) {
            // A failed result is dropped without calling the hook.
            result.getOrNull()?.let { weather ->
                view.onWeatherLoaded(weather)
            }
        }
    }

    private fun initialize() {
        initContent()
    }

    abstract fun initContent()

    fun addLayout(resId: Int) {
        // Inflating with this as parent but attachToRoot false gives the view FrameLayout layout
        // params, and addView then attaches it.
        addView(LayoutInflater.from(context).inflate(resId, this, false))
    }

    open fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {}

    fun fetchWeather(bean: LocationBean) {
        val view = this
        // getUpdateInterval, 4 unless overridden, is passed to the fetcher as its second argument.
        WeatherFetcher(context).fetchWeather(bean, getUpdateInterval()) {
            onWeatherResult(view, it)
        }
    }

    open fun getUpdateInterval(): Int {
        return 4
    }

    open fun clearCache() {
        cachedViews.clear()
    }

    open fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            // Only views that were found are cached
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }
}
