@file:JvmName("StringBytes")

package unnamed

/**
 * f1(a,b,c)
 * val a:String
 * val b:String
 * val c:String
 * f1(a,b,c) = a+b+c
 */
fun concatToBytes(strings: Array<String>): ByteArray {
    //获取所有String总长度
    var len = 0
    for (x in strings) {
        len += x.length
    }
    val byteArr = ByteArray(len)
    var index = 0
    for (x in strings) {
        for (i in 0 until x.length) {
            val v=x[i].toByte()
            byteArr[index] =  v
            index++
        }
    }
    return byteArr
}
