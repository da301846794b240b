package unnamed

/** Asks the detail page to resume playing its current video. */
class ResumePlayEvent
