/*
 * Holds a user's age and sex descriptions and a list of age description strings.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class UserInfoBean {
    var ageDesc: String? = null
    var ageDescList: ArrayList<String> = arrayListOf<String>()
    var sexDesc: String? = null
}
