/*
 * Passes a location picked in the area-select dialog to the given CustomAreaView, marking it as
 * manual input.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog

class CustomAreaLocationListener(private val view: CustomAreaView) :
    CustomAreaSelectDialog.LocationPickListener {
    override fun onLocationSelected(center: LocationBean) {
        CustomAreaView.forwardLocation(view, center, true)
    }
}
