package unnamed

import java.io.File

/**
 * 构造文件消息，格式为：文件[ -> 另一文件][: 原因]
 *
 * @param source 文件
 * @param target 另一文件，可为空
 * @param result 原因描述，可为空
 * @return 格式化后的消息字符串
 */
fun formatFileMessage(source: File, target: File?, result: String?): String {
    return buildMessage(source, target, result)
}

private fun buildMessage(first: File, second: File?, last: String?): String {
    val sb = StringBuilder(first.toString())
    if (second != null) {
        sb.append(" -> " + second)
    }
    if (last != null) {
        sb.append(": " + last)
    }
    return sb.toString()
}
