package unnamed

/** Posted when pinning the theme's shortcut icons has finished (or stopped). */
class MessageEvent3
