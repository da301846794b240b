package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/** Whether a launch intent names a page to open after the launch (the PageTag id put by [PageTagHelper.putPageTag]). */
object PageJumpHelper {

    fun hasTargetPage(intent: Intent?): Boolean {
        val id = intent?.getIntExtra(StringCipher.encode(""), PageTag.UNKNOWN.id) ?: return false
        return PageTagHelper.fromId(id) != PageTag.UNKNOWN
    }
}
