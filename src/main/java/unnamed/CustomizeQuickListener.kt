/*
 * Callback for a numbered quick entry, which is either updated with a new CustomizeQuickBean or
 * removed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

interface CustomizeQuickListener {
    fun onQuickUpdated(num: Int, quick: CustomizeQuickBean)
    fun onQuickRemoved(num: Int)
}
