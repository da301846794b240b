package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Told each state an ad slot goes through. */
interface AdStateListener {
    fun onStateChanged(ase: AdStateEnum)
}
