package unnamed

/** Posted when the desktop pet service has changed the pets on screen. */
class PetRefreshEvent
