package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

/**
 * Drives the operation notification ([NotificationPreviewer]): the wallpapers it previews, its buttons
 * (switch preview, timed switch, sound) and its body, which opens the app.
 */
object WallpaperRenderer {

    private val previewer: NotificationPreviewer by lazy { NotificationPreviewer(AccountHolder.appContext) }

    /** New wallpapers to preview, over the background image [bgUrl] or colour [bgColor]. */
    fun render(imageItems: ArrayList<ImageItem>, bgUrl: String, bgColor: String) {
        previewer.setWallpapers(imageItems, bgUrl, bgColor)
        previewer.updatePreviews(true)
    }

    fun switchPreview() {
        previewer.updatePreviews(true)
    }

    /** The 30-minute alarm: next previews, and the next alarm. */
    fun timeSwitchPreview() {
        previewer.updatePreviews(true)
        previewer.scheduleTimeSwitch()
    }

    fun setSound(enabled: Boolean) {
        previewer.updateSoundIcon(enabled, true)
    }

    fun layoutBackground() {
        val context = AccountHolder.appContext
        context.startActivity(Intent(context, MyLauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
