package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/**
 * 周历小组件的文案与配图，保存在 SP
 */
object TimeWidgetRepository {

    private val infoKey = TimeWidgetRepository::class.java.name

    fun save(info: TimeWidgetsInfo) {
        SPUtils.getInstance().put(infoKey, GsonUtils.toJson(info))
    }

    fun getInfo(): TimeWidgetsInfo? {
        val json = SPUtils.getInstance().getString(infoKey)
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtils.fromJson(json, TimeWidgetsInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
