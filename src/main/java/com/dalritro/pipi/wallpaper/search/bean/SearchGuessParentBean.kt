/*
 * Holds search-box data: a guide number, two hint texts and a nullable list of guess entries, kept
 * intact by @Keep under code shrinking.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep
import java.util.ArrayList

/**
 *

搜索词内容下的父级实体
 */

@Keep
class SearchGuessParentBean {
    var guideNum = ""
    var tips = ""                                           //搜索框内提示词更换
    var inputPlaceholder = ""                               //搜索关键词的展示内容
    var configHotWords: ArrayList<SearchGuessItem>? = null          //搜索框下方的猜词文案
}
