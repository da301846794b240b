/*
 * Stateless helpers on a companion object: byte counts formatted as text, lenient digit-string
 * parsing, and a 0–5 level code mapped to a string. lastDigit builds on parseInt.
 */
package unnamed

import android.text.TextUtils

class UtilsHolder {

    companion object AdapterModuleFactory {

        /**
         * Below 1024 the plain number is returned; larger values get an integer-division step plus
         * a suffix from StringCipher.encode.
         */
        fun formatFileSize(size: Long): String {

            val result: String
            if (size < 1024) {
                return "$size"
            } else {
                val kilobytes = size / 1024L
                return if (kilobytes < 1024) {
                    "$kilobytes${StringCipher.encode("")}"
                } else {
                    val remainderKilobytes = kilobytes % 1024
                    val megabytes = kilobytes / 1024

                    // For example, 2,621,440 gives kilobytes 2560, megabytes 2 and remainder 512,
                    // so the fraction is 512*100/1024 = 50, giving "2.50" plus the suffix.
                    if (megabytes < 1024) {
                        "${megabytes * 100L / 100L}.${remainderKilobytes * 100L / 1024L % 100L}${StringCipher.encode("")}"
                    } else {
                        // Two fraction digits by integer math: 1536 megabytes gives scaled 150,
                        // giving "1.50".
                        val scaled = megabytes * 100L / 1024L
                        result =
                            "${scaled / 100L}.${scaled % 100L}${
                                StringCipher.encode("")
                            }"

                        result
                    }
                }
            }
        }

        fun parseLong(value: String): Long {
            try {
                // Empty or non-digit text yields 0; isDigitsOnly rejects a sign, so "-5" gives 0.
                return if (!TextUtils.isEmpty(value) && !TextUtils.isDigitsOnly(value)) {
                    0
                } else {
                    // Digit strings that overflow Long throw, get printed by the catch, and fall
                    // through to 0.
                    if (TextUtils.isEmpty(value)) 0 else value.toLong()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        fun parseInt(value: String): Int {
            try {
                return if (!TextUtils.isEmpty(value) && !TextUtils.isDigitsOnly(value)) {
                    0
                } else {
                    if (TextUtils.isEmpty(value)) 0 else value.toInt()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        /**
         * Null and codes outside 0–5 give an empty string.
         */
        fun levelName(integer: Int?): String {
            return when (integer) {
                0 -> StringCipher.encode("")
                1 -> StringCipher.encode("")
                2 -> StringCipher.encode("")
                3 -> StringCipher.encode("")
                4 -> StringCipher.encode("")
                5 -> StringCipher.encode("")
                else -> ""
            }
        }

        fun lastDigit(value: String?): Int {
            val text = AdapterModuleFactory.parseInt(value ?: "").toString()
            // Parsing first means empty or invalid input becomes "0" and yields 0, while "123"
            // yields 3.
            val lastDigit = text.substring(text.length - 1, text.length)
            return lastDigit.toInt()
        }
    }
}
