/*
 * Maps an input code string to a mipmap resource id or to a label string. Each method is a Kotlin
 * when that compares the code, in order, with values produced by StringCipher.encode and takes the
 * first branch that matches. If nothing matches, it returns a fixed default resource, or in
 * mapLabel the caller's fallback. The object holds no state, so the methods can be called in any
 * order.
 */
package unnamed

import com.aldara.aestheticism.R

/**
 * 图标解析器：
 * - 根据代码返回对应的图标资源与文案
 * - 未命中的代码返回默认资源或传入的回退文案
 */
object IconResolver {
    /**
     * Each of the fourteen branches is compared in turn. An unmatched code gets udw279, which is
     * also the result of one matching branch, so callers cannot tell from the id alone that the
     * code was unknown.
     */
    fun getWeatherIconRes(code: String): Int {
        // StringCipher.encode runs again each time a branch is checked, and each result is
        // compared with code by string equality.
        return when (code) {
            StringCipher.encode("") -> R.mipmap.udw2y2
            StringCipher.encode("") -> R.mipmap.udw2qe
            StringCipher.encode("") -> R.mipmap.udw2bk
            StringCipher.encode("") -> R.mipmap.udw2iz
            StringCipher.encode("") -> R.mipmap.udw2mk
            StringCipher.encode("") -> R.mipmap.udw279
            StringCipher.encode("") -> R.mipmap.udw24u
            StringCipher.encode("") -> R.mipmap.udw2gu
            StringCipher.encode("") -> R.mipmap.udw21e
            StringCipher.encode("") -> R.mipmap.udw294
            StringCipher.encode("") -> R.mipmap.udw2vt
            StringCipher.encode("") -> R.mipmap.udw2zu
            StringCipher.encode("") -> R.mipmap.udw2tz
            StringCipher.encode("") -> R.mipmap.udw2k1
            else -> R.mipmap.udw279
        }
    }

    /**
     * Function: mapLabel
     * Purpose: Map a raw code to a label.
     * Approach: Unmatched codes return the given fallback.
     */
    fun mapLabel(code: String, fallback: String): String {
        // The first branch lists three encoded values separated by commas, so a match with any of
        // them returns the same label. Results here are encoded strings rather than resource ids,
        // and the fallback is returned as given.
        return when (code) {
            StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            else -> fallback
        }
    }

    /**
     * Twenty branches are checked in order. Several give the same id: udw22e appears twice, udjq3z
     * three times, and udjq5z twice and also as the else result. Unmatched codes therefore look
     * the same as those two udjq5z branches.
     */
    fun getIconResForCode(code: String): Int {
        return when (code) {
            StringCipher.encode("") -> R.mipmap.udjq_e
            StringCipher.encode("") -> R.mipmap.udjq09
            StringCipher.encode("") -> R.mipmap.udjq87
            StringCipher.encode("") -> R.mipmap.udw2ca
            StringCipher.encode("") -> R.mipmap.udjq3z
            StringCipher.encode("") -> R.mipmap.udw2na
            StringCipher.encode("") -> R.mipmap.udjqld
            StringCipher.encode("") -> R.mipmap.udw22e
            StringCipher.encode("") -> R.mipmap.udw22e
            StringCipher.encode("") -> R.mipmap.udjq3z
            StringCipher.encode("") -> R.mipmap.udjqdv
            StringCipher.encode("") -> R.mipmap.udjqoq
            StringCipher.encode("") -> R.mipmap.udjq5z
            StringCipher.encode("") -> R.mipmap.udjqx4
            StringCipher.encode("") -> R.mipmap.udjqrc
            StringCipher.encode("") -> R.mipmap.udjq5z
            StringCipher.encode("") -> R.mipmap.udjq3z
            StringCipher.encode("") -> R.mipmap.udw2aa
            StringCipher.encode("") -> R.mipmap.udjqf4
            StringCipher.encode("") -> R.mipmap.udw2ea
            else -> R.mipmap.udjq5z
        }
    }

    /**
     * This method has the same twenty-branch shape as getIconResForCode, and its repeated ids fall
     * in the same positions: branches 8 and 9, 5, 10 and 17, and 13 and 16. Branches 13 and 16
     * share nnqe with the else result. If branches are added or reordered here, the other method
     * may need the same change to stay aligned.
     */
    fun getSmallIconRes(code: String): Int {
        return when (code) {
            StringCipher.encode("") -> R.mipmap.nnaa
            StringCipher.encode("") -> R.mipmap.nnk1
            StringCipher.encode("") -> R.mipmap.nnzu
            StringCipher.encode("") -> R.mipmap.nn1e
            StringCipher.encode("") -> R.mipmap.nnuu
            StringCipher.encode("") -> R.mipmap.nnca
            StringCipher.encode("") -> R.mipmap.nny2
            StringCipher.encode("") -> R.mipmap.nngu
            StringCipher.encode("") -> R.mipmap.nngu
            StringCipher.encode("") -> R.mipmap.nnuu
            StringCipher.encode("") -> R.mipmap.nnna
            StringCipher.encode("") -> R.mipmap.nnvt
            StringCipher.encode("") -> R.mipmap.nnqe
            StringCipher.encode("") -> R.mipmap.nnea
            StringCipher.encode("") -> R.mipmap.nntz
            StringCipher.encode("") -> R.mipmap.nnqe
            StringCipher.encode("") -> R.mipmap.nnuu
            StringCipher.encode("") -> R.mipmap.nn2e
            StringCipher.encode("") -> R.mipmap.nn94
            StringCipher.encode("") -> R.mipmap.nn4u
            else -> R.mipmap.nnqe
        }
    }
}
