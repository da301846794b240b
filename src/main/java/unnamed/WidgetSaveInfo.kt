package unnamed

/** A saved widget: posted when the widget editor has saved it, shown by the save-success dialog. */
data class WidgetSaveInfo(val widgetId: String, val widgetCode: String)
