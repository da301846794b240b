package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

/** Video-ringtone switches from the config request; natureEnable 0 hides the entry in the nature skin. */
@Keep
class VideoRingtoneConfig {
    var natureEnable: Int = 0
}
