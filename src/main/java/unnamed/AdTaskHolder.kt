/*
 * Mutable holder that pairs an originating page and an integer type with an ad tag.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdTag

data class AdTaskHolder(
    var fromPage: String? = "",
    var belongType: Int = 0,
    var adTask: AdTag = AdTag.AD_20001
)
