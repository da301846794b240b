package unnamed

/** The ad slot handed to an [AdListener]: the [AdSlotController] that loaded and shows the ad. */
typealias AdResult = AdSlotController
