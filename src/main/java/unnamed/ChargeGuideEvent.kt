package unnamed

/** Asks the detail page to show the charging-animation guide. */
class ChargeGuideEvent
