package unnamed

/** Setting a landing wallpaper (ad / pay gate, live-wallpaper chooser, success dialog): the helper VideoAdLoader. */
typealias LandingAdHelper = VideoAdLoader
