/*
 * Holds a geographic position with its country, province, city and district names and a source
 * code. Equality looks only at latitude and longitude, and cityAndDistrict joins the names into
 * one display label.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class LocationBean(
    val latitude: Double,
    val longitude: Double,
    val country: String = StringCipher.encode(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0  // 设置默认值
) {
    companion object {
        /**
         * Fallback location with fixed coordinates; country and source keep their constructor
         * defaults.
         */
        fun defaultLocation(): LocationBean {
            return LocationBean(
                latitude = 0.00,
                longitude = 104.066541,
                province = StringCipher.encode(""),
                city = StringCipher.encode(""),
                district = StringCipher.encode("")
            )
        }
    }
    /**
     * Two beans at the same coordinates are equal even when their names or source differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other is LocationBean) {
            return other.latitude == latitude && other.longitude == longitude
        }
        return false
    }

    /**
     * Example: city X with district Y gives "X Y"; when both hold the same name it is returned
     * once.
     */
    fun cityAndDistrict(): String {
        return if (city == district) {
            city
        } else {
            "${city} ${district}"
        }
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + province.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + district.hashCode()
        // source is already an Int, so it is added directly without hashCode().
        result = 31 * result + source
        return result
    }

    override fun toString(): String {
        return "${StringCipher.encode("")}$latitude" +
                "${StringCipher.encode("")}$longitude" +
                "${StringCipher.encode("")}$country" +
                "${StringCipher.encode("")}$province" +
                "${StringCipher.encode("")}$city" +
                "${StringCipher.encode("")}$district" +
                "${StringCipher.encode("")}$source" +
                ")"
    }
}
