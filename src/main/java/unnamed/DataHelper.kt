package unnamed

import com.blankj.utilcode.util.ThreadUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 小组件数据服务：运行期间每分钟重绘一次桌面上的旧版小组件
 */
class DataHelper {

    private var timer: Timer? = null

    fun start() {
        stop()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread { ActivityHelper.requestMainTab() }
                }
            }, 0, REFRESH_PERIOD_MS)
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    private companion object {
        const val REFRESH_PERIOD_MS = 60_000L
    }
}
