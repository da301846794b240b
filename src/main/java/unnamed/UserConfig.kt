package unnamed

import androidx.annotation.Keep

/** Permissions the user confirmed on the charging-animation checklist (not readable from the system on every ROM). */
@Keep
class UserConfig {
    /** "Show on lock screen" granted. */
    var lockShowPermission: Boolean = false

    /** "Pop up from background" granted. */
    var backgroundPopPermission: Boolean = false
}
