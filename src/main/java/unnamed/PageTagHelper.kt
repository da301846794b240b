/*
 * Maps activities and integer ids to PageTag values and writes a tag's id into navigation Intents,
 * with anything unrecognised resolving to PageTag.UNKNOWN.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

object PageTagHelper {

    /**
     * 获取当前页面 PageTag
     */
    fun getPageTag(activity: Activity?): PageTag {
        // Only BaseActivity subclasses carry their own tag; null or any other activity gives
        // UNKNOWN.
        return when (activity) {
            is BaseActivity -> {
                activity.getPageTag()
            }
            else -> {
                PageTag.UNKNOWN
            }
        }
    }

    /**
     * 往跳转 Intent 中注入 PageTag
     */
    fun putPageTag(intent: Intent, pageTag: PageTag) {
        intent.putExtra(StringCipher.encode(""), pageTag.id)
    }

    /**
     * 通过 id 获取页面 PageTag
     */
    fun fromId(id: Int): PageTag {
        // Negative ids skip the scan. Otherwise the first enum constant with an equal id wins, and
        // an id matching no constant also yields UNKNOWN.
        if (id < 0) return PageTag.UNKNOWN
        var result: PageTag? = null
        for (tag in PageTag.values()) {
            if (tag.id == id) {
                result = tag
                break
            }
        }
        return result ?: PageTag.UNKNOWN
    }
}
