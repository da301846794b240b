package unnamed

const val COMMA: Char = ','
const val COLON: Char = ':'
const val BACKSLASH: Char = '\\'
const val QUOTE: Char = '"'
const val LEFT_BRACE: Char = '{'
const val RIGHT_BRACE: Char = '}'
const val LEFT_BRACKET: Char = '['
const val RIGHT_BRACKET: Char = ']'
const val SPACE_CODE: Int = 0x20

// Size limit of the char-to-token-code table
private const val MAX_ESCAPE_CODE = 126

// Size limit of the escape-to-char table
private const val MAX_UNICODE_ESCAPE = 117
const val UNICODE_ESCAPE_MARK = 'u'
const val NUL_CHAR = '\u0000'

const val TOKEN_CODE_2 = 2.toByte()

const val TOKEN_CODE_0 = 0.toByte()

const val TOKEN_CODE_1 = 1.toByte()

const val TOKEN_CODE_3 = 3.toByte()

const val TOKEN_CODE_4 = 4.toByte()

const val TOKEN_CODE_5 = 5.toByte()

const val TOKEN_CODE_6 = 6.toByte()

const val TOKEN_CODE_7 = 7.toByte()

const val TOKEN_CODE_8 = 8.toByte()

const val TOKEN_CODE_9 = 9.toByte()

const val TOKEN_CODE_10 = 10.toByte()

const val COERCE_NULL_HINT = "Use 'coerceInputValues = true' in 'Json {}` builder to coerce nulls to default values."
const val IGNORE_UNKNOWN_HINT = "Use 'ignoreUnknownKeys = true' in 'Json {}' builder to ignore unknown keys."
const val SPECIAL_FLOAT_HINT = "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'"
const val TOKEN_CODE_127 = 0x7f.toByte()
const val STRUCTURED_MAP_KEYS_HINT =
    "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
const val LENIENT_HINT = "Use 'isLenient = true' in 'Json {}` builder to accept non-compliant JSON."
const val NULL_LITERAL = "null"

/**
 * Token code for [c]; chars outside the lookup table map to [TOKEN_CODE_0].
 */
fun charToTokenCode(c: Char): Byte =
    if (c.code < MAX_ESCAPE_CODE) CharTables.tokenCodes[c.code] else TOKEN_CODE_0

/**
 * Char for the escape code [c]; codes outside the lookup table map to [NUL_CHAR].
 */
fun escapeToChar(c: Int): Char =
    if (c < MAX_UNICODE_ESCAPE) CharTables.escapeChars[c] else NUL_CHAR
