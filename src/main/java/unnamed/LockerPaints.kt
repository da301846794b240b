package unnamed

import android.graphics.Paint

/** Paints shared by the text-lock drawers. */
object LockerPaints {
    /** A fresh anti-aliased, dithered paint for one drawer. */
    val lockerView: Paint
        get() = Paint().apply {
            isAntiAlias = true
            isDither = true
        }
}
