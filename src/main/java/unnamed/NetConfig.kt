package unnamed

/**
 * Configuration of [com.dalritro.pipi.wallpaper.base.net.okhttp.Net], built by [create].
 */
class NetConfig private constructor() {
    companion object {
        fun create(block: NetConfig.() -> Unit): NetConfig = NetConfig().apply(block)
    }
}
