package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

/**
 * 快捷入口小组件展示的每日新壁纸，保存在 SP
 */
object QuickEntryRepository {

    private val imagesKey = QuickEntryRepository::class.java.name

    fun save(images: ArrayList<ImageItem>) {
        SPUtils.getInstance().put(imagesKey, GsonUtils.toJson(images))
    }

    fun getImages(): ArrayList<ImageItem> {
        val json = SPUtils.getInstance().getString(imagesKey)
        if (json.isNullOrEmpty()) return ArrayList()
        return try {
            GsonUtils.fromJson<ArrayList<ImageItem>>(json, GsonUtils.getListType(ImageItem::class.java)) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /** 新壁纸数量 */
    fun getCount(): Int = getImages().size
}
