package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

/** The new-user free-VIP offer kept in SP until its result dialog has shown it, and whether the offer was shown. */
object UserVipCache {

    private val BEAN_KEY = StringCipher.decrypt("")
    private val STATUS_KEY = StringCipher.decrypt("")

    fun save(bean: NewPeopleVipBean) = SPUtils.getInstance().put(BEAN_KEY, GsonUtils.toJson(bean))

    fun getBean(): NewPeopleVipBean? {
        val json = SPUtils.getInstance().getString(BEAN_KEY, "")
        return if (json.isEmpty()) null else GsonUtils.fromJson(json, NewPeopleVipBean::class.java)
    }

    fun clear() = SPUtils.getInstance().remove(BEAN_KEY)

    /** The new-user VIP offer has been shown to this user. */
    fun saveUserNewVipStatus() = SPUtils.getInstance().put(STATUS_KEY, true)

    fun isUserNewVipShown(): Boolean = SPUtils.getInstance().getBoolean(STATUS_KEY, false)
}
