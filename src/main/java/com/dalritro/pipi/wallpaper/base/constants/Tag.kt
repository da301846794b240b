package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AccountHolder
import unnamed.StringCipher

object Tag {
    // logWithTag 默认使用的 TAG
    private val DEFAULT_TAG = StringCipher.encode("")
    // log 默认使用的日志 TAG
    private val DEFAULT_LOG_TAG = StringCipher.encode("")
    // logDefault 使用的标签名称
    private val DEFAULT_TAG_NAME= StringCipher.encode("")
    // 当前未被使用
    private val DEFAULT_TITLE = StringCipher.encode("")
    /**
     * 使用默认标签来记录日志信息
     * @param message 要记录的日志消息
     * @param returnToActivity 是否同时弹出 Toast 提示，默认为 false
     */
    fun logDefault(message: String, returnToActivity: Boolean = false) {
        // 调用 logWithTag 方法，传入默认的标签、日志消息和 Toast 标志
        logWithTag(message, DEFAULT_TAG_NAME, returnToActivity)
    }

    /**
     * 使用指定的标签记录日志信息
     * @param message 要记录的日志消息
     * @param tagName 日志的标签，默认使用 DEFAULT_TAG
     * @param returnToActivity 是否同时弹出 Toast 提示，默认为 false
     */
    fun logWithTag(message: String, tagName: String = DEFAULT_TAG, returnToActivity: Boolean = false) {

        // 日志开关打开时，使用 Android 的日志工具记录信息级别日志
        if (AccountHolder.isLogEnabled()) {
            Log.i(tagName, message)
            // 若 returnToActivity 为 true，使用 ToastUtils 弹出消息
            if (returnToActivity) {
                ToastUtils.showShort(message)
            }
        }
    }
    /**
     * 记录日志信息的方法
     * 该方法用于记录指定的日志信息，并可配置日志标签和是否弹出 Toast 提示
     *
     * @param message 要记录的日志消息
     * @param tagName 日志标签，默认使用 DEFAULT_LOG_TAG
     * @param returnMsgToActivity 是否同时弹出 Toast 提示，默认为false
     */
    fun log(message: String, tagName: String = DEFAULT_LOG_TAG, returnMsgToActivity: Boolean = false) {
        logWithTag(message, tagName, returnMsgToActivity)
    }
}
