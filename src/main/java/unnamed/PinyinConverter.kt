package unnamed

import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper

/** Chinese text to pinyin (jpinyin's PinyinHelper), for the A–Z app index. */
object PinyinConverter {
    fun convertToPinyinString(text: String, separator: String, format: PinyinFormat): String =
        PinyinHelper.convertToPinyinString(text, separator, format)
}
