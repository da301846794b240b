package unnamed

/** Posted when the ad over the set-success recommendation dialog is closed. */
class AdDismissedEvent
