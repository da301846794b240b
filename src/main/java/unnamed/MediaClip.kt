package unnamed

/**
 * 播放器的媒体条目
 */
typealias MediaClip = com.google.android.exoplayer2.MediaItem
