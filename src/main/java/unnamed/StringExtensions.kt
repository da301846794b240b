package unnamed

/* The extension spellings of the string helpers: like StringCipher, each string stands for itself. */
fun String.exchange(): String = this

fun String.encode(): String = this

fun String.enCode(): String = this

fun String.safeDecrypt(): String = this

fun String.StringCipher(): String = this
