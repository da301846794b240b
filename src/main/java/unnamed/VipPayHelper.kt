/*
 * Holds the mutable state of a VIP purchase: the activity, the product, the pay type, the order
 * info, and optional helpers and views. A companion builds a JSON string from a bean type code and
 * a second string.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

class VipPayHelper(mContext: Activity, vipProductBean: VipProductBean) {

    var activity = mContext
    var product = vipProductBean
    var enabled = true
    var payType: PayType = PayType.NONE
    var orderInfo = ""
    var agreementBox: CheckBox? = null
    var aliPayHelper: AliPayHelper? = null
    var eventHelper: EventHelper? = null
    /**
     * Starts as the same product passed to the constructor but is kept separate from product, so
     * the two can diverge after reassignment.
     */
    var selectedProduct: VipProductBean = vipProductBean
    var originalProduct: VipProductBean? = null
    var isFirstClick = true
    var resultCallback: AdListener4<Int, Int>? = null

    companion object PayJsonHelper {
        fun buildJson(typetype: BeanType, sm: String): String {
            val json = JSONObject()
            // Both keys come from StringCipher.encode, and the result is the compact toString form
            // of the object.
            json.put(StringCipher.encode(""), typetype.code)
            json.put(StringCipher.encode(""), sm)
            return json.toString()
        }
    }

}
