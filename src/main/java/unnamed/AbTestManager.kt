package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABBean
import org.json.JSONObject

/** The app's own A/B experiments ([ABType]): the variant number the server gave each, once [load]ed. */
object AbTestManager {

    private val variants = mutableMapOf<String, Int>()

    fun isVariant(type: ABType, variant: Int): Boolean = variants[type.name] == variant

    /** Asks for every experiment's variant; [done] gets whether an answer came. */
    fun load(done: (Boolean) -> Unit) {
        val params = JSONObject().put(StringCipher.encode(""), ABType.values().joinToString(",") { it.name })
        ReportTracker().sendABRequest(params, object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val beans: List<PiPiABBean>? = json?.let {
                    GsonUtils.fromJson(it.optString(StringCipher.encode("")), GsonUtils.getListType(PiPiABBean::class.java))
                }
                beans?.forEach { bean -> bean.getAbValue().toIntOrNull()?.let { variants[bean.code] = it } }
                done(!beans.isNullOrEmpty())
            }

            override fun onFailure(json: JSONObject?) {
                done(false)
            }
        })
    }
}
