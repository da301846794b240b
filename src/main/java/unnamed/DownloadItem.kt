package unnamed

/** One file to download: from [url] to [path], saved to the gallery as [name]. */
data class DownloadItem(
    val url: String,
    val path: String,
    val name: String
)
