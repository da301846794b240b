package unnamed

/** Posted when a VIP page closes back to the page that opened it, so that page retries its action. */
class RefreshEvent2
