/*
 * Holds the details of one tracked action, including the item, source page, pay and function
 * scene, pay mode and event name, as a mutable Serializable object.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType

import java.io.Serializable

import unnamed.ExecItem

class EventHelper : Serializable {
    var bean: ExecItem? = null
    var beanType: String? = ""
    /**
     * The value -1 stays in place until a caller assigns an action type.
     */
    var actionType: Int = -1
    var fromPage: String? = ""
    var fromPageTag: PageTag? = null
    /**
     * Unlike most fields here, payScene is non-null and starts as PAY_VIEW.
     */
    var payScene: PayScene = PayScene.PAY_VIEW
    var functionScene: FunctionScene? = null
    var payMode: PayType? = null
    var eventName: String = ""
    var activityType: String = ""
    var objectId:String = ""
    var isDetain4DetailVip : Boolean = true


}
