package unnamed

/** The app's name for ExoPlayer's media item (`MediaItem.fromUri(...)`), so players and Player.Listener overrides share one type. */
typealias MediaItem = com.google.android.exoplayer2.MediaItem
