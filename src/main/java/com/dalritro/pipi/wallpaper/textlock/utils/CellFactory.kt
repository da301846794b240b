/*
 * Keeps the nine lock-cell texts and computes where the nine cells sit in a 3×3 grid. The text
 * list is loaded from SPUtils as a JSON string list on first use and then kept in memory.
 * setTextAt changes that same list and writes the whole list back. createCells reads each cell's
 * text when it builds the DrawState entries.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.DrawState
import unnamed.StringCipher

/**
 * 负责九宫格方块排布计算及各格文字的读写。
 */
object CellFactory {

    private val SP_KEY_LOCK_TEXT = StringCipher.encode("")
    /**
     * The list is loaded once, on first access, and shared after that. Later writes change this
     * instance, so callers of getTexts see the edits.
     */
    private val textList: MutableList<String> by lazy(CellFactory::loadTexts)

    fun getTexts(): MutableList<String> = textList

    /**
     * Indices past the end of the list give an empty text, so a stored list shorter than nine
     * still yields nine cells.
     */
    private fun getTextAt(index: Int): String =
        if (index < getTexts().size) getTexts()[index] else ""

    fun setTextAt(index: Int, text: String) {
        // Writes to indices past the end of the list are dropped silently and nothing is saved.
        if (index < getTexts().size) {
            getTexts()[index] = text
            saveTexts()
        }
    }

    private fun saveTexts() {
        val json = GsonUtils.toJson(getTexts())
        SPUtils.getInstance().put(SP_KEY_LOCK_TEXT, json)
    }

    private fun loadTexts(): MutableList<String> {
        val strVal = SPUtils.getInstance().getString(SP_KEY_LOCK_TEXT)
        return try {
            // A missing or empty stored value gives nine default texts. A parse error in the catch
            // below falls back to the same nine texts.
            if (TextUtils.isEmpty(strVal)) {
                mutableListOf(
                    StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                    StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                    StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")
                )
            } else {
                GsonUtils.fromJson<MutableList<String>>(strVal, GsonUtils.getListType(String::class.java))
            }
        } catch (e: Exception) {
            mutableListOf(
                StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")
            )
        }
    }

    /**
     * 九宫格方块排布计算
     */
    fun createCells(width: Int, height: Int, left: Int, right: Int, top: Int, bottom: Int): MutableList<DrawState> {
        val cellStates: MutableList<DrawState> = mutableListOf()
        // The usable span is split into 8 units, and columns sit at units 1, 4 and 7. For example,
        // width 800 with no padding gives cellWidth 100, so column 0 is at x=100, column 1 at 400
        // and column 2 at 700.
        val cellWidth: Float = (width - left - right) / 8F
        val cellHeight: Float = (height - top - bottom) / 8F
        // Cell i goes to column i % 3 and row i / 3. For example, i=5 is column 2, row 1.
        for (i in 0..8) {
            cellStates.add(
                DrawState(
                    i,
                    i % 3,
                    i / 3,
                    left + (3 * (i % 3) + 1) * cellWidth,
                    top + (3 * (i / 3) + 1) * cellHeight,
                    cellWidth,
                    false,
                    getTextAt(i)
                )
            )
        }
        return cellStates
    }
}
