package unnamed

/** View that receives one landing wallpaper's detail: the same contract as LandingListener. */
typealias LandingView = LandingListener
