package unnamed

/** The object a web page of the app reaches through addJavascriptInterface. */
class JsBridge
