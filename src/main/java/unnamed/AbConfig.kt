package unnamed

import com.dalritro.pipi.wallpaper.base.ABType

/** Whether this device is in [variant] of the A/B experiment [type] (AbTestManager's assignment). */
object AbConfig {
    @JvmStatic
    fun isEnabled(type: ABType, variant: Int): Boolean = AbTestManager.isVariant(type, variant)
}
