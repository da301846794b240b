package unnamed

import com.blankj.utilcode.util.SPUtils

/** Key-value flags kept across launches (e.g. which themes have been unlocked). */
object PrefStore {
    val prefKeyValue: SPUtils
        get() = SPUtils.getInstance()
}
