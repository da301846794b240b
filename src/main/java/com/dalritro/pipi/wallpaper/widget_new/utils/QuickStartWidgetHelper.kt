/*
 * Builds the app lists and sizing values for the quick-start widget from the AppEnum table. Each
 * list is made afresh on every call by walking AppEnum.values() in declaration order and wrapping
 * each entry in either a QuickStartAppBean or a QuickStartApp4DbBean, so callers may change the
 * returned lists freely. The two default-bar methods keep only the entries whose package is in a
 * fixed set. The type-index and size methods pick their result from the config item's category.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.ConfigItemEntity
import unnamed.StringCipher

object QuickStartWidgetHelper {

    /**
     * Maps the item's category to a widget type index by comparing it with encoded constants in
     * order; the first match wins, and a category that matches none falls back to 4.
     */
    fun getWidgetTypeIndex(vm: ConfigItemEntity): Int {
        return when (vm.category) {
            StringCipher.encode("") -> 2
            StringCipher.encode("") -> 4
            StringCipher.encode("") -> 7
            else -> 4
        }
    }

    /**
     * Returns one row's height in pixels: a larger or smaller dimension, chosen by category,
     * divided by maxLine using integer division. If the larger dimension resolves to 610 px and
     * maxLine is 5, the result is 122; a maxLine of zero throws ArithmeticException.
     */
    fun calculateWidgetSize(
        context: Context,
        vm: ConfigItemEntity,
        maxLine: Int,
        minLine: Int = 0,
        columnCount: Int = 0
    ): Int {
        return when (vm.category) {
            StringCipher.encode(""), StringCipher.encode("") -> {
                (context.getDimensionPixelSize2(R.dimen.pipi_dp_305)) / maxLine
            }

            else -> {
                (context.getDimensionPixelSize2(R.dimen.pipi_dp_140)) / maxLine
            }
        }
    }

    fun getAllAppDbBeans(): ArrayList<QuickStartApp4DbBean> {
        val appItemDbBean = ArrayList<QuickStartApp4DbBean>()
        for (i in AppEnum.values()) {
            appItemDbBean.add(QuickStartApp4DbBean(i.appPackage, i.appName, "", i.resId))
        }
        return appItemDbBean
    }

    fun getAllAppBeans(): ArrayList<QuickStartAppBean> {
        val appItemDbBean = ArrayList<QuickStartAppBean>()
        for (i in AppEnum.values()) {
            appItemDbBean.add(QuickStartAppBean(i.appPackage, i.appName, null, "", resId = i.resId))
        }
        return appItemDbBean
    }

    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> {
        val idList = arrayListOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage,
        )

        // Filtering AppEnum rather than mapping idList keeps enum declaration order, drops any
        // listed package that has no enum entry, and yields one bean for each matching entry.
        val defaultBarAppList = AppEnum.values().filter {
            idList.contains(it.appPackage)
        }.map {
            QuickStartAppBean(
                it.appPackage,
                it.appName,
                null,
                "",
                resId = it.resId
            )
        }.toList()
        return ArrayList<QuickStartAppBean>(defaultBarAppList)
    }


    fun getDefaultBarWidgetList(): List<QuickStartApp4DbBean> {
        val idList = arrayListOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage,
        )

        val defaultBarAppList = AppEnum.values().filter {
            idList.contains(it.appPackage)
        }.map {
            // Unlike the beans from getAllAppDbBeans, these also carry the horizontal and vertical
            // resource ids.
            QuickStartApp4DbBean(
                it.appPackage,
                it.appName,
                "",
                resId = it.resId,
                horizontalResId = it.horizontalResId,
                verticalResId = it.verticalResId
            )
        }.toList()
        return defaultBarAppList
    }
}
