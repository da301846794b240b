package unnamed

import com.blankj.utilcode.util.SPUtils

/** Values of the app's numbered config switches, as stored locally (empty when not set). */
object ConfigKeyProvider {
    fun getKey(key: Int): String = SPUtils.getInstance().getString(StringCipher.encode("") + key, "")
}
