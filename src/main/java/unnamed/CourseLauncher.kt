package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

/** Opens the per-brand permission tutorial of the decorate overlay. */
object CourseLauncher {
    fun launch(context: Context) {
        context.startActivity(Intent(context, Course4DecorateAct::class.java))
    }
}
