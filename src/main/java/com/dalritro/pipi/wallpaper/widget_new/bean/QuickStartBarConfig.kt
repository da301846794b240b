/*
 * Builds the default settings for a quick-start bar widget from a widget type code string. The
 * data class holds the bar's app entries, each a package and name pair taken from AppEnum, plus a
 * text color, a background choice and an alpha value. All four fields are var, so callers can edit
 * a config after creating it. forWidgetType matches the code against three WidgetType codes and
 * sends any other string to a four-entry fallback. Every branch builds its colors the same way and
 * uses alpha 100; only the listed apps differ.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.ListFactory
import unnamed.StringCipher

/**
 * Keep stops code-shrinking tools from removing or renaming this class and its fields.
 */
@Keep
data class QuickStartBarConfig(
    var barItems: MutableList<QuickStartApp4DbBean>,
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /**
         * The when compares the string by equality, so a code must match a WidgetType code
         * exactly. An unknown or misspelled code gets the else list instead of an error.
         * Color.parseColor throws IllegalArgumentException when the decoded text is not a color it
         * accepts, and that exception makes the whole call fail.
         */
        fun forWidgetType(widgetType: String): QuickStartBarConfig {
            return when (widgetType) {
                // The 12 code gets a list made by ListFactory.singleItemList from a WEI_XIN entry.
                WidgetType.Quick_Start_Bar_12.code -> {
                    QuickStartBarConfig(
                        ListFactory.singleItemList(
                            QuickStartApp4DbBean(
                                AppEnum.WEI_XIN.appPackage,
                                AppEnum.WEI_XIN.appName
                            )
                        ),
                        ColorBean.fromColorInt(Color.parseColor(StringCipher.decode(""))),
                        BackgroundColorChoose.createFromColor(
                            StringCipher.decode("")
                        ),
                        100
                    )
                }
                // The 21 code is built like the 12 code, but from a KUAI_SHOU entry.
                WidgetType.Quick_Start_Bar_21.code -> {
                    QuickStartBarConfig(
                        ListFactory.singleItemList(
                            QuickStartApp4DbBean(
                                AppEnum.KUAI_SHOU.appPackage,
                                AppEnum.KUAI_SHOU.appName
                            )
                        ),
                        ColorBean.fromColorInt(Color.parseColor(StringCipher.decode(""))),
                        BackgroundColorChoose.createFromColor(
                            StringCipher.decode("")
                        ),
                        100
                    )
                }
                // The 22 code gets a three-entry mutableListOf in display order: WEI_XIN,
                // WANG_YI_YUN_YIN_YUE, WEI_BO. The list is mutable, so barItems can be changed
                // later without being replaced.
                WidgetType.Quick_Start_Bar_22.code -> {
                    QuickStartBarConfig(
                        mutableListOf(
                            QuickStartApp4DbBean(
                                AppEnum.WEI_XIN.appPackage,
                                AppEnum.WEI_XIN.appName
                            ),
                            QuickStartApp4DbBean(
                                AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                                AppEnum.WANG_YI_YUN_YIN_YUE.appName
                            ),
                            QuickStartApp4DbBean(
                                AppEnum.WEI_BO.appPackage,
                                AppEnum.WEI_BO.appName
                            ),
                        ),
                        ColorBean.fromColorInt(Color.parseColor(StringCipher.decode(""))),
                        BackgroundColorChoose.createFromColor(
                            StringCipher.decode("")
                        ),
                        100
                    )
                }
                else -> {
                    // Any code not matched above gets the 22 code's three entries with KUAI_SHOU
                    // appended, four in all. For example, Quick_Start_Bar_21.code goes to the
                    // branch above, but an empty string lands here.
                    QuickStartBarConfig(
                        mutableListOf(
                            QuickStartApp4DbBean(
                                AppEnum.WEI_XIN.appPackage,
                                AppEnum.WEI_XIN.appName
                            ),
                            QuickStartApp4DbBean(
                                AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                                AppEnum.WANG_YI_YUN_YIN_YUE.appName
                            ),
                            QuickStartApp4DbBean(
                                AppEnum.WEI_BO.appPackage,
                                AppEnum.WEI_BO.appName
                            ),
                            QuickStartApp4DbBean(
                                AppEnum.KUAI_SHOU.appPackage,
                                AppEnum.KUAI_SHOU.appName
                            ),
                        ),
                        ColorBean.fromColorInt(Color.parseColor(StringCipher.decode(""))),
                        BackgroundColorChoose.createFromColor(
                            StringCipher.decode("")
                        ),
                        100
                    )
                }
            }
        }
    }
}
