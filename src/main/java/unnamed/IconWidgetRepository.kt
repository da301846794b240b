package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** Keeps the latest content of the icon-style time widgets. */
object IconWidgetRepository {
    private val KEY = StringCipher.encode("")

    fun save(info: TimeWidgetsInfo) {
        SPUtils.getInstance().put(KEY, GsonUtils.toJson(info))
    }

    fun getInfo(): TimeWidgetsInfo? {
        val json = SPUtils.getInstance().getString(KEY)
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtils.fromJson(json, TimeWidgetsInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
