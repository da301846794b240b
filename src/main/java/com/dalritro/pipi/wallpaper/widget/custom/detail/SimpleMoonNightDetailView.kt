/*
 * Detail view that builds its content from two layouts set up by a SimpleMoonNightHelper, and
 * binds the sky weather when the base class delivers loaded data.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SimpleMoonNightHelper

class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {
    override fun initContent() {
        addLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        addLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
        val helper = SimpleMoonNightHelper()
        helper.initView(this)
    }
    override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
        super.onWeatherLoaded(weather)
        // A new helper is made on each call, because the one from initContent was a local and is
        // not kept.
        val helper = SimpleMoonNightHelper()
        helper.bindSkyWeather(this, weather)
    }
}
