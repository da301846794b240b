package unnamed

/** Posted when the list of added pets has changed. */
class PetListChangedEvent
