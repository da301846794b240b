/*
 * Models the settings a widget editor can offer as a closed set of data classes, each holding the
 * value that one editing control works on, such as a colour, an alpha level, a photo list or a
 * time format. The base class is sealed, so a `when` over an EditConfig can cover every case
 * without an else branch. The companion map links a config's Java class to its description text,
 * which is found by looking up an instance's class.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import java.util.ArrayList

import unnamed.StringCipher

sealed class EditConfig {

    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig() {

    }
    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig() {

    }
    /**
     * alpha is mutable, so an Alpha's equals and hashCode change after an edit; don't mutate one
     * while it is used as a map key or set member.
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig() {

    }
    @Keep
    data class StudentGender(val gender: Int) : EditConfig() {

    }
    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig() {

    }
    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig() {
    }
    @Keep
    data class AppSelect(var quickBean: QuickStartAppBean?) : EditConfig() {

    }
    @Keep
    data class IconColumnNum(var iconColumnNumBean: IconColumnNumBean) : EditConfig() {

    }
    /**
     * IconCorner() holds corner 7 with bounds 0 and 20, but nothing here clamps corner, so a value
     * such as 25 is kept as given.
     */
    @Keep
    data class IconCorner (var corner: Int = 7 , var min: Int = 0,  var max: Int = 20) : EditConfig() {

    }

    /**
     * Each default call builds a new empty list, but copy() shares the list with the original, so
     * adding photos to a copy also changes the original.
     */
    @Keep
    data class MultiPhotoSelect(val photos: ArrayList<MultiPhotoListBean> = arrayListOf()) : EditConfig() {

    }
    @Keep
    data class PicturePollingInterval(var interval: Long) : EditConfig() {
    }
    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig() {
    }
    @Keep
    data class SpecialEffects(var effectName: String, var resId : Int) : EditConfig() {
    }
    /**
     * maximum is only stored; nothing here checks text against it.
     */
    @Keep
    data class CustomText(val title:String, var text:String,val maximum:Int) : EditConfig() {
    }

    @Keep
    data class WoodenFishSound(var soundName: String) : EditConfig() {
    }

    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean) : EditConfig() {
    }

    @Keep
    data class MemorialDaySetting(var cycleTime: Int,var time: Long) : EditConfig() {
    }
    @Keep
    data class DesktopAudioSetting(var voice: DesktopAudioBean, var avatar: DesktopAudioAvatarBean, var componentText: String, var messageText: String) : EditConfig() {
    }

    @Keep
    data class CustomAvatar(val title: String, val customAvatarBean: CustomAvatarBean) : EditConfig() {
    }

    @Keep
    data class AirConditioner(val control: Boolean, var effect: Boolean) : EditConfig() {
    }
    /**
     * dailyNum defaults to 1 when only a location is given.
     */
    @Keep
    data class CustomAreaWeather(var locationBean: LocationBean, val dailyNum: Int = 1) : EditConfig() {}

    /**
     * Built once, when the class is initialised. Keys are exact classes, so
     * descMapping[config.javaClass] finds text only for a class listed here; Map.get returns null
     * for any other, and callers need a fallback.
     */
    companion object {
        // Description text shown for each editable config type
        val descMapping: Map<Class<out Any>, String> = mapOf(
            TextColor::class.java to StringCipher.decrypt(""),
            BackgroundColor::class.java to StringCipher.decrypt(""),
            Alpha::class.java to StringCipher.decrypt(""),
            StudentGender::class.java to StringCipher.decrypt(""),
            TimeFormat::class.java to StringCipher.decrypt(""),
            AppSelect::class.java to StringCipher.decrypt(""),
            PhotoSelect::class.java to StringCipher.decrypt(""),
            IconColumnNum::class.java to StringCipher.decrypt(""),
            IconCorner::class.java to StringCipher.decrypt(""),
            MultiPhotoSelect::class.java to StringCipher.decrypt(""),
            PicturePollingInterval::class.java to StringCipher.decrypt(""),
            PictureBorder::class.java to StringCipher.decrypt(""),
            SpecialEffects::class.java to StringCipher.decrypt(""),
            WoodenFishSound::class.java to StringCipher.decrypt(""),
            WoodenFishTappingMethod::class.java to StringCipher.decrypt(""),
            MemorialDaySetting::class.java to StringCipher.decrypt(""),
            CustomAvatarBean::class.java to StringCipher.decrypt(""),
            CustomAreaWeather::class.java to StringCipher.decrypt("")
        )
    }
}
