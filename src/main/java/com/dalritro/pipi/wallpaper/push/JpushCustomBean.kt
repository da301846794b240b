/*
 * Holds the fields shared by custom push messages, which Gson fills from the message JSON when
 * building the NotificationCustomBean subclass; @Keep protects it from code shrinking.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList
import unnamed.StringCipher

/**
 * @description: 自定义信息的基础bean
 */
@Keep
open class JpushCustomBean : Serializable {
    // 点击之后跳转的页面
    var targetPage = 0
    // 消息id
    var messageId = ""
    // 背景图
    var backgroundImage = ""
    // 背景颜色
    var backgroundColor = ""
    // 文案配置id
    var copywritingId = ""
    // 文案中图片配置
    var imageArrList = ArrayList<String>()

    override fun toString(): String {
        // Joins an encoded label with each field in turn: messageId, backgroundImage,
        // backgroundColor, copywritingId, imageArrList, then targetPage, closed by ")".
        return (StringCipher.encode("") + messageId + StringCipher.encode("") + backgroundImage + StringCipher.encode(
            ""
        ) + backgroundColor +
        StringCipher.encode("") + copywritingId + StringCipher.encode("") + imageArrList + StringCipher.encode("") + targetPage + ")")
    }
}
