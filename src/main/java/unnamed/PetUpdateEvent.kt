package unnamed

/** Posted (sticky) when the pet list has been changed. */
class PetUpdateEvent
