/*
 * Holds one wallpaper item: server fields (media URLs, counts, like and collect flags, tag and
 * keyword data, an ordered image group) plus local state such as selection, occupancy and
 * user-made markers. Through the getExec methods and itemType, it exposes vipFeatures, author, id
 * and type to AvatarItem consumers. bgUrl and coverUrl read imageGroup by position, so the order
 * of its entries matters.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.StringCipher
import unnamed.AvatarItem

@Keep
class WallPaperBean(
    var type: Int = 0//壁纸类型
) :
    BaseBean(),AvatarItem {

    var videoUrl: String? = ""
    var downloadUrl: String? = ""//下载地址
    var collectNum:Int=0
    var collectNumStr:String=""
    var designer:String=""
    var likeNum:Int=0
    var likeNumStr:String=""
    var tags:String?=""
    var downloadNum:Int=0
    var wallpaperImg:String=""
    var likeStatus:Boolean=false
    var id:Int=0
    var wallpaperName:String=""
    var categoryId:Int=0
    var collectStatus:Boolean=false
    /**
     * Nullable even though it starts as an empty list; bgUrl and coverUrl both handle null.
     */
    var imageGroup: ArrayList<BigImageBean>? = ArrayList<BigImageBean>()
    var videoSize:String=""
    var reSizeImg:String=""
    var videoImg:String?=""
    var vipFeatures:Int=0
    var author:AuthorBean?= null
    var startPlayTime:Long=0

    var imgUrls:ArrayList<String>? = ArrayList<String>()


    //标签
    var tagDes: String? = ""//描述
    var tagName: String? = ""
    var tagDayStr: String? = ""//日期
    var rowDoc: String? = ""
    var week: String? = ""//周次

    var wds : ArrayList<KeyWordsBean> = ArrayList()

    //用户制作壁纸
    var userMakeWallpaper:Boolean = false//用户上传的壁纸标识
    var make: Boolean = false
    var userMakeWallpaperId: String? = null//用户上传的壁纸ID
    var isSelect:Boolean=false
    var isOccupy: Boolean = false
    var isClick: Boolean = false
    var localPathBean: LocalPathBean? = null
    var previewImage:String? = ""


    override fun getExecVipFeatures(): Int = vipFeatures

    override fun getExecAuthorPhoto(): AuthorBean? = author

    /**
     * Converts the numeric id to decimal text, so an id of 42 becomes "42".
     */
    override fun getExecId(): String = id.toString()

    /**
     * Read from type each time, so changing type later also changes itemType.
     */
    override val itemType: Int get() = type

    /**
     * Uses the second imageGroup entry. It returns an empty string when the list is null, has
     * fewer than two entries, or that entry or its imgUrl is null. With a single-entry group,
     * bgUrl is empty while coverUrl is not.
     */
    val bgUrl: String
        get() = imageGroup?.let {
            if (it.size >= 2) {
                it[1]?.imgUrl ?: ""
            } else ""
        } ?: ""

    /**
     * Uses the first imageGroup entry, with the same empty-string fallbacks as bgUrl.
     */
    val coverUrl: String
        get() = imageGroup?.let {
            if (it.size >= 1) {
                it[0]?.imgUrl ?: ""
            } else ""
        } ?: ""

    override fun toString(): String {
        // Joins the field values in a fixed order, separated by StringCipher.encode results, and
        // ends with ")".
        return StringCipher.encode("") + "$type" + StringCipher.encode("") + "$pageNo" + StringCipher.encode("") + "$videoUrl" + StringCipher.encode("") + "$downloadUrl" + StringCipher.encode("") + "$collectNum" + StringCipher.encode("") + "$collectNumStr" + StringCipher.encode("") + "$designer" + StringCipher.encode("") + "$likeNum" + StringCipher.encode("") + "$likeNumStr" + StringCipher.encode("") + "$tags" + StringCipher.encode("") + "$downloadNum" + StringCipher.encode("") + "$wallpaperImg" + StringCipher.encode("") + "$likeStatus" + StringCipher.encode("") + "$id" + StringCipher.encode("") + "$wallpaperName" + StringCipher.encode("") + "$categoryId" + StringCipher.encode("") + "$collectStatus" + StringCipher.encode("") + "$imageGroup" + StringCipher.encode("") + "$videoSize" + StringCipher.encode("") + "$reSizeImg" + StringCipher.encode("") + "$vipFeatures" + StringCipher.encode("") + "$author" + StringCipher.encode("") + "$wallpaperExposure" + StringCipher.encode("") + "$wallpaperIntentionPercent" + StringCipher.encode("") + "$imgUrls" + StringCipher.encode("") + "$tagDes" + StringCipher.encode("") + "$tagName" + StringCipher.encode("") + "$tagDayStr" + StringCipher.encode("") + "$rowDoc" + StringCipher.encode("") + "$week" + StringCipher.encode("") + "${itemType}" + ")"
    }
}
