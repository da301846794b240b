package unnamed

/** Posted when the set-success recommendation dialog is shown. */
class DialogShowEvent
