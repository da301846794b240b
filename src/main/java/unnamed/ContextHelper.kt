package unnamed

/** The VIP pages' "stay" dialog on back press: the same helper as Detain4ClickBackHelper. */
typealias ContextHelper = Detain4ClickBackHelper
