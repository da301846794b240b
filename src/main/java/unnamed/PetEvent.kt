package unnamed

/** Posted when a pet's state has changed, so the pet list redraws. */
class PetEvent
