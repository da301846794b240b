package unnamed

/** Playback state of a desktop audio: 3 playing, 4 stopped. */
data class AudioStateEvent(val voiceId: String, val state: Int)
