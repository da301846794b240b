/*
 * Holds one location entry from a selection list and turns it into a LocationBean, tagged with the
 * caller's source value.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.CoordinateUtil

@Keep
data class LocationSelectBean(
    val code: String = "",
    val nameCn: String = "",
    val districtCn: String = "",
    val provCn: String = "",
    val lng:String="",
    val lat:String="",
    val searchCn:String="",

) {
    /**
     * When CoordinateUtil.parseCoordinate returns null, that coordinate becomes 0.0 instead of
     * failing, and nameCn fills the city field.
     */
    fun toLocationBean(source: Int): LocationBean {
        return LocationBean(
            latitude = CoordinateUtil.parseCoordinate(lat)?:0.0,
            longitude = CoordinateUtil.parseCoordinate(lng) ?:0.0,
            province = this.provCn,
            district = this.districtCn,
            city = this.nameCn,
            source = source
        )
    }
}
