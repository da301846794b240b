package unnamed

/** Asks the detail page to show the text-lock guide. */
class TextLockGuideEvent
