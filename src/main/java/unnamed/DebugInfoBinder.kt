/*
 * Fills a list item's debug overlay from a bean's paging and ranking fields when debug mode is on,
 * and hides the overlay root otherwise. Each text view shows a decoded prefix joined with the
 * field's value. The background alternates between two decoded colors by page parity, so items
 * from adjacent pages get different backgrounds.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 调试信息绑定管理类
 */
object DebugInfoBinder {

    /**
     * 绑定调试信息（仅 debug 模式显示）
     */
    fun bindDebugInfo(view: View, bean: BaseBean) {
        if (AccountHolder.isDebugMode()) {
            view.findViewById<TextView>(R.id.tvDebugPage).text = StringCipher.encode("") + bean.pageNo
            view.findViewById<TextView>(R.id.tvDebugExposure).text =
                StringCipher.encode("") + bean.wallpaperExposure
            view.findViewById<TextView>(R.id.tvDebugIntention).text =
                StringCipher.encode("") + bean.wallpaperIntentionPercent
            view.findViewById<TextView>(R.id.tv1Tag).text = StringCipher.encode("") + bean.primaryLabel
            view.findViewById<TextView>(R.id.tv2Tag).text = StringCipher.encode("") + bean.secondaryLabel
            view.findViewById<TextView>(R.id.tv3).text = StringCipher.encode("") + bean.totalWpShowCntStd
            view.findViewById<TextView>(R.id.tv4).text = StringCipher.encode("") + bean.totalSetWpInteRate

            // A pageNo of 4 takes the first color and 3 takes the second. A negative odd pageNo
            // such as -3 gives -1 and also falls to the else branch.
            if (bean.pageNo % 2 == 0) {
                view.findViewById<LinearLayout>(R.id.llDebugRoot).setBackgroundColor(
                    Color.parseColor(
                        StringCipher.encode("")
                    )
                )
            } else {
                view.findViewById<LinearLayout>(R.id.llDebugRoot).setBackgroundColor(
                    Color.parseColor(
                        StringCipher.encode("")
                    )
                )
            }
        } else {
            // Only the root is hidden, and the text views are left unchanged.
            view.findViewById<LinearLayout>(R.id.llDebugRoot).visibility = View.GONE
        }
    }
}
