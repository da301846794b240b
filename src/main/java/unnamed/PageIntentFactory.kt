/*
 * Maps a page id to an Intent for the matching activity, and unknown ids fall back to the main
 * screen. Every intent it builds gets the new-task flag and a boolean extra set to true, which
 * readFlag later reads back with false as its default. The collect page also gets one extra
 * string.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.search.SearchActivity

/**
 * 功能：[PageTag]页面的 Intent 创建类
 */
object PageIntentFactory {

    fun createPageIntent(context: Context, pageId: Int): Intent {
        // The first matching id wins, so if two page tags shared an id, the earlier branch would
        // be used. The MAIN branch gives the same intent as the else branch.
        val intent = when {
            pageId == PageTag.SEARCH.id -> Intent(context, SearchActivity::class.java)
            pageId == PageTag.SET_RECORD.id -> Intent(
                context,
                HasSetHistoryActivity::class.java
            )
            pageId == PageTag.COLLECT.id -> Intent(context, WallPaperListActivity::class.java)
                .apply {
                    putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                }
            pageId == PageTag.SUBJECT.id -> Intent(
                context,
                HotSubjectWallpaperListAct::class.java
            )
            pageId == PageTag.DAY_RECOMMEND.id -> Intent(
                context,
                DayRecommendActivity::class.java
            )
            pageId == PageTag.MAIN.id -> Intent(context, MainActivity::class.java)
            pageId == PageTag.DESKTOP_ISLAND.id -> Intent(
                context,
                DesktopIslandMainActivity::class.java
            )
            else -> Intent(context, MainActivity::class.java)
        }
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity, such as the application or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(StringDecoder.decode(""), true)
        return intent
    }

    /**
     * Gives true for intents built by createPageIntent, and false when the extra is missing.
     */
    fun readFlag(intent: Intent) = intent.getBooleanExtra(StringDecoder.decode(""), false)

}
