package unnamed

/** Asks the detail page to pause its video. */
class PausePlayEvent
