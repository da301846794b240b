package unnamed

/**
 * A video list that plays its items with one shared player (BasePlayListAdapter): the play items by list
 * position, the position that plays (the first completely visible one) and the start / stop of playback.
 */
interface PlayListHost {
    fun getHolderMap(): HashMap<Int, VideoPlayItem>
    fun getFirstCompletelyVisiblePosition(): Int
    fun onPlayStarted()
    fun onPlayStopped()

    fun getCurrentPosition(): Int = getFirstCompletelyVisiblePosition()

    /** The item that played stops before the player moves on to another one. */
    fun resetPlayer() = onPlayStopped()
}
