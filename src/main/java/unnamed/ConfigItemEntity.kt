/*
 * Stores one configuration record as a Room row whose config column holds JSON, and serves it as
 * an ExecItem keyed by code with vipStatus as its VIP level. setConfigObject writes that JSON
 * through GsonUtils, and parseConfig reads it back into a class the caller chooses.
 */
package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils

/**
 * 对应点单条配置数据
 */
@Entity
data class ConfigItemEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,     //自增长id
    var code: String = "",
    var name: String = "",
    var category: String = "",
    var config: String = "",
    var vipStatus: Int = ConfigItemEntity.VipStatus.SUPER_VIP,
    var status: Int = 0
) : ExecItem {

    /**
     * Room ignores this constructor; it gives id 0, which autoGenerate treats as unset on insert.
     */
    @Ignore
    constructor() : this(0)

    object StringDefaults {
        @JvmField
        val DEFAULT_CODE = StringCipher.encode("")
        @JvmField
        val DEFAULT_NAME = StringCipher.encode("")
        @JvmField
        val DEFAULT_CATEGORY = StringCipher.encode("")
        @JvmField
        val DEFAULT_CONFIG = StringCipher.encode("")
        @JvmField
        val DEFAULT_EXTRA_1 = StringCipher.encode("")
        @JvmField
        val DEFAULT_EXTRA_2 = StringCipher.encode("")
        @JvmField
        val DEFAULT_EXTRA_3 = StringCipher.encode("")
    }

    object VipStatus {
        const val NORMAL: Int = 0
        const val VIP: Int = 1
        const val SUPER_VIP: Int = 2
    }

    /**
     * Any parse failure is printed and turned into null, so callers must handle a missing result.
     */
    fun <T> parseConfig(c: Class<T>): T? {
        return try {
            GsonUtils.fromJson<T>(config, c)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun <T> setConfigObject(o: T) {
        config = GsonUtils.toJson(o)
    }

    /**
     * Any config value other than the StringCipher encoding of an empty string counts as present.
     */
    fun hasConfig(): Boolean {
        return config != StringCipher.encode("")
    }

    override fun getExecId(): String {
        return code
    }

    override fun getExecVipFeatures(): Int {
        return vipStatus
    }

    override fun toString(): String {
        return StringCipher.encode("") + id + StringCipher.encode("") + code + StringCipher.encode("") + name + StringCipher.encode("") + category + StringCipher.encode("") + config + StringCipher.encode(
            ""
        ) + vipStatus + StringCipher.encode("") + status + ")"
    }
}
