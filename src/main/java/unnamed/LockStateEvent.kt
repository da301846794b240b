package unnamed

/** Posted when a wallpaper has been unlocked, so detail pages redraw their lock views. */
class LockStateEvent
