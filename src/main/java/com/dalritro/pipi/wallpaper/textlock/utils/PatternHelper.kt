/*
 * Holds the state for setting up and checking the pattern lock. A pattern is a list of point
 * indices, turned into text with List.toString. validateForSetting stores the first drawing and
 * saves it through PatternCodec to SPUtils once a second drawing matches it. validateForChecking
 * decodes the saved pattern, compares it with the input and counts failures. Each validate call
 * updates tipText and the flags, so callers should read getTipText and the is* getters after the
 * call. reset clears the counters and the first drawing between sessions.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.PatternCodec
import unnamed.StringCipher

/**
 * 图案锁的设置与校验逻辑：
 * - 图案验证（设置模式 + 校验模式）
 * - 已设置图案在 SPUtils 中的读写
 * - 错误次数统计
 */
open class PatternHelper {

    private var savedPattern: String? = null
    private var errorCount = 0
    private var firstDrawDone = false
    private var lockedOut = false
    private var checkPassed = false
    private var secondMatched = false
    /**
     * While this is null or empty, the next valid drawing in setting mode is taken as the first
     * one.
     */
    private var firstPattern: String? = null
    private var tipText: String? = null

    private val HINT_DRAW_FIRST = StringCipher.encode("")
    private val HINT_DRAW_SECOND = StringCipher.encode("")
    private val HINT_UNLOCK_OK = StringCipher.encode("")
    /**
     * Formatted once, when the object is built, with MIN_POINTS filled in.
     */
    private val HINT_TOO_SHORT = String.format(StringCipher.encode(""), MIN_POINTS)
    private val HINT_MISMATCH = StringCipher.encode("")

    companion object {
        private val PATTERN_KEY = StringCipher.encode("")

        // 最小连通点数和剩余次数提示的上限
        const val MIN_POINTS = 2
        const val MAX_ATTEMPTS = 5
    }

    /**
     * 从 SPUtils 读取已保存的图案并解码
     */
    private fun loadPattern(): String? {
        // A null stored value returns null without reaching the decoder.
        val encoded = SPUtils.getInstance()?.getString(PATTERN_KEY) ?: return null
        return PatternCodec.decode(encoded)
    }

    /**
     * 将图案编码后写入 SPUtils
     */
    private fun savePattern(value: String?) {
        Log.i(StringCipher.encode(""), StringCipher.encode(""))
        val encoded = PatternCodec.encode(value!!)
        SPUtils.getInstance().put(PATTERN_KEY, encoded)
    }

    /**
     * 点列表转字符串，用于与保存值比对
     */
    private fun listToString(pts: MutableList<Int>): String = pts.toString()

    /**
     * 剩余尝试次数提示
     */
    private fun remainingAttempts() = if (errorCount < MAX_ATTEMPTS) MAX_ATTEMPTS - errorCount else 0
    /**
     * The count never goes below zero. For example, errorCount 3 gives 2, and errorCount 7 gives
     * 0.
     */
    private fun buildErrorHint() = String.format(StringCipher.encode(""), remainingAttempts())

    /**
     * 校验模式：判断输入点列表是否与已保存的图案一致。
     * - 少于 MIN_POINTS 个点时错误次数 +1，并给出剩余次数提示
     * - 保存值与输入值一致 → 解锁成功；否则错误次数 +1，满 2 次后 lockedOut 置位
     */
    fun validateForChecking(pts: MutableList<Int>?, checkPatternCallBack: (LockViewState) -> Unit = {}) {
        // checkPassed is cleared on every call, so it only shows the result of the latest attempt.
        checkPassed = false
        if (pts != null && pts.size >= MIN_POINTS) {
            savedPattern = loadPattern()
            Log.i(StringCipher.encode(""), StringCipher.encode("") + StringCipher.encode(""))
            // The comparison is on text, so point order matters. For example, points 0, 4, 8
            // become "[0, 4, 8]", which does not equal "[8, 4, 0]".
            if (!TextUtils.isEmpty(savedPattern) && savedPattern == listToString(pts)) {
                tipText = HINT_UNLOCK_OK
                checkPassed = true
                // A successful unlock also sets lockedOut.
                lockedOut = true
                checkPatternCallBack.invoke(LockViewState.FINISH_UNLOCK)
            } else {
                // The pre-increment means the second failure is the first one that sets lockedOut.
                // errorCount can keep growing past MAX_ATTEMPTS, but the hint stays at 0.
                lockedOut = (++errorCount >= 2)
                tipText = buildErrorHint()
                checkPatternCallBack.invoke(LockViewState.ERROR_UNLOCK)
            }
        } else {
            // Too few points counts as a failure, just like a wrong pattern, but no callback is
            // invoked.
            lockedOut = (++errorCount >= 2)
            tipText = buildErrorHint()
        }
    }

    /**
     * 设置模式：第一次画出的图案先记下，第二次画出时核对是否一致，一致则保存。
     * - 少于 MIN_POINTS 个点时只给出提示
     * - 第二次与第一次不一致 → ERROR_DRAW_LINE_FOR_SECOND
     */
    fun validateForSetting(pts: MutableList<Int>?, initPatternCallBack: (LockViewState) -> Unit = {}) {
        // Both flags are cleared first, so they only describe the current drawing.
        firstDrawDone = false
        secondMatched = false
        if (pts != null && pts.size >= MIN_POINTS) {
            // This covers both null before the first use and the empty string left by reset.
            if (TextUtils.isEmpty(firstPattern)) {
                firstPattern = listToString(pts)
                tipText = HINT_DRAW_FIRST
                firstDrawDone = true
                initPatternCallBack.invoke(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
            } else {
                if (firstPattern == listToString(pts)) {
                    tipText = HINT_DRAW_SECOND
                    // firstPattern is non-null here because it just equalled a freshly built
                    // string, so the !! in savePattern holds.
                    savePattern(firstPattern)
                    firstDrawDone = true
                    secondMatched = true
                    initPatternCallBack.invoke(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
                } else {
                    // On a mismatch firstPattern is kept, so the next drawing is checked against
                    // the same first pattern.
                    tipText = HINT_MISMATCH
                    initPatternCallBack.invoke(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
                }
            }
        } else {
            tipText = HINT_TOO_SHORT
        }
    }

    fun isFirstDrawDone(): Boolean = firstDrawDone

    /**
     * tipText and the saved pattern are left as they are. Only the counters, flags and first
     * drawing are cleared.
     */
    fun reset() {
        errorCount = 0
        firstPattern = ""
        firstDrawDone = false
        secondMatched = false
        checkPassed = false
        lockedOut = false
    }

    fun isCheckPassed(): Boolean = checkPassed
    fun isSecondMatched(): Boolean = secondMatched
    fun isLockedOut(): Boolean = lockedOut
    fun getTipText(): String? = tipText
    fun setLockedOut(value: Boolean) {
        lockedOut = value
    }
    fun setCheckPassed(value: Boolean) {
        checkPassed = value
    }

}
