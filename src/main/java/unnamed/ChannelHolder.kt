package unnamed

/** The channel the app was distributed through. */
object ChannelHolder {
    fun getChannel(): String = SdkSettings.getChannel()
}
