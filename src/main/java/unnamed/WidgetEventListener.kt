package unnamed

/** Receives the events of a widget's edit screen (see [WidgetConfigListener.setListener]). */
interface WidgetEventListener
