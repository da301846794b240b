package unnamed

/** Posted when a 3D (gravity) wallpaper has been set. */
class GravitySetEvent
