package unnamed

import com.blankj.utilcode.util.SPUtils

/** Whether the user has already unlocked content by watching an ad (IAA mode); kept in SP. */
object UnlockState {

    private val KEY = StringCipher.encode("")

    fun isUnlocked(): Boolean = SPUtils.getInstance().getBoolean(KEY, false)

    fun setUnlocked() = SPUtils.getInstance().put(KEY, true)
}
