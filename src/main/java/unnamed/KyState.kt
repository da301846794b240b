package unnamed

import com.blankj.utilcode.util.SPUtils

/** Whether the KuYin video-ringtone service has been opened for this user; kept in SP. */
object KyState {

    private val KEY = StringCipher.encode("")

    fun isOpened(): Boolean = SPUtils.getInstance().getBoolean(KEY, false)

    fun setOpened(opened: Boolean) = SPUtils.getInstance().put(KEY, opened)
}
