package unnamed

import android.content.Context
import android.os.SystemClock

/**
 * Marks that the app itself sends the user to a system page (wallpaper chooser, preview, permission page),
 * so that coming back from it within [WINDOW_MS] is known as such ([isReturningFromRequest]).
 */
object PermissionHelper3 {
    private const val WINDOW_MS = 10 * 60 * 1000L
    private var requestedAt = 0L

    fun requestPermission(context: Context) {
        requestedAt = SystemClock.elapsedRealtime()
    }

    fun requestPermissions(context: Context) = requestPermission(context)

    fun isReturningFromRequest(): Boolean =
        requestedAt != 0L && SystemClock.elapsedRealtime() - requestedAt < WINDOW_MS
}
